package com.mivorio.dev880850.app1011919;

import android.app.Activity;

/**
 * An interstitial ad provider's helper: whether it is enabled, ready and allowed to show.
 */
public abstract class InterstitialHelperBase {

    /** The ad provider of this helper; "none" where a helper names no provider. */
    public String getProviderName() {
        return "none";
    }

    protected abstract boolean isReady();

    protected abstract boolean canShow(Activity activity);

    protected abstract void reset();

    protected abstract boolean isEnabled();

    protected abstract boolean isCapped();

    protected abstract int getRequestType();
}
