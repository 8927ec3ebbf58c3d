/*
 * Interstitial helper under the provider name "appbrain" that never shows anything: it reports
 * itself not ready, not enabled, not capped and unable to show, and its request type is
 * RequestTypes.NONE.
 */
package com.mivorio.dev880850.app1011919;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {


    @Override
    public final String getProviderName() {
        return "appbrain";
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean canShow(Activity activity) {
        return false;
    }

    /**
     * Nothing to clear, since this helper keeps no state.
     */
    @Override
    protected final void reset() {
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean isCapped() {
        return false;
    }

    @Override
    protected final int getRequestType() {
        return RequestTypes.NONE;
    }
}
