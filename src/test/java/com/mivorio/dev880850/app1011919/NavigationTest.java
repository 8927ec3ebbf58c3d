/*
 * Drives the launcher and section activities through Robolectric to check navigation. Options-menu
 * entries start their sections, Up from the gallery viewer returns to the gallery index, the about
 * item shows a dialog with the app name and version, and the ad helper recognises provider names.
 * Menus are filled through RoboMenu or clicked through the shadow activity. Started intents are
 * read back from the shadow's queue.
 */
package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Searches the menu linearly by title. A missing entry throws an AssertionError naming the
     * title instead of returning null, so the test fails with a clear message.
     */
    private static MenuItem findItem(Menu menu, CharSequence title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void chosenSectionStartsThatScreen() {
        Website764770 launcher = Robolectric.buildActivity(Website764770.class).setup().get();
        RoboMenu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        String[] sections = launcher.getResources().getStringArray(R.array.activity_000_classes);
        // The menu holds one item per entry in the sections array plus two more.
        assertEquals(sections.length + 2, menu.size());

        MenuItem gallery = findItem(menu, launcher.getString(R.string.Photogallery_1592562460_bae92f0d9b_activity_title));
        // Selecting the gallery entry reports it handled and queues an intent whose component is
        // the gallery activity.
        assertTrue(launcher.onOptionsItemSelected(gallery));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Photogallery_1592562460_bae92f0d9b.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void upFromTheViewerLeadsToTheGalleryIndex() {
        Photogallery_1592562460_bae92f0d9b_Content viewer = Robolectric.buildActivity(Photogallery_1592562460_bae92f0d9b_Content.class).setup().get();
        // The viewer enables home-as-up. Clicking home starts the gallery and finishes the viewer,
        // while Website764823 leaves the flag clear.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Photogallery_1592562460_bae92f0d9b.class.getName(), started.getComponent().getClassName());
        assertTrue(viewer.isFinishing());

        Website764823 website = Robolectric.buildActivity(Website764823.class).setup().get();
        assertEquals(0, website.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        Activity activity = Robolectric.buildActivity(Website764830.class).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The message is about_message formatted with the app name and the version string 1.0.
        assertEquals(activity.getString(R.string.about_message, activity.getString(R.string.app_name), "1.0"), message.getText().toString());
    }

    @Test
    public void adCheckAnswersByTheNamedProvider() {
        Activity activity = Robolectric.buildActivity(Website764770.class).setup().get();
        MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
        // check is false for "none", the empty string and the no-op helper's provider name. Of
        // these cases, it is true only for the AppBrain helper's name.
        assertFalse(helper.check(activity, "none"));
        assertFalse(helper.check(activity, ""));
        assertTrue(helper.check(activity, new AppBrainInterstitialHelper().getProviderName()));
        assertFalse(helper.check(activity, new NoOpInterstitialHelper().getProviderName()));
    }
}
