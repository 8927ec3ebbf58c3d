/*
 * Shows photos bundled as app assets in a thumbnail grid, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The nested adapter
 * takes its item count and thumbnail names from one string array, while getPhotoPath maps the same
 * positions through a second array to the full asset paths used by the menu actions. Each holder
 * builds the context menu with group ids 1 (wallpaper) and 3 (share) and uses the adapter position
 * as the item id, and onContextItemSelected reads these back. A wallpaper request first checks
 * write-storage permission and keeps the position in pendingPosition across the permission
 * round-trip. It then either streams the asset straight to WallpaperManager or exports it to
 * public pictures, registers it with MediaStore and offers a "set as" chooser; the
 * wallpaperPending flag links a direct write to the success toast shown by the broadcast receiver.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1592562460_bae92f0d9b extends MivorioActivity implements ItemClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means the index has not been looked up yet; onCreate fills it from ActivityLookup only
     * while it still holds -1.
     */
    int activityIndex = -1;
    private int selectedIndex = -1;

    /**
     * Static and computed once when the class loads, so the static nested holder can read it; it
     * decides whether the wallpaper menu entry appears and whether the wallpaper methods do
     * anything.
     */
    private static boolean wallpaperEnabled = !IntentHelper.isWallpaperDisabled();
    /**
     * Private and never reassigned in this class, so the share entry is offered whenever a context
     * menu is built.
     */
    private static boolean shareEnabled = true;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the receiver
     * reports a wallpaper change; the chooser path never sets it, so that path shows no success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Shared by every instance of this screen and consulted only by shouldShowAds.
     */
    private static final MivorioActivity.ActivityHelper adsHelper = new MivorioActivity.ActivityHelper();

    /**
     * Set to 2 before the rationale dialog is shown, and the dialog's OK button passes it to
     * requestPermissions; onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo was long-pressed so the wallpaper can still be set after the
     * asynchronous permission result arrives.
     */
    private int pendingPosition;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for exactly the lifetime
     * of the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both are derived from the display size in onCreate; until then they stay 0.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the spaced grid, and 0 or any other value selects a plain vertical list.
     */
    private int layoutMode = 1;

    /**
     * Copies a photo asset into the public pictures directory and returns its file URI.
     */
    private Uri exportPhotoToGallery(int position, boolean asWallpaper) {
        // An empty string comes back when the photo's array entry is empty, and the export is then
        // skipped.
        String assetPath = getPhotoPath(position);
        Uri targetFile = null;
        File pictureFile = null;
        String defaultFileName = "image";
        String extension = ".jpg";

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot, so "beach.photo.png"
                // gives ".png".
                extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                defaultFileName = assetFileName;

                // Wallpaper exports are named "wallpaper" plus the asset's extension. For example,
                // "beach.png" is saved as wallpaper.png, or as wallpaper1.png if that name is
                // taken.
                if (asWallpaper) {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        defaultFileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        defaultFileName = "wallpaper";
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        defaultFileName = "image";
                        extension = ".jpg";
                    }
                }

                // Target directory inside the public pictures folder
                File targetDirectory;

                // From API 8 the public pictures directory comes from the platform; older builds
                // assemble the same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "MATRIKULASI KPM");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "MATRIKULASI KPM");
                }

                // If the folder cannot be created, the copy below fails with an IOException, which
                // the catch block turns into a null result and a toast.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }

                String directoryPath = targetDirectory.getAbsolutePath();
                String fileUri = null;

                if (directoryPath != null) {
                    fileUri = buildUniqueFileUri(directoryPath, defaultFileName, extension);
                }

                if (fileUri != null) {
                    targetFile = Uri.parse(fileUri);

                    if (targetFile != null) {
                        pictureFile = new File(targetFile.getPath());
                    }
                }

                if (pictureFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled below like any
                        // failed copy.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(descriptor, pictureFile);
                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                targetFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                targetFile = null;
            }
        } else {
            targetFile = null;
        }

        // Null when the asset path or parsing gives nothing, or when the copy above failed.
        return targetFile;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content URI from the row id, so id 42 gives EXTERNAL_CONTENT_URI/42. If no row
     * matches and the file exists, it inserts a row holding only that path and returns the new
     * URI. It returns null when the file is missing.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        Uri targetUri = null;
        String targetFileName = file.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{targetFileName}, null);

        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            targetUri = contentUri;
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, targetFileName);
                targetUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                targetUri = null;
            }
        }
        // The cursor is closed on both branches, after any insert has been made.
        if (mediaCursor != null) {
            mediaCursor.close();
        }

        return targetUri;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String targetName = baseName + extension;
        File targetFile = new File(directory, targetName);
        int nextIndex = 0;

        if (targetFile.exists()) {
            while (targetFile.exists()) {
                nextIndex++;
                targetFile = new File(directory, baseName + nextIndex + extension);
            }
        }

        return "file://" + directory + File.separator + targetFile.getName();
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1 at end of stream. Buffered streams are
     * used on both sides, and closing the output stream in the finally block flushes the last
     * partial buffer to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File imagePath) throws IOException {
        InputStream assetStream = null;
        OutputStream imageStream = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            assetStream = new BufferedInputStream(asset.createInputStream());
            imageStream = new BufferedOutputStream(new FileOutputStream(imagePath));

            while (-1 != (read = assetStream.read(buffer))) {
                imageStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown so exportPhotoToGallery's catch can show the failure toast and return null.
            throw ex;
        } finally {
            try {
                if (assetStream != null) {
                    assetStream.close();
                }

                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

    }

    /**
     * Maps a grid position to an asset path under the gallery folder using the photo_files array.
     * It returns an empty string for an empty entry, and a position outside the array throws
     * ArrayIndexOutOfBoundsException. Positions are those of the adapter, which counts a different
     * array, so the two arrays are expected to line up.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_files);
        if (photoFiles[position] != "") {
            String assetPath = "Photogallery_1592562460_bae92f0d9b/gallery_17/" + photoFiles[position];
            return assetPath;
        } else {
            return "";
        }
    }

    /**
     * Sets the photo as wallpaper, directly on old devices or through a chooser otherwise.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct stream write is used only below Gingerbread and only when WallpaperCompat
            // does not prefer the chooser; every other case goes through the exported file and the
            // "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserPreferred()) {
                String assetPath = getPhotoPath(position);

                if (assetPath != "") {
                    try {
                        // Raised before the write so the receiver toasts success when the system
                        // reports the change, and lowered again if opening or writing the stream
                        // fails.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            is.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsImage(position);
            }
        }
    }

    /**
     * Offers the exported photo to a "set as" chooser, falling back to setting the wallpaper directly.
     */
    private void attachAsImage(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // asWallpaper receives wallpaperEnabled, which is true at this point, so the
                // exported copy is named "wallpaper".
                Uri targetImageUri = exportPhotoToGallery(position, wallpaperEnabled);
                // A failed export yields no file, so the MediaStore lookup is skipped and
                // galleryUri stays null.
                Uri galleryUri = targetImageUri == null ? null : findMediaStoreUri(this, new File(targetImageUri.getPath()));

                // Without a content URI the method does nothing further and shows no message.
                if (galleryUri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    shareIntent.setDataAndType(galleryUri, "image/*");
                    shareIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the MediaStore URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(shareIntent, chooserTitle);
                    // NEW_TASK lets the chosen app start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // No activity handles the chooser, fall back
                        if (WallpaperCompat.hasLegacyPicker()) {
                            // A legacy picker is preferred when one exists; otherwise the asset is
                            // written directly to WallpaperManager, using the same pending-flag
                            // handling as setAsWallpaper.
                            WallpaperCompat.showLegacyPicker(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ex1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> photoActivityClass = Class.forName("com.mivorio.dev880850.app1011919.Photogallery_1592562460_bae92f0d9b_Content");
            Intent launchIntent = new Intent(Photogallery_1592562460_bae92f0d9b.this, photoActivityClass);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("index_position", position);
            NavigationHelper.navigate(Photogallery_1592562460_bae92f0d9b.this, launchIntent);
        } catch (ClassNotFoundException ex) {
            return;
        }
    }

    @Override
    protected final boolean isContentActivity() {
        // Returns false, which marks this screen as an index rather than a content page for the
        // base activity.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1592562460_bae92f0d9b_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Delegates to the shared helper with the key "none".
        return adsHelper.check(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        // The base setup runs first, then the banner is loaded into the same contentAdLayout that
        // onCreate also loads.
        super.setupAds();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the wallpaper and share actions of the photo context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The holder stores the adapter position as the item id and the action as the group id, so
        // 1 means wallpaper and 3 means share; an id of -1 falls through to the base handler.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        // The wallpaper flow exports a copy into public pictures, so write access
                        // to external storage is checked first.
                        int phoneStorage = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (phoneStorage != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // We need to explain why this permission is needed.
                                // Display a dialog with rationale.
                                final String permissionMessage = getString(R.string.file_save_permission_request);
                                // Only the OK button requests the permission; Cancel simply closes
                                // the dialog and pendingPosition is left unused.
                                final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1592562460_bae92f0d9b.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(permissionMessage)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener);
                                builder.create().show();
                            } else {
                                // We can directly ask for the permission.
                                // requestPermissions callback called "onRequestPermissionsResult"
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set straight
                            // away with the stored position.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;

                // Group 2 is consumed without any action, and the holder never adds items to that
                // group.
                case 2:

                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev880850.app1011919.provider.FileAssetProvider/" + assetPath));
                                final String shareTitle = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(shareIntent, shareTitle);
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        // Items from other groups, or with id -1, go to the base activity.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with the unregister call in onDestroy.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (activityIndex == -1) {
            activityIndex = ActivityLookup.indexOfActivity(this);
        }
        setActivityTitle(R.string.Photogallery_1592562460_bae92f0d9b_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The thumbnail side is a third of the shorter screen edge. The number of columns is
            // then rounded up, and the side is recomputed so the columns fill the width. For
            // example, on a 1920x1080 display the side is min(640,360)=360, giving 1920/360=5
            // columns; since 5 < 5.33 this becomes 6 columns, so the final side is 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;

            if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }

            thumbnailSize = display.getWidth() / spanCount;

            // Item changes do not resize the list, so RecyclerView can skip re-measuring it.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode; list mode has none.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }

        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        // The banner is loaded here as well as in setupAds.
        AdLoader.loadBanner(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered after the base teardown, matching its registration in
        // onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made by the wallpaper action, is handled here; every
        // other code goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If request is cancelled, result arrays are empty
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Resumes the wallpaper action for the photo that was long-pressed before the
            // permission dialog appeared.
            setAsWallpaper(pendingPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only when this activity started a direct wallpaper write, then
     * clears the flag so later wallpaper changes stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so it keeps no reference to the activity beyond the listener it is given. It reads
     * the photo_index_files array for both the item count and the thumbnail names, which sit in
     * the same asset folder that getPhotoPath uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        int photoArrayId = R.array.Photogallery_1592562460_bae92f0d9b_photo_index_files;
        private ItemClickListener clickListener;
        private ImageLoader imageLoader = null;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The grid has one cell per entry in photo_index_files, including any empty entries.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder photoHolder = (ThumbnailHolder) viewHolder;

            if (photoHolder != null) {
                ImageView thumbImage = photoHolder.thumbnail;

                if (thumbImage != null) {
                    String assetPath = "Photogallery_1592562460_bae92f0d9b/gallery_17/" + photoFiles[position];
                    ThumbnailLoadListener loadListener = new ThumbnailLoadListener(thumbImage, assetPath);
                    // The view is tagged with its asset path before loading, and a listener
                    // holding the view and the path is passed to the loader. When the loader
                    // returns a drawable at once, it is shown immediately and the tag is cleared.
                    thumbImage.setTag(assetPath);
                    BitmapDrawable thumbDrawable = imageLoader.load(assetPath, loadListener);

                    if (thumbDrawable != null) {
                        thumbImage.setImageDrawable(thumbDrawable);
                        thumbImage.setTag(null);
                    }
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            // The thumbnail size is passed on so each cell's image is forced into a square of that
            // side.
            ThumbnailHolder viewHolder = new ThumbnailHolder(itemView, thumbSize, clickListener);
            return viewHolder;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);

                this.listener = clickListener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout parameters are used, so the thumbnail's parent in the entry
                    // layout must be a LinearLayout for this sizing to apply.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /**
             * Handle a click on the RecyclerView item.
             */
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // This can be -1 (RecyclerView.NO_POSITION) while the adapter is updating; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id, which onContextItemSelected reads back
                // as the photo index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group ids 1 and 3 must match the switch cases in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
