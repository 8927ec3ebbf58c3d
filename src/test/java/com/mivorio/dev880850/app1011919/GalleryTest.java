package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final String FOLDER = "Photogallery_1592562460_bae92f0d9b/gallery_17/";

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.met());
    }

    private interface Condition {
        boolean met();
    }

    /** Stands in for MediaStore on a device with legacy storage, where a row is made from a file's path. */
    public static class LegacyMediaStore extends ContentProvider {
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static MenuItem contextItem(int group, int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    @Test
    public void thumbnailsReachTheGridAndATapOpensTheViewerThere() throws Exception {
        final Photogallery_1592562460_bae92f0d9b gallery = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b.class).setup().get();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        waitFor(new Condition() {
            public boolean met() {
                if (grid.getChildCount() < 4) {
                    return false;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        BitmapDrawable third = (BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable();
        byte[] thumb = asset(FOLDER + "thumb3.jpg");
        assertEquals(BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(48, 48), third.getBitmap().getPixel(48, 48));

        grid.getChildAt(2).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photogallery_1592562460_bae92f0d9b_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));

        Photogallery_1592562460_bae92f0d9b_Content content = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class, viewer).setup().get();
        assertEquals(2, content.pager.getCurrentItem());
        View page = content.pagerAdapter.fragmentCache.get(2).get().getView();
        assertEquals(content.getResources().getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_titles)[2], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(content.getResources().getStringArray(R.array.Photogallery_1592562460_bae92f0d9b_photo_captions)[2], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void bothShareUrisOpenToThePhotoBytes() throws Exception {
        Photogallery_1592562460_bae92f0d9b gallery = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b.class).setup().get();
        assertTrue(gallery.onContextItemSelected(contextItem(3, 1)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev880850.app1011919.provider.FileAssetProvider/" + FOLDER + "photo2.jpg", shared.toString());
        assertArrayEquals(asset(FOLDER + "photo2.jpg"), read(gallery.getContentResolver().openInputStream(shared)));

        Intent open = new Intent().putExtra("index_position", 3);
        Photogallery_1592562460_bae92f0d9b_Content viewer = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class, open).setup().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.toString().startsWith("content://com.mivorio.dev880850.app1011919.provider/"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset(FOLDER + "photo4.jpg"), read(viewer.getContentResolver().openInputStream(file)));

        // With the files folder turned into a plain file the copy fails, and nothing is shared.
        File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageThenExportsThePhotoAndStartsTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LegacyMediaStore mediaStore = Robolectric.buildContentProvider(LegacyMediaStore.class).create("media").get();
        Photogallery_1592562460_bae92f0d9b gallery = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b.class).setup().get();
        assertTrue(gallery.onContextItemSelected(contextItem(1, 0)));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery).getNextStartedActivity();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MATRIKULASI KPM/wallpaper.jpg");
        assertArrayEquals(asset(FOLDER + "photo1.jpg"), read(new FileInputStream(exported)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(exported.getAbsolutePath(), mediaStore.paths.get(0));
        assertEquals("content://media/external/images/media/1", attach.getDataString());

        Photogallery_1592562460_bae92f0d9b_Content viewer = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class).setup().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertTrue(new File(exported.getParentFile(), "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        assertTrue(viewer.onContextItemSelected(contextItem(1, 0)));
        assertTrue(new File(exported.getParentFile(), "wallpaper2.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void storageRationaleDialogLeadsToThePermissionRequest() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity[] screens = {Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b.class).setup().get(),
                Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class).setup().get()};
        for (Activity screen : screens) {
            assertTrue(screen.onContextItemSelected(contextItem(1, 0)));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void wallpaperToastOnlyAfterThisAppAskedForTheChange() throws Exception {
        Photogallery_1592562460_bae92f0d9b gallery = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b.class).setup().get();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        // The app asks by setting the wallpaper itself through WallpaperManager, which does not
        // load under Robolectric 4.18.1 on SDK 35; the flag it sets first stands for that request.
        Field pending = Photogallery_1592562460_bae92f0d9b.class.getDeclaredField("wallpaperPending");
        pending.setAccessible(true);
        pending.setBoolean(gallery, true);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void captionsToggleAndTheirStateSurvivesRecreation() {
        ActivityController<Photogallery_1592562460_bae92f0d9b_Content> controller = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class).setup();
        Photogallery_1592562460_bae92f0d9b_Content viewer = controller.get();
        View captions = viewer.findViewById(R.id.caption_block);
        assertEquals(View.VISIBLE, captions.getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captions.getVisibility());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertFalse(state.getBoolean("CaptionState", true));
        Photogallery_1592562460_bae92f0d9b_Content again = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class).setup(state).get();
        assertEquals(View.GONE, again.findViewById(R.id.caption_block).getVisibility());
        assertNotNull(again.findViewById(R.id.photo_title));
    }
}
