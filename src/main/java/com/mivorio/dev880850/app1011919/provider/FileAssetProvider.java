package com.mivorio.dev880850.app1011919.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Read-only provider for the app's assets, used to share gallery photos as
 * content://com.mivorio.dev880850.app1011919.provider.FileAssetProvider/&lt;asset path&gt;.
 * Assets must be stored uncompressed (as jpg and png are) because they are opened with openFd.
 */
public class FileAssetProvider extends ContentProvider {
    private static final String[] DEFAULT_COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Only read access is supported: " + uri);
        }
        String path = getAssetPath(uri);
        try {
            return getContext().getAssets().openFd(path);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            FileNotFoundException notFound = new FileNotFoundException("Cannot open asset: " + path);
            notFound.initCause(e);
            throw notFound;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type != null) {
            return type;
        }
        // Fallback for common image types when the platform map does not know them.
        if ("jpg".equals(extension) || "jpeg".equals(extension)) {
            return "image/jpeg";
        } else if ("png".equals(extension)) {
            return "image/png";
        } else if ("gif".equals(extension)) {
            return "image/gif";
        } else if ("webp".equals(extension)) {
            return "image/webp";
        } else if ("bmp".equals(extension)) {
            return "image/bmp";
        }
        return null;
    }

    /**
     * Gives the display name and size of the asset, for the OpenableColumns requested (both when
     * projection is null). The size is null when the asset cannot be opened.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String path;
        try {
            path = getAssetPath(uri);
        } catch (FileNotFoundException e) {
            return null;
        }

        if (projection == null) {
            projection = DEFAULT_COLUMNS;
        }

        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<Object> values = new ArrayList<Object>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(OpenableColumns.DISPLAY_NAME);
                values.add(uri.getLastPathSegment());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(OpenableColumns.SIZE);
                values.add(getAssetLength(path));
            }
        }

        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * The URI path without its leading '/'. Refuses empty paths and any ".." segment.
     */
    private static String getAssetPath(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null) {
            throw new FileNotFoundException("No path: " + uri);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.length() == 0) {
            throw new FileNotFoundException("No path: " + uri);
        }
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                throw new FileNotFoundException("Invalid path: " + uri);
            }
        }
        return path;
    }

    /**
     * The asset's length in bytes, or null when it is unknown.
     */
    private Long getAssetLength(String path) {
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getContext().getAssets().openFd(path);
            long length = descriptor.getLength();
            return length >= 0 ? Long.valueOf(length) : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
