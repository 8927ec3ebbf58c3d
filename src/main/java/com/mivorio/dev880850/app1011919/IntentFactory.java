package com.mivorio.dev880850.app1011919;

import android.net.Uri;

/**
 * The Uris that the website screens launch.
 */
final class IntentFactory {

    /**
     * The Uri that a scheme branch launches. The options value is handed on by every caller; none
     * of them shows its meaning, so the Uri is launched as given.
     */
    static Uri buildUri(Uri uri, int options) {
        return uri;
    }

    /** The dial Uri for the number that a tel branch takes from its link. */
    static Uri buildUri(String number, int options) {
        return buildUri(Uri.fromParts("tel", number, null), options);
    }

    /** The Uri that the outside branch opens in another app, its scheme in lower case. */
    static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
