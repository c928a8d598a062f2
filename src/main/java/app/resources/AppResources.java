/*
 * Holds fixed int identifiers grouped by kind into static nested classes, so callers reach them as
 * AppResources.ViewIds.agreeButton and similar without creating any object. There are no methods
 * and no mutable state. Each value is a public static final int set from a literal, which makes it
 * a compile-time constant that the Java compiler copies into every class that reads it.
 */
package app.resources;

/**
 * Because these values are inlined at compile time, changing a number here only reaches code that
 * is recompiled against this class.
 */
public final class AppResources {
	/**
	 * Two color identifiers. colorOne and linkColor hold different numbers, so one cannot stand in
	 * for the other.
	 */
	public static final class ColorIds {
		public static final int colorOne = 2131689635;
		public static final int linkColor = 2131034150;
	}
	/**
	 * flagOne is the only constant in this group.
	 */
	public static final class FlagIds {
		public static final int flagOne = 2131034149;
	}
	/**
	 * Nine layout identifiers. splash, gameOverlay and floatAdLayout sit in the same group as the
	 * numbered ones.
	 */
	public static final class LayoutIds {
		public static final int layoutOne = 2131427358;
		public static final int layoutTwo = 2131427362;
		public static final int layoutThree = 2131427535;
		public static final int layoutFour = 2131427357;
		public static final int layoutFive = 2131427356;
		public static final int layoutSix = 2131427361;
		public static final int splash = 2131427536;
		public static final int gameOverlay = 2131427537;
		public static final int floatAdLayout = 2131427538;
	}
	/**
	 * The last five string identifiers, from stringEleven to disagreeToast, use consecutive values
	 * from 2131624230 through 2131624234.
	 */
	public static final class StringIds {
		public static final int stringOne = 2131624022;
		public static final int stringTwo = 2131624050;
		public static final int stringThree = 2131624043;
		public static final int stringFour = 2131624041;
		public static final int stringFive = 2131624040;
		public static final int stringSix = 2131624046;
		public static final int stringSeven = 2131624030;
		public static final int stringEight = 2131624031;
		public static final int stringNine = 2131624021;
		public static final int stringTen = 2131624042;
		public static final int stringEleven = 2131624230;
		public static final int stringTwelve = 2131623963;
		public static final int stringThirteen = 2131624023;
		public static final int agreementMessage = 2131624231;
		public static final int protocolLinkText = 2131624232;
		public static final int privacyLinkText = 2131624233;
		public static final int disagreeToast = 2131624234;
	}
	/**
	 * View identifiers. The named ones from agreementPanel to viewAdContainer are nine consecutive
	 * values, 2131231392 through 2131231400.
	 */
	public static final class ViewIds {
		public static final int viewIdOne = 2131231019;
		public static final int viewIdTwo = 2131230862;
		public static final int viewIdThree = 2131231136;
		public static final int viewIdFour = 2131231090;
		public static final int viewIdFive = 2131230992;
		public static final int viewIdSix = 2131231366;
		public static final int viewIdSeven = 2131230915;
		public static final int viewIdEight = 2131230871;
		public static final int viewIdNine = 2131231275;
		public static final int viewIdTen = 2131231123;
		public static final int viewIdEleven = 2131230869;
		public static final int viewIdTwelve = 2131231376;
		public static final int viewIdThirteen = 2131230987;
		public static final int viewIdFourteen = 2131231390;
		public static final int viewIdFifteen = 2131231096;
		public static final int viewIdSixteen = 2131231092;
		public static final int viewIdSeventeen = 2131230865;
		public static final int viewIdEighteen = 2131230866;
		public static final int viewIdNineteen = 2131230804;
		public static final int viewIdTwenty = 2131230910;
		public static final int viewIdTwentyOne = 2131231124;
		public static final int viewIdTwentyTwo = 2131231085;
		public static final int viewIdTwentyThree = 2131230994;
		public static final int viewIdTwentyFour = 2131230802;
		public static final int viewIdTwentyFive = 2131230863;
		public static final int agreementPanel = 2131231392;
		public static final int agreementText = 2131231393;
		public static final int disagreeButton = 2131231394;
		public static final int agreeButton = 2131231395;
		/**
		 * The five ad container and overlay identifiers directly follow agreeButton, taking
		 * 2131231396 through 2131231400.
		 */
		public static final int centerAdContainer = 2131231396;
		public static final int centerAdOverlay = 2131231397;
		public static final int topAdContainer = 2131231398;
		public static final int floatAdContainer = 2131231399;
		public static final int viewAdContainer = 2131231400;
	}
}
