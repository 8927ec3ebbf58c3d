/*
 * Hosts a WebView-based screen that loads either a bundled asset page named by an intent extra, a
 * restored state, or a configured start URL. ChromeClient answers database-quota and geolocation
 * prompts; for geolocation it parks the page's callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult settles it. PageClient routes every navigation through
 * handleUrlOverride, which hands special schemes to other apps and tracks lastUrl, while
 * onPageStarted and onReceivedError keep currentUrl so a failed load can be retried. Lifecycle
 * callbacks forward pause and resume to the WebView through reflection and flip the resumed flag
 * that decides whether the error dialog may be shown.
 */
package com.mivorio.dev880850.app1011919;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website764770 extends MivorioActivity {

  WebView webView;
  MenuItem refreshItem;
  /**
   * Holds -1 until onCreate fills it from ActivityLookup, so the lookup runs once per instance.
   */
  int activityIndex = -1;
  /**
   * Last real page URL; about:blank is never stored here, so retry and refresh still reach the
   * page that failed.
   */
  private String currentUrl;
  /**
   * True only between onResume and onPause; the no-connection dialog is skipped while false.
   */
  private boolean resumed;
  private int pendingIndex = -1;
  /**
   * When true, non-web URIs are converted and opened outside the WebView instead of being matched
   * scheme by scheme; it also stops sms links from taking their own branch.
   */
  private boolean openExternally = false;
  private boolean loading = false;
  private boolean geolocationEnabled = false;
  private boolean zoomEnabled = true;
  /**
   * Kept from the page's prompt until the permission result arrives, then invoked once and cleared
   * together with geoOrigin.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;

  private final static String[] locationPermissions = new String[]{
      android.Manifest.permission.ACCESS_FINE_LOCATION,
      android.Manifest.permission.ACCESS_COARSE_LOCATION};

  /**
   * Shared by all instances; used only to decide whether ads are shown.
   */
  private final static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

  final class ChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the size the page asked for, so a 5 MB estimate yields a 10 MB quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      if (geolocationEnabled) {
        // Location is granted to the page only when both the fine and the coarse permission are
        // held; holding just one falls through to a request.
        int hasLocation = android.support.v4.content.ContextCompat.checkSelfPermission(Website764770.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocation = android.support.v4.content.ContextCompat.checkSelfPermission(Website764770.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasLocation == android.content.pm.PackageManager.PERMISSION_GRANTED && hasCoarseLocation == android.content.pm.PackageManager.PERMISSION_GRANTED) {
          // The location permission is already granted
          callback.invoke(origin, true, false);
        } else {
          // The location permission has not been granted yet. Ask the user.
          geoCallback = callback;
          // Saved so the dialog listeners and onRequestPermissionsResult can answer the same
          // origin later.
          geoOrigin = origin;
          // Check if we can show a reason request screen
          if (ActivityCompat.shouldShowRequestPermissionRationale(Website764770.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
              || ActivityCompat.shouldShowRequestPermissionRationale(Website764770.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
              ) {
            final String geolocationPermissionPrompt = getString(R.string.location_permission_request);
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't click 'Don't ask again'
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
              // One listener serves both buttons: OK starts the system request with request code
              // 1, Cancel denies the page straight away.
              public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    // Ask for permission
                    ActivityCompat.requestPermissions(Website764770.this, locationPermissions, 1);
                    break;

                  case DialogInterface.BUTTON_NEGATIVE:
                    // Tell the location apis the user says no.
                    geoCallback.invoke(geoOrigin, false, false);
                    break;
                  default:
                    break;
                }
              }
            };

            // Dismissing the dialog without a button still answers the page with a denial, so its
            // prompt never stays open.
            DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                geoCallback.invoke(geoOrigin, false, false);
              }
            };
            new android.support.v7.app.AlertDialog.Builder(Website764770.this)
                .setMessage(geolocationPermissionPrompt)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, positiveListener)
                .setOnCancelListener(cancel)
                .create().show();
          } else {
            // Ask directly; the result arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(Website764770.this, locationPermissions, 1);
          }
        }
      } else {
        // With geolocation turned off the page is always denied, and nothing is remembered for it.
        callback.invoke(origin, false, false);
      }
    }
  }

  final class PageClient extends WebViewClient {
    /**
     * Last URL this client either let through or handed off; the about:blank branch of
     * handleUrlOverride uses it to resume. It starts empty.
     */
    String lastUrl = "";

    private void showNoInternetDialog(final WebView view, String url) {
      // Reacts only when the failing URL is the current page, so errors in images or scripts on
      // that page do not raise the dialog.
      if (currentUrl != null && currentUrl.equals(url)) {
        // Replaces the WebView's built-in error page before the dialog appears; onPageFinished
        // then clears history so Back does not return to the failed page.
        view.loadUrl("about:blank");
        if (!resumed || isFinishing()) return;
        android.support.v7.app.AlertDialog.Builder ad = new android.support.v7.app.AlertDialog.Builder(Website764770.this);
        ad.setTitle("No Internet connection");
        ad.setMessage("Please check your connection and try again.");
        ad.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int button) {
            // Retries with currentUrl, which still holds the failed page because onPageStarted
            // ignores about:blank.
            if (currentUrl != null) view.loadUrl(currentUrl);
          }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int button) {
            dialog.dismiss();
          }
        });
        ad.create().show();
      }
    }

    /**
     * Starts an activity for the given action; a failure of any kind shows errorId as a toast
     * unless it is 0 and returns false. lastUrl is updated even when launching fails.
     */
    private boolean launchActivity(String action, Uri uri, int errorId) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      } catch (Exception x) {
        if (errorId != 0) {
          Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    /**
     * Like launchActivity, but the intent comes from IntentHelper for the given scheme, and any
     * failure shows the generic no-app toast.
     */
    private boolean launchIntent(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = IntentHelper.createIntent(uri, scheme);
        startActivity(intent);
        return true;
      } catch (Exception x) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    /**
     * Returns true when the WebView must not load the URI itself. Branches are checked top to
     * bottom, so app links win over every scheme test and the openExternally branch precedes the
     * asset and about:blank checks.
     */
    private boolean handleUrlOverride(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String url = uri.toString();
      if (UriUtils.isAppLink(uri)) {
        if (!IntentHelper.openUri(Website764770.this, uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      } else if ("tel".equals(scheme)) {
        // We open the dialer
        Uri uri2 = UriUtils.toTelUri(uri);
        // The dialer is opened with ACTION_DIAL, which only fills in the number and does not place
        // the call.
        Uri dialUri = IntentFactory.buildUri(uri2, 5432);
        launchActivity(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
        return true;
      } else if (openExternally == false && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        Uri sendUri = IntentFactory.buildUri(uri, 5432);
        launchIntent(sendUri, scheme);
        return true;
      } else if ("mailto".equals(scheme)) {
        Uri sendUri = IntentFactory.buildUri(uri, 5418);
        launchActivity(Intent.ACTION_VIEW, sendUri, R.string.no_email_clients_configured);
        return true;
      } else if ("geo".equals(scheme)) {
        Uri sendUri = IntentFactory.buildUri(uri, 5418);
        launchActivity(Intent.ACTION_VIEW, sendUri, R.string.no_app_found_to_open_map_location);
        return true;
      } else if ("market".equals(scheme)) {
        Uri sendUri = IntentFactory.buildUri(uri, 5432);
        launchActivity(Intent.ACTION_VIEW, sendUri, R.string.no_app_found_to_open_market_link);
        return true;
      } else if ("vnd.youtube".equals(scheme)) {
        Uri sendUri = IntentFactory.buildUri(uri, 5383);
        launchActivity(Intent.ACTION_VIEW, sendUri, R.string.no_app_found_to_open_url);
        return true;
      } else if (openExternally) {
        Uri newUri = null;
        try {
          // Ordinary web URIs still load inside the WebView even in external mode; only other
          // schemes are converted and sent out.
          if (UriUtils.isWebUri(uri)) {
            lastUrl = url;
            return false;
          }
          newUri = IntentFactory.toExternalUri(uri);
          String newUrl = newUri.toString();
          try {
            // A missing handler only shows a toast; the URL is still reported as handled so the
            // WebView does not try to load it.
            IntentHelper.openUrl(view.getContext(), newUrl);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = newUrl;
          return true;
        } catch (Exception x) {
          if (UriUtils.isWebUri(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
            lastUrl = url;
            return true;
          } else if (newUri != null) {
            // Report the converted URI
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
            lastUrl = newUri.toString();
            return true;
          } else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            lastUrl = url;
            return true;
          }
        }
      } else if ("file:///android_asset/webkit/".equals(url)) {
        // Lets the bundled webkit asset directory load directly.
        return false;
      } else if ("about:blank".equalsIgnoreCase(url)) {
        // Special case where we redirect external Uri to the external app
        Uri prevUri = Uri.parse(lastUrl);
        boolean hasSpecialSchemeOrLink = false;
        if (prevUri != null) {
          String prevScheme = prevUri.getScheme();
          hasSpecialSchemeOrLink = ("mivorio".equals(prevScheme)
              || "tel".equals(prevScheme)
              || "mailto".equals(prevScheme)
              || "geo".equals(prevScheme)
              || "market".equals(prevScheme)
              || "vnd.youtube".equals(prevScheme)
              || "sms".equals(prevScheme) || "smsto".equals(prevScheme));
        }
        // Special schemes go back through handleUrlOverride to reach their app; anything else is
        // reloaded in the WebView. Either way the blank page is suppressed.
        if (hasSpecialSchemeOrLink) {
          handleUrlOverride(view, prevUri);
        } else {
          view.loadUrl(lastUrl);
        }
        return true;
      }
      // Any remaining URL loads in the WebView and becomes the new lastUrl.
      lastUrl = url;
      return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Ends the refresh animation that onPageStarted began and flushes cookies to storage after
      // every page.
      loading = false;
      if (refreshItem != null) {
        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
      }
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank")) {
        // Drops the blank placeholder from history so Back does not land on it.
        view.clearHistory();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Skips about:blank so the error placeholder never replaces the page URL used by retry and
      // refresh.
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }
      loading = true;
      startRefreshAnimation();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Older callback without a request object; both versions feed the same dialog logic.
      showNoInternetDialog(view, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showNoInternetDialog(view, request.getUrl().toString());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // The crashed WebView cannot be used again, so it is destroyed and nulled; later handlers
      // check for null before touching it.
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      // Returning true reports the crash as handled so the system keeps the app process alive.
      return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is swallowed rather than loaded.
      if (url == null || url.equals("")) {
        lastUrl = url;
        return true;
      }

      Uri uri = Uri.parse(url);
      return handleUrlOverride(view, uri);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Newer callback; unlike the string version it has no null or empty check before dispatch.
      return handleUrlOverride(view, request.getUrl());
    }
  }

  @Override
  protected final boolean isContentActivity() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityName() {
    return "Website";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Website764770_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    // Ads show when the helper's check for the "none" value passes for this activity.
    return helper.check(this, "none");
  }

  @Override
  protected final void setLayout() {
    setContentView(R.layout.webview_main);
  }

  @Override
  public final void setupAds() {
    super.setupAds();
    // Loads the content banner into the layout's ad container in addition to whatever the base
    // class sets up.
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
  }


  /**
   * Expands the refresh item's action view as a loading indicator; does nothing before the menu
   * exists.
   */
  protected void startRefreshAnimation() {
    if (refreshItem != null) {
      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout must already be in place when the WebView is looked up below.
    super.onCreate(savedInstanceState);

    // The lookup runs only while activityIndex still holds -1.
    if (activityIndex == -1) {
      activityIndex = ActivityLookup.indexOfActivity(this);
    }

    setActivityTitle(R.string.Website764770_activity_title);

    // CookieSyncManager needs an instance before onResume and onPageFinished call getInstance on
    // it.
    CookieSyncManager.createInstance(this);

    webView = findViewById(R.id.webView1);
    // Clients are attached before any load starts so the first navigation already goes through
    // PageClient.
    webView.setWebChromeClient(new ChromeClient());

    // Geolocation reaches the WebView only when the flag is set; otherwise the chrome client also
    // denies every prompt.
    if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

    webView.setWebViewClient(new PageClient());

    webView.getSettings().setJavaScriptEnabled(true);

    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    webView.getSettings().setLightTouchEnabled(true);

    webView.getSettings().setDatabaseEnabled(true);
    // Database files go under this app's own data directory, named after the package.
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

    webView.getSettings().setDomStorageEnabled(true);

    // Mixed-content mode and third-party cookies are set only on API 21 and up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // All zoom-related settings follow zoomEnabled, while on-screen zoom buttons stay hidden even
    // when pinch zoom is on.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    webView.setDownloadListener(new DownloadListener() {
      // Downloads are handed to any app that views the MIME type; if none exists the URL is opened
      // by IntentHelper instead.
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          IntentHelper.openUrl(webView.getContext(), url);
        }
      }
    });

    String page = "";
    Intent intent = getIntent();
    if (intent != null) {
      page = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
    }
    // An asset page from the intent wins over a saved state, and isAssetPage rejects paths that
    // step out with a ".." segment.
    if (page != null && !page.equals("") && isAssetPage(page)) {
      String url = "file:///android_asset/Website764770" + page;
      webView.loadUrl(url);
    } else if (savedInstanceState != null) {
      // A saved state is restored only when no asset page was requested; otherwise the configured
      // start URL loads.
      webView.restoreState(savedInstanceState);
    } else {
      webView.loadUrl(getString(R.string.Website764770_webview_content));
    }

    // Show content ad
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    refreshItem = menu.findItem(R.id.refresh);
    // The menu can be created after a load has already begun, so the animation is started here
    // when one is still running.
    if (loading) startRefreshAnimation();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Skipped when onRenderProcessGone already destroyed and nulled the WebView.
    if (webView != null) {
      webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the WebView's own history first; only with no earlier page does the activity
    // handle the key.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh:
        if (webView != null) {
          if (currentUrl != null) {
            // Loading currentUrl rather than reloading lets a refresh leave the about:blank
            // placeholder shown after an error.
            webView.loadUrl(currentUrl);
          } else {
            webView.reload();
          }
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses the WebView through reflection, stops cookie syncing, and clears resumed so the error
    // dialog is not shown while paused.
    callWebView("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Handles only request code 1 while a geolocation prompt is waiting; every other result goes
    // to the base class.
    if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
      boolean granted = false;
      // Counts as granted only if the result array is non-empty and every entry is granted; an
      // empty array, as from a cancelled request, denies.
      if (grantResults.length > 0) {
        granted = true;
        for (int result : grantResults) {
          if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
          }
        }
      }
      geoCallback.invoke(geoOrigin, granted, false);
      // Clearing both fields makes the page's callback fire once, and a later stray result with
      // code 1 passes to the base class.
      geoCallback = null;
      geoOrigin = null;
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumes the WebView and cookie syncing, and marks the screen as able to show dialogs again.
    callWebView("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      // Lets onCreate restore the WebView's history when no asset page is requested.
      webView.saveState(outState);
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

  /**
   * Decodes the page, turns backslashes into slashes, and splits on "/", "?" and "#"; any segment
   * equal to ".." rejects it. For example "/a/%2E%2E/b" decodes to "/a/../b", splits into "", "a",
   * "..", "b", and returns false.
   */
  private static boolean isAssetPage(String page) {
    String path = Uri.decode(page).replace('\\', '/');
    for (String segment : path.split("[/?#]")) {
      if (segment.equals("..")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Calls a public no-argument WebView method by name; if it is missing, inaccessible or throws,
   * the call is silently skipped, and nothing happens when the WebView is null.
   */
  private void callWebView(String methodName) {
    if (webView == null) return;
    try {
      Method method = WebView.class.getMethod(methodName);
      method.invoke(webView);
    } catch (NoSuchMethodException e) {
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }
  }

}
