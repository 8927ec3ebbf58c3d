/*
 * Runs every web section screen listed in the app's sections array and checks how each one loads
 * its bundled page and routes special link schemes to other apps or sections. It also covers error
 * handling, back presses, recreation, downloads and geolocation prompts. Screens are started with
 * Robolectric, and the WebView is found by its id. Its clients come from the shadow, so tests call
 * callbacks such as shouldOverrideUrlLoading directly. Started intents, toasts, dialogs and loaded
 * URLs are then read from the shadows.
 */
package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsiteScreensTest {

    /**
     * Intent extra key carrying a path inside a section's asset folder.
     */
    private static final String PAGE = "com.mivorio.dev880850.app1011919.NAVIGATION_PAGE";

    /**
     * Keeps only array entries starting with "Website" and loads each as a class in the app
     * package. A listed name with no matching class throws ClassNotFoundException.
     */
    private static List<Class<? extends Activity>> websiteScreens() throws Exception {
        List<Class<? extends Activity>> screens = new ArrayList<Class<? extends Activity>>();
        for (String name : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.activity_000_classes)) {
            if (name.startsWith("Website")) {
                screens.add(Class.forName("com.mivorio.dev880850.app1011919." + name).asSubclass(Activity.class));
            }
        }
        return screens;
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void everyScreenLoadsItsOwnPage() throws Exception {
        List<Class<? extends Activity>> screens = websiteScreens();
        assertEquals(15, screens.size());
        for (Class<? extends Activity> screen : screens) {
            Activity activity = start(screen, null);
            int content = activity.getResources().getIdentifier(screen.getSimpleName() + "_webview_content", "string", activity.getPackageName());
            assertEquals("file:///android_asset/" + screen.getSimpleName() + "/index.html", activity.getString(content));
            assertEquals(activity.getString(content), shadowOf(webView(activity)).getLastLoadedUrl());
            assertNotNull(activity.getAssets().open(screen.getSimpleName() + "/index.html"));
        }
    }

    @Test
    public void everyScreenRoutesLinksToTheirApps() throws Exception {
        for (Class<? extends Activity> screen : websiteScreens()) {
            Activity activity = start(screen, null);
            WebView view = webView(activity);
            WebViewClient client = client(activity);
            String name = screen.getSimpleName();

            // A tel: link becomes ACTION_DIAL with the still-encoded URI as data.
            assertTrue(name, client.shouldOverrideUrlLoading(view, "tel:0123%20456"));
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_DIAL, dial.getAction());
            assertEquals(name, "tel:0123%20456", dial.getData().toString());

            // An sms: link has its query split off. The data keeps only "sms:555", and the decoded
            // body "Hello there" goes into the sms_body extra.
            assertTrue(name, client.shouldOverrideUrlLoading(view, "sms:555?body=Hello%20there"));
            Intent sms = shadowOf(activity).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_SENDTO, sms.getAction());
            assertEquals(name, "sms:555", sms.getData().toString());
            assertEquals(name, "Hello there", sms.getStringExtra("sms_body"));

            // Links with the mailto, geo, market and vnd.youtube schemes each open with
            // ACTION_VIEW on the unchanged link.
            for (String link : new String[]{"mailto:info@example.com", "geo:3.1,101.6", "market://details?id=x.y", "vnd.youtube:abc"}) {
                assertTrue(name + link, client.shouldOverrideUrlLoading(view, link));
                Intent open = shadowOf(activity).getNextStartedActivity();
                assertEquals(name + link, Intent.ACTION_VIEW, open.getAction());
                assertEquals(name + link, link, open.getDataString());
            }

            // A mivorio: link names a section and a path. The section resolves to a class in the
            // app package, and the remainder, starting with a slash, goes into the page extra.
            assertTrue(name, client.shouldOverrideUrlLoading(view, "mivorio:Website764833/news/today.html"));
            Intent section = shadowOf(activity).getNextStartedActivity();
            assertEquals(name, "com.mivorio.dev880850.app1011919.Website764833", section.getComponent().getClassName());
            assertEquals(name, "/news/today.html", section.getStringExtra(PAGE));

            // An ordinary https link returns false so the WebView loads it itself, and no intent
            // is started.
            assertFalse(name, client.shouldOverrideUrlLoading(view, "https://example.com/page"));
            assertNull(name, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void everyScreenShowsItsToastWhenNoAppTakesALink() throws Exception {
        // checkActivities makes startActivity fail when nothing resolves the intent, so each
        // scheme reaches its fallback. The link is still consumed (true) and a scheme-specific
        // toast appears. sms and vnd.youtube share the generic message, and an unknown section
        // shows failed_to_open_url formatted with the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] links = {
                {"tel:123", string(R.string.dialer_not_available)},
                {"sms:123", string(R.string.no_app_found_to_open_url)},
                {"mailto:a@example.com", string(R.string.no_email_clients_configured)},
                {"geo:0,0", string(R.string.no_app_found_to_open_map_location)},
                {"market://details?id=x", string(R.string.no_app_found_to_open_market_link)},
                {"vnd.youtube:abc", string(R.string.no_app_found_to_open_url)},
                {"mivorio:NoSuchSection/a.html", RuntimeEnvironment.getApplication().getString(R.string.failed_to_open_url, "mivorio:NoSuchSection/a.html")}};
        for (Class<? extends Activity> screen : websiteScreens()) {
            Activity activity = start(screen, null);
            for (String[] link : links) {
                // Resetting before each link guarantees that the latest toast belongs to this
                // link.
                ShadowToast.reset();
                assertTrue(link[0], client(activity).shouldOverrideUrlLoading(webView(activity), link[0]));
                assertEquals(screen.getSimpleName() + " " + link[0], link[1], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void inAppLinkOpensTheSectionWithItsPage() {
        Activity activity = start(Website764770.class, null);
        // The section is written with a lower-case w, yet the started screen loads Website764833's
        // page. The name's case therefore need not match the class name.
        client(activity).shouldOverrideUrlLoading(webView(activity), "mivorio:website764833/news/today.html");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity section = start(Website764833.class, intent);
        assertEquals("file:///android_asset/Website764833/news/today.html", shadowOf(webView(section)).getLastLoadedUrl());
    }

    @Test
    public void navigationPageWithDotDotIsRefused() {
        // %2E%2E is a percent-encoded "..". A page path with a parent step, even encoded, is
        // ignored, and the screen's default index loads instead.
        Activity activity = start(Website764770.class, new Intent().putExtra(PAGE, "/a/%2E%2E/secret"));
        assertEquals(activity.getString(R.string.Website764770_webview_content), shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void failedMainPageShowsTheDialogWhoseRetryReloads() {
        Activity activity = start(Website764824.class, null);
        WebView view = webView(activity);
        String page = activity.getString(R.string.Website764824_webview_content);
        // onPageStarted marks the page being loaded. An error for another URL, such as an image,
        // shows no dialog. Only an error for that page blanks the WebView to about:blank and shows
        // the dialog whose positive button reloads the page.
        client(activity).onPageStarted(view, page, null);
        client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/other.png");
        assertNull(ShadowDialog.getLatestDialog());

        client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click before the reload is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void refreshItemShowsProgressWhileLoadingAndReloads() {
        Website764770 activity = (Website764770) start(Website764770.class, null);
        WebView view = webView(activity);
        client(activity).onPageStarted(view, "file:///android_asset/Website764770/index.html", null);
        // The refresh item's action view stays expanded between onPageStarted and onPageFinished,
        // acting as a progress indicator.
        assertTrue(MenuItemCompat.isActionViewExpanded(activity.refreshItem));
        client(activity).onPageFinished(view, "file:///android_asset/Website764770/index.html");
        assertFalse(MenuItemCompat.isActionViewExpanded(activity.refreshItem));

        // Loading about:blank first shows that refresh loads the screen's index page rather than
        // the current URL.
        view.loadUrl("about:blank");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals("file:///android_asset/Website764770/index.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryBeforeLeaving() {
        Activity activity = start(Website764936.class, null);
        WebView view = webView(activity);
        // With history available, a back press calls goBack exactly once and keeps the activity
        // open.
        shadowOf(view).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAfterTheRendererIsGoneLeavesTheScreenWithoutCrashing() throws Exception {
        for (Class<? extends Activity> screen : websiteScreens()) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            // onRenderProcessGone reports the loss as handled. A later back press must still be
            // consumed without throwing, and the controller then runs the full teardown.
            assertTrue(client(activity).onRenderProcessGone(webView(activity), null));
            assertTrue(screen.getSimpleName(), activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void webViewStateIsKeptAcrossRecreation() {
        ActivityController<Website764829> controller = Robolectric.buildActivity(Website764829.class).setup();
        // A pushed history entry must come back as the last loaded URL after recreation, instead
        // of the default index.
        shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/Website764829/index.html#second");
        controller.recreate();
        assertEquals("file:///android_asset/Website764829/index.html#second", shadowOf(webView(controller.get())).getLastLoadedUrl());
    }

    @Test
    public void downloadOpensInAnAppForItsType() {
        Activity activity = start(Website764831.class, null);
        // The empty string is the content disposition. The download becomes an ACTION_VIEW intent
        // with the URL as data and the mimetype as type.
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("https://example.com/a.pdf", open.getDataString());
    }

    @Test
    public void geolocationPromptIsRefusedWhileGeolocationIsOff() {
        Activity activity = start(Website764770.class, null);
        // Starts as true so that a false result shows invoke ran with allow set to false.
        final boolean[] answer = {true};
        shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = allow;
            }
        });
        assertFalse(answer[0]);
    }
}
