/* Stand-in for the ad mediation SDK: a load request's settings; only the container is used. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageHeight;
    public int imageWidth;
    public int viewHeight;
    public int viewWidth;
    public int rewardCount;
    public boolean supportDeeplink;
    public ViewGroup container;

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Ignores the activity here, unlike the SDK, which keeps it for showing ads.
     */
    public void setBannerActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }

    public void setSplashActivity(Activity activity) {
    }
}
