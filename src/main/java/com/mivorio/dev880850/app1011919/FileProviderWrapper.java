package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Thin wrapper around the support library FileProvider.
 */
public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    /**
     * The content URI for a file covered by the paths of the FileProvider with this authority.
     *
     * @throws IllegalArgumentException when the file is outside those paths
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
