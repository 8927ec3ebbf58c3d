package com.mivorio.dev880850.app1011919;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;

/**
 * Moves between the app's screens: sections, Up to the parent the manifest gives, and About.
 */
final class NavigationHelper {

    static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Goes back to the parent activity declared in the manifest, reusing it where it is already
     * below in the task, and finishes this screen.
     */
    static boolean navigateUp(Activity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(upIntent);
        }
        activity.finish();
        return true;
    }

    /**
     * Shows the app's name and version.
     */
    static boolean showAbout(Activity activity) {
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Shown without a version.
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.about)
                .setMessage(activity.getString(R.string.about_message, activity.getString(R.string.app_name), version))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
