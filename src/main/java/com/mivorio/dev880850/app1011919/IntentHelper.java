package com.mivorio.dev880850.app1011919;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Intents that the screens start for links, messages and downloads.
 */
final class IntentHelper {

    static final String NAVIGATION_PAGE = "com.mivorio.dev880850.app1011919.NAVIGATION_PAGE";

    /**
     * Opens the section that an in-app link names, handing on the rest of its path as the page to
     * load. False when no section matches or it cannot start.
     */
    static boolean openUri(Context context, Uri uri) {
        String target = uri.getSchemeSpecificPart();
        while (target.startsWith("/")) {
            target = target.substring(1);
        }
        int slash = target.indexOf('/');
        String section = slash < 0 ? target : target.substring(0, slash);
        String page = slash < 0 ? "" : target.substring(slash);
        String className = ActivityLookup.findActivityClass(context, section);
        if (className.equals("")) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (!page.equals("")) {
            intent.putExtra(NAVIGATION_PAGE, page);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The messaging intent for an sms or smsto link of that scheme: its number, and the body that
     * the link's body parameter gives.
     */
    static Intent createIntent(Uri uri, String scheme) {
        String part = uri.getEncodedSchemeSpecificPart();
        int query = part.indexOf('?');
        String number = Uri.decode(query < 0 ? part : part.substring(0, query));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, number, null));
        if (query >= 0) {
            for (String parameter : part.substring(query + 1).split("&")) {
                if (parameter.startsWith("body=")) {
                    intent.putExtra("sms_body", Uri.decode(parameter.substring(5)));
                }
            }
        }
        return intent;
    }

    /** Opens a URL in an app that views it; ActivityNotFoundException when there is none. */
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** WallpaperManager came with API 5; older devices cannot set a wallpaper from an app. */
    static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
