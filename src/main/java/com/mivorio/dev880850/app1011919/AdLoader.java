package com.mivorio.dev880850.app1011919;

import android.view.View;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/**
 * Puts the ad network's banner into a screen's ad layout when the screen's ad check allows it.
 */
final class AdLoader {

    static void loadBanner(MivorioActivity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Replaces the banner that an earlier call put into the layout, so reloads do not stack them.
     */
    static void loadBanner(MivorioActivity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
        if (layout == null) {
            return;
        }
        View previous = layout.findViewWithTag(placement);
        if (previous != null) {
            layout.removeView(previous);
        }
        if (activity.shouldShowAds()) {
            BannerView banner = new BannerView(activity);
            banner.setTag(placement);
            layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            banner.loadAd();
        }
    }
}
