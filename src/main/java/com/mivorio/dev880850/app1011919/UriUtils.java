package com.mivorio.dev880850.app1011919;

import android.net.Uri;

/**
 * Tests and texts of the links that the website screens route.
 */
final class UriUtils {

    /** In-app links name a section of this app: mivorio:Section/page or mivorio://Section/page. */
    static boolean isAppLink(Uri uri) {
        return "mivorio".equalsIgnoreCase(uri.getScheme());
    }

    /** Web links (http and https) stay in the WebView even where a screen opens others outside. */
    static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The dialer's Uri for a tel link: its number, without any query or fragment. */
    static Uri toTelUri(Uri uri) {
        return Uri.fromParts("tel", getSchemePath(uri), null);
    }

    /** The number of a tel link, decoded. */
    static String getSchemePath(Uri uri) {
        String part = uri.getSchemeSpecificPart();
        int end = part.indexOf('?');
        return end < 0 ? part : part.substring(0, end);
    }

    /** The text of a link for the failed_to_open_url toast, with its escapes decoded. */
    static String toDisplayString(Uri uri) {
        return Uri.decode(String.valueOf(uri));
    }

    /** Sets the text of a link apart in a message. */
    static String formatForDisplay(String text) {
        return "\"" + text + "\"";
    }
}
