package com.mivorio.dev880850.app1011919;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * Version checks and fallbacks for setting the wallpaper.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * True from API 9 on, where the "set as" chooser is available.
     */
    public static boolean isChooserPreferred() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True before API 9, where the system's own wallpaper picker stands in for a missing "set as"
     * app. From API 9 on the wallpaper is then set directly.
     */
    public static boolean hasLegacyPicker() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Opens the system wallpaper picker, or shows a toast when nothing handles it.
     */
    public static void showLegacyPicker(Activity activity) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title));
        try {
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
