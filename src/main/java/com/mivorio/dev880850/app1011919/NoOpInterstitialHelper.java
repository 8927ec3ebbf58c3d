/*
 * Interstitial helper that never shows an ad: every check returns false, reset does nothing and
 * its request type is RequestTypes.NONE, while its provider name comes from the base class.
 */
package com.mivorio.dev880850.app1011919;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean canShow(Activity activity) {
        return false;
    }

    /**
     * Empty, as there is no state to clear.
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
