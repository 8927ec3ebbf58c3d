/*
 * Shows the bundled asset photos in a swipeable pager, with one fragment for each entry of the
 * photo files array and titles and captions taken from parallel arrays at the same index. Caption
 * visibility is a single activity flag. New fragments receive it, live fragments get it through
 * the adapter's weak-reference cache, and it is saved across recreation under "CaptionState".
 * Sharing copies the asset into the app's files directory and sends it through a provider URI in a
 * chooser. Setting a wallpaper first passes through a storage permission request with code 2;
 * applyWallpaper then either saves a copy to Pictures and offers an attach-data chooser, or
 * streams the asset straight to WallpaperManager. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when a wallpaper change this activity started arrives.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1592562460_bae92f0d9b_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * When true, onCreate jumps the pager to the page given by the launch extra "index_position".
     */
    private boolean restorePosition = true;
    /**
     * Read once at construction; it gates the wallpaper menu entries and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !IntentHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct setStream call and cleared on failure or by the receiver, so only
     * wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from captionsEnabled, then is replaced in onCreate and onRestoreInstanceState;
     * getItem passes it to each new fragment.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 before asking for storage permission; the rationale dialog's listener copies it
     * when the listener is created.
     */
    private int permissionRequestCode;
    /**
     * Static, so every instance of this activity shares one checker; its result decides
     * shouldShowAds.
     */
    private static MivorioActivity.ActivityHelper licenseChecker = new MivorioActivity.ActivityHelper();

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made while no direct set is pending are ignored.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri saveToPictures(int index, boolean asWallpaper) {
        Uri dstFileUri = null;
        File dstFile = null;

        String srcAssetPath = getPhotoPath(index);
        if (!"".equals(srcAssetPath)) {
            Uri srcUri = Uri.parse(srcAssetPath);
            if (srcUri != null) {
                String extension = "";
                String fileName = "";
                String srcFileName = srcUri.getLastPathSegment();

                // The extension keeps its dot: "sunset.png" gives ".png".
                extension = srcFileName.substring(srcFileName.lastIndexOf("."));

                if (asWallpaper) {
                    if ((srcFileName != null) && !"".equals(srcFileName)) {
                        extension = srcFileName.substring(srcFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((srcFileName == null) || "".equals(srcFileName)) {
                    fileName = "image";
                    extension = ".jpg";
                } else {
                    fileName = srcFileName;
                }

                File saveDir = null;
                // Check for API 8 or later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + File.separator + "MATRIKULASI KPM");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "MATRIKULASI KPM");
                }

                // Missing parent folders are created too, so the uniqueness check and the copy
                // have a folder to write into.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String saveDirUri = saveDir.getAbsolutePath();
                if (saveDirUri != null) {
                    saveDirUri = uniqueFileUri(saveDirUri, fileName, extension);
                }

                if (saveDirUri != null) {
                    dstFileUri = Uri.parse(saveDirUri);
                    if (dstFileUri != null) {
                        dstFile = new File(dstFileUri.getPath());
                    }
                }

                // The copy runs first and the media scanner broadcast second, so the file exists
                // before MediaStore indexes it and getMediaStoreUri can later find its row.
                if (dstFile != null) {
                    // Copy the image to the saved location
                    AssetManager assets = getResources().getAssets();
                    try {
                        // Open the asset
                        AssetFileDescriptor fd = assets.openFd(srcAssetPath);
                        // Copy the image from the asset to the new location
                        copyAsset(fd, dstFile);

                        // Add the file to the MediaStore scanner
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes attachAsWallpaper skip the chooser entirely.
                        dstFileUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return dstFileUri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI, for example EXTERNAL_CONTENT_URI/42 for id 42. If there is no row but the file
     * exists, it inserts one. Otherwise it returns null. The cursor is closed in finally, even on
     * the early returns.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        final String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String dir, String fileName, String extension) {
        String uniqueFileName = fileName + extension;
        File file = new File(dir, uniqueFileName);
        int num = 0;
        while (file.exists()) {
            uniqueFileName = fileName + (++num) + extension;
            file = new File(dir, uniqueFileName);
        }

        return "file://" + dir + File.separator + uniqueFileName;
    }

    /**
     * The bounds check lets onPageScrolled pass position + 1 on the last page without effect.
     * instantiateItem returns the page's existing fragment or creates one, and the adapter
     * override records it in fragmentCache.
     */
    private void updateFragmentCaptions(int index, boolean captionsShown, boolean visibilityUpdate) {
        if ((index >= 0) && (index < pagerAdapter.getCount())) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (viewerFragment != null) {
                viewerFragment.setCaptionsShown(captionsShown, visibilityUpdate);
            }
        }
    }

    /**
     * Copies through an 8 KB buffer and rethrows any IOException, so saveToPictures' catch returns
     * null and shows the failure toast.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File dstFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            int len;

            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * fragmentCache holds weak references keyed by position, so a caption toggle can reach live
     * fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.
                        getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_files);
                String[] photoTitles = resources.
                        getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_titles);
                String[] photoCaptions = resources.
                        getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    Fragment fragment = PhotoViewerFragment.newInstance("Photogallery_1592562460_bae92f0d9b/gallery_17/" +
                                    photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            imageLoader);
                    return fragment;
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                // A repeat call for the same position clears the old reference and replaces it
                // with the current fragment.
                WeakReference<Fragment> cache = fragmentCache.get(position);
                if (cache != null) {
                    cache.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays, but its referent is cleared, so the caption loop in
            // onOptionsItemSelected reads null and skips that page.
            WeakReference<Fragment> cache = fragmentCache.get(position);
            if (cache != null) {
                cache.clear();
            }
        }

        @Override
        public final int getCount() {
            return getResources().
                    getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_files).length;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe the current page and the next one are both on screen, so both get the
        // caption state, with no visibility update.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // The newly selected page gets the current caption state in case it was created before the
        // last toggle.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Unpinned detail themes become their pinned counterparts; any other theme passes through
        // unchanged.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    protected final boolean shouldShowAds() {
        return licenseChecker.check(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1592562460_bae92f0d9b_activity_title);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        // The content banner goes into contentAdLayout after the base setup has run.
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContainer, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();

        Intent shareIntent = null;

        // This local hides the field of the same name.
        int currentIndex = pager.getCurrentItem();
        if (currentIndex != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper, 3 is share, and
            // 2 is consumed with no action. Other groups go to super.
            switch (groupId) {
                case 1: // Set as wallpaper
                    if (wallpaperEnabled) {
                        // The wallpaper is applied only after the permission check, either at once
                        // or from onRequestPermissionsResult.
                        requestStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3: // Share
                    if (shareEnabled) {
                        shareIntent = createShareChooser(currentIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Photogallery_1592562460_bae92f0d9b_activity_title);

        // Caption state and imageLoader must be ready before the adapter exists, because getItem
        // reads both when it builds fragments.
        captionsVisible = (savedInstanceState != null) ?
                savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        
        imageLoader = ImageLoader.create(this);

        IntentFilter iFilt = new IntentFilter();
        iFilt.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, iFilt);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // 16 dp is converted to pixels for the gap between pages; at density 2.0 it becomes 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            final Intent launchIntent = getIntent();
            Bundle extras = launchIntent.getExtras();
            int indexPosition = -1;
            if (extras != null) {
                // -1 marks the extra as absent, so any other value is used as the start page, with
                // no smooth scroll.
                int extraValue = extras.getInt("index_position", -1);
                if (extraValue != -1) {
                    indexPosition = extraValue;
                }
            }
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContainer, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Only enabled features get entries, and the group ids are read back in
        // onContextItemSelected.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Menu items for disabled features are removed from the inflated menu.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // handles, and always shows as an action.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent shareIntent = null;

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page gets visibilityUpdate true; every other cached fragment still
                // alive is updated with false.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                updateFragmentCaptions(currentItem, captionsVisible, true);
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    PhotoViewerFragment viewerFragment = null;
                    // Positions that were never instantiated or were destroyed yield null here and
                    // are skipped.
                    WeakReference<Fragment> weakReference = pagerAdapter.fragmentCache.get(index);
                    if (weakReference != null) {
                        viewerFragment = (PhotoViewerFragment)weakReference.get();
                    }
                    if ((index != currentItem) && (viewerFragment != null)) {
                        viewerFragment.setCaptionsShown(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.share:
                shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only one permission is requested, so only the first result matters; a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Mirrors the read in onCreate, with the same key and default of true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key is read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showPermissionDialog(String message,
                                      DialogInterface.OnClickListener listener) {
        // One listener handles both buttons and tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's files directory under a name of current milliseconds plus
     * the source extension, such as "1234567.jpg". It exposes the copy through a provider URI with
     * authority package name + ".provider" and grants read access. Any exception, or an index with
     * no photo, gives null, and callers then start nothing.
     */
    private Intent buildShareIntent(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String imageFile = getPhotoPath(index);
            if (!"".equals(imageFile)) {
                String extension = imageFile.substring(imageFile.lastIndexOf("."));
                String tempFileName = System.currentTimeMillis() + extension;
                final File tempFile = new File(getFilesDir(), tempFileName);

                try {
                    InputStream in = getAssets().open(imageFile);
                    // Nested finally blocks close the output and then the input, even if the copy
                    // throws partway.
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        FileOutputStream out = new FileOutputStream(tempFile);
                        try {
                            while ((len = in.read(buf, 0, 1024)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }

                    Uri providerUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            tempFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, providerUri);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Returns the asset-relative path, or "" for an index outside the array; every caller treats
     * "" as no photo.
     */
    private String getPhotoPath(int index) {
        final String[] photoFiles = getResources().
                getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_files);
        if ((index >= 0)
                && (index < photoFiles.length)
                && (photoFiles[index] != "")) {
            return "Photogallery_1592562460_bae92f0d9b/gallery_17/" + photoFiles[index];
        } else {
            return "";
        }
    }

    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            // On API 9+ or when WallpaperCompat prefers a chooser, the saved-copy chooser path
            // runs; otherwise the asset is streamed directly to WallpaperManager.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.isChooserPreferred()) {
                attachAsWallpaper(index);
            } else {
                String path = getPhotoPath(index);
                if (!"".equals(path)) {
                    try {
                        // The pending flag is set before setStream so that the receiver's toast
                        // fires for this change; it is reset if opening or streaming fails.
                        wallpaperSetPending = true;
                        InputStream ims = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Wraps buildShareIntent's result in a chooser titled share_using; returns null when sharing
     * is off or building failed.
     */
    private Intent createShareChooser(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = buildShareIntent(index);
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    /**
     * Saves a copy to Pictures, resolves its MediaStore content URI and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it, it
     * falls back to WallpaperCompat's legacy picker when one exists, or else to setting the stream
     * directly.
     */
    private void attachAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(index);
            if (!"".equals(path)) {
                // wallpaperEnabled is true inside this branch, so the saved copy takes the
                // "wallpaper" name.
                Uri uri = saveToPictures(index, wallpaperEnabled);
                Uri mediaUri = uri == null ? null : getMediaStoreUri(this, new File(uri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added so the chooser opens as a separate task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasLegacyPicker()) {
                            WallpaperCompat.showLegacyPicker(this);
                        } else {
                            try {
                                if (!"".equals(path)) {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream ims = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ims);
                                        } finally {
                                            ims.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignore) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With permission already granted, the current page is applied at once. Otherwise a rationale
     * dialog is shown first when the system asks for one, and then the permission is requested
     * with code 2. The grant comes back through onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    final int requestCode = permissionRequestCode;
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1592562460_bae92f0d9b_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                showPermissionDialog(getString(R.string.file_save_permission_request), dialogListener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }
}
