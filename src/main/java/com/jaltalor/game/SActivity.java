/*
 * Acts as the launch splash: it sets up a fullscreen, edge-to-edge window, shows the splash
 * layout, and then either shows the agreement panel or initialises the app and opens AActivity
 * after two seconds. The agreement text gets two clickable spans whose URLs come from AppData, and
 * each span opens WActivity. Agreeing stores the choice, notifies MiCommplatform and enters with
 * no delay. Disagreeing shows a toast and closes. The panel itself turns visible only two seconds
 * after it is wired up.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.StringDecoder;
import com.jaltalor.conf.AppData;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.emulator.TaskExecutor;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.resources.AppResources;

public class SActivity extends Activity {
	private static final String decodedValue = StringDecoder.decode(new byte[]{}, "");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		// layoutInDisplayCutoutMode exists only from API 28, hence the check; short-edges lets the
		// layout extend into the cutout area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}
		hideSystemUi();
		setContentView(AppResources.LayoutIds.splash);
		// The panel is skipped when the agreement is already stored or in first mode; the splash
		// is then held for two seconds before entering.
		if (!ConfigKeys.agreement.isAgreed() && !DeviceInfo.isFirstMode) showAgreementDialog();
		else initAndEnter(2);
	}

	private void hideSystemUi() {
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}
	
	/**
	 * The app context and AppManager tasks are started before the switch is scheduled, so both
	 * have begun by the time AActivity opens.
	 */
	private void initAndEnter(int delaySeconds) {
		App.getContext().init();
		AppManager.startTasks();
		TaskExecutor.scheduleSeconds(this::openMainActivity, delaySeconds);
	}
	
	private void openMainActivity() {
		Intent intent = new Intent(App.getContext(), AActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so the game never returns to it.
		finish();
	}
	
	private void showAgreementDialog() {
		View agreementDialog = findViewById(AppResources.ViewIds.agreementPanel);
		TextView textview = agreementDialog.findViewById(AppResources.ViewIds.agreementText);
		Button disagreeButton = agreementDialog.findViewById(AppResources.ViewIds.disagreeButton);
		Button agreeButton = agreementDialog.findViewById(AppResources.ViewIds.agreeButton);

		AppData data = ConfigManager.getAppData();

		// 获取原始文本
		String text = getResources().getString(AppResources.StringIds.agreementMessage);
		SpannableString spannableString = new SpannableString(text);
		
		// 处理第一个链接文本
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, AppResources.ColorIds.linkColor));
		String text1 = getResources().getString(AppResources.StringIds.protocolLinkText);
		// Each link text must occur in the message, since indexOf returns -1 otherwise; for "Read
		// the Protocol" with link "Protocol", start is 9 and the span covers 9 to 17.
		int start1 = text.indexOf(text1);
		// The colour span and the click span cover the same range, so the coloured text is exactly
		// the tappable text.
		spannableString.setSpan(colorSpan1, start1, start1 + text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new LinkSpan(data.getProtocolUrl()), start1, start1 + text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// 处理第二个链接文本
		String text2 = getResources().getString(AppResources.StringIds.privacyLinkText);
		int start2 = text.indexOf(text2);
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, AppResources.ColorIds.linkColor));
		spannableString.setSpan(colorSpan2, start2, start2 + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new LinkSpan(data.getPrivacyUrl()), start2, start2 + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.setText(spannableString);
		
		// 设置可点击
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		
		agreeButton.setOnClickListener(v -> onAgreed(agreementDialog, v));
		disagreeButton.setOnClickListener(this::onDisagreed);
		// The panel stays hidden for two seconds, then becomes visible with focus on the agree
		// button.
		TaskExecutor.postToMainSeconds(() -> showPrompt(agreementDialog, agreeButton), 2);
	}

	/**
	 * Hides the panel and enters with zero delay, since the splash has already been shown.
	 */
	private void onAgreed(View v, View view) {
		ConfigKeys.agreement.setAgreed();
		MiCommplatform.getInstance().onUserAgreed(App.getContext());
		v.setVisibility(View.GONE);
		initAndEnter(0);
	}

	private void onDisagreed(View view) {
		// Nothing is stored, so the panel appears again at the next launch.
		Toast.makeText(this, AppResources.StringIds.disagreeToast, Toast.LENGTH_LONG).show();
		finish();
	}

	private static void showPrompt(View v, Button agreeButton) {
		v.setVisibility(View.VISIBLE);
		agreeButton.requestFocus();
	}

	/**
	 * Click span that opens WActivity with its URL passed as an intent extra.
	 */
	private class LinkSpan extends ClickableSpan {
		String url;

		public LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(SActivity.this, WActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.url);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {}
	}
}
