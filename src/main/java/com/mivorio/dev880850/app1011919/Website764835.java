/*
 * Hosts one WebView that loads a bundled asset page named by an intent extra, a restored saved
 * state, or a configured start URL, in that order of preference. The inner WebViewClient routes
 * every navigation through handleUrl: app links and special schemes (tel, sms, mailto, geo,
 * market, vnd.youtube) go to other apps through intents, and ordinary URLs load in place. Along
 * the way it tracks currentUrl and lastUrl and expands or collapses the refresh action while
 * loading. The inner WebChromeClient answers geolocation prompts by requesting runtime permissions
 * and parks the WebView callback in geoCallback/geoOrigin until onRequestPermissionsResult settles
 * it. Lifecycle methods forward pause and resume to the WebView and cookie syncing, and keep the
 * resumed flag that gates the offline dialog.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class Website764835 extends MivorioActivity {
    /**
     * -1 means not yet looked up; onCreate fills it once through ActivityLookup.
     */
    int activityIndex = -1;

    WebView webView;
    MenuItem refreshItem;

    /**
     * URL of the last page load that started, excluding about:blank. Refresh and Retry reload it,
     * and showNoInternetDialog compares failing URLs against it.
     */
    private String currentUrl;
    private int pendingId = -1;
    /**
     * While false, sms/smsto links go through launchExternalIntent and unmatched URLs fall to the
     * later branches of handleUrl. While true, handleUrl's last branch loads only web URIs and
     * converts everything else to an external launch.
     */
    private boolean useSystemHandler = false;
    /**
     * True between onResume and onPause; the offline dialog is built only while this is set.
     */
    private boolean resumed;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * start the refresh animation.
     */
    private boolean loading = false;

    /**
     * Both permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handler; while false,
     * every site prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch that drives built-in zoom, zoom support, overview mode and wide viewport
     * together.
     */
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer, stored with geoOrigin while a permission request or rationale
     * dialog is open, and cleared once answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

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
        return getString(R.string.Website764835_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
		    return activityHelper.check(this, "none");
    }

	@Override
    protected final void setLayout() {
	    setContentView(R.layout.webview_main);
    }

    @Override
    public final void setupAds() {
		    super.setupAds();
		    // The same banner load also runs at the end of onCreate.
		    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    protected final void startRefreshAnimation() {
		    // The item exists only after onCreateOptionsMenu, which can run after a page has
		    // already started loading.
		    if (refreshItem != null) {
			      // The expanded action view serves as the loading indicator; onPageFinished
			      // collapses it again.
			      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		    }
	  }

    final class ChromeClient extends WebChromeClient {
		    @Override
        public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota,
                                              final long estimatedDatabaseSize,
                                              final long totalQuota,
                                              final WebStorage.QuotaUpdater quotaUpdater) {
			      // Grants twice the estimated size regardless of current or total quota; for
			      // example, an estimate of 5 MB yields a 10 MB quota.
			      quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		    }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both fine and coarse location must already be granted to allow at once; the last
                // false means the decision is not retained for the origin.
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(Website764835.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                      (android.support.v4.content.ContextCompat.checkSelfPermission(Website764835.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                } else {
                    // Remembered until the permission request result arrives
                    geoCallback = callback;
                    geoOrigin = origin;

                    // When the system advises a rationale, a dialog explains first: OK triggers
                    // the permission request, while Cancel or dismissing the dialog denies the
                    // origin. Otherwise the request is made directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website764835.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
				                      ActivityCompat.shouldShowRequestPermissionRationale(Website764835.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					                  String prompt = getString(R.string.location_permission_request);
					                  DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website764835.this, locationPermissions, 1);

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);

                                    break;
							                  }
						                }
					                };

					                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
						                }
					                };

                          new android.support.v7.app.AlertDialog.Builder(Website764835.this).setMessage(prompt).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(cancelListener).create().show();
                      } else {
                          ActivityCompat.requestPermissions(Website764835.this, locationPermissions, 1);
                      }
                }
            } else {
                // Geolocation is switched off, so the origin is denied without retaining the
                // answer.
                callback.invoke(origin, false, false);
            }
        }
	}

    /**
     * lastUrl holds the most recent URL this client dispatched or let load, so a later about:blank
     * navigation can replay it.
     */
    final class PageClient extends WebViewClient {
        String lastUrl = "";

        @Override
        public final void onLoadResource(final WebView view, final String url) {
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page after showNoInternetDialog
            // swaps in the blank placeholder.
            if (!url.equals("about:blank")) {
				        currentUrl = url;
			      }

            loading = true;

            startRefreshAnimation();
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            loading = false;

            if (refreshItem != null) {
				        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			      }

			      // Flushes cookies to persistent storage after each page completes.
			      CookieSyncManager.getInstance().sync();

			      // When the offline placeholder finishes loading, the back/forward list is wiped,
			      // so Back no longer walks into the failed page or the blank page.
			      if (url.equals("about:blank")) {
				        view.clearHistory();
			      }
        }

        /**
         * Pre-API-24 overload. A null or empty URL is swallowed, because returning true cancels
         * the load.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url == null || url.equals("")) {
				        lastUrl = url;

				        return true;
			      }

            return handleUrl(view, Uri.parse(url));
        }

        /**
         * API 24+ overload; it passes the request's URI straight to handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * Returns true when the navigation was consumed here (launched elsewhere, replayed or
         * replaced), and false to let the WebView load it. Branches are tested in order, so an app
         * link wins over any scheme check.
         */
        private boolean handleUrl(final WebView view, final Uri requestUri) {
            final String scheme = requestUri.getScheme();
            final String url = requestUri.toString();

            // App links are opened outside the WebView; on failure a toast names the URI, and the
            // load is cancelled either way.
            if (UriUtils.isAppLink(requestUri)) {
				        if (!IntentHelper.openUri(Website764835.this, requestUri)) {
					          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(requestUri)), Toast.LENGTH_SHORT).show();
				        }

                lastUrl = requestUri.toString();

				        return true;
			      } else if ("tel".equals(scheme)) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startIntentWithFallback(Intent.ACTION_DIAL,
                                        IntentFactory.buildUri(UriUtils.toTelUri(requestUri), 5432),
                                        R.string.dialer_not_available);
                return true;
            } else if (!useSystemHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // The helper's boolean result is ignored; the link is consumed whether or not an
                // app was found.
                launchExternalIntent(IntentFactory.buildUri(requestUri, 5432), scheme);
                return true;
			      } else if ("mailto".equals(scheme)) {
				        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(requestUri, 5418),
                                        R.string.no_email_clients_configured);
                return true;
			      } else if ("geo".equals(scheme)) {
				        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(requestUri, 5418),
                                        R.string.no_app_found_to_open_map_location);
                return true;
			      } else if ("market".equals(scheme)) {
				        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(requestUri, 5432),
                                        R.string.no_app_found_to_open_market_link);
                return true;
			      } else if ("vnd.youtube".equals(scheme)) {
    		        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(requestUri, 5383),
                                        R.string.no_app_found_to_open_url);
                return true;
			      } else {
				        // Web URIs load in place; any other URI is converted to an external form
				        // and handed to IntentHelper.openUrl. A missing handler only shows a toast
				        // and still consumes the link.
				        if (useSystemHandler) {
					          String launchUrl = null;
					          Uri launchUri = null;

					          try {
                        if (UriUtils.isWebUri(requestUri)) {
                            lastUrl = url;

                            return false;
                        }

						            launchUri = IntentFactory.toExternalUri(requestUri);
						            launchUrl = launchUri.toString();

                        try {
							              IntentHelper.openUrl(view.getContext(), launchUrl);
                        } catch (final ActivityNotFoundException e) {
	    					              Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	    				            }

                        lastUrl = launchUrl;

						            return true;
					          } catch (final Exception e) {
                        String errorMsg;

                        if (UriUtils.isWebUri(requestUri)) {
                            errorMsg = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(requestUri)));
                        } else if (launchUri != null) {
                             errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(launchUri));

                             Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                             lastUrl = launchUrl;

                             return true;
						                } else {
							                errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(requestUri));
		        				        }

						                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        lastUrl = url;
					          }

                    return true;
				        } else if ("file:///android_asset/webkit/".equals(url)) {
    		            return false;
    			      } else if ("about:blank".equalsIgnoreCase(url)) {
    				        // Re-dispatch the last special-scheme link instead of showing a blank page
    				        final Uri launchUri = Uri.parse(lastUrl);
                    boolean hasSpecialSchemeOrLink = false;

                    if (launchUri != null) {
                        final String launchScheme = launchUri.getScheme();

                        // For example, if lastUrl is "smsto:555", handleUrl runs again and reopens
                        // the messaging path, whereas an ordinary https lastUrl is simply reloaded
                        // in the WebView.
                        hasSpecialSchemeOrLink = "mivorio".equals(launchScheme) || "tel".equals(launchScheme) ||
                                    "mailto".equals(launchScheme) || "geo".equals(launchScheme) ||
                                    "market".equals(launchScheme) || "vnd.youtube".equals(launchScheme) ||
                                    "sms".equals(launchScheme) || "smsto".equals(launchScheme);
                    }

                    if (hasSpecialSchemeOrLink) {
                        handleUrl(view, launchUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }

                    return true;
			          } else {
                    // Default path: record the URL and let the WebView load it itself.
                    lastUrl = url;

                    return false;
                }
			      }
		    }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Both error overloads funnel here. The helper acts only when the failing URL equals
            // currentUrl, so failures of images or scripts are ignored.
            showNoInternetDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
		    @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            showNoInternetDialog(view, request.getUrl().toString());
		    }

        @Override
        public final boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
    				// After the renderer dies the WebView is unusable, so it is destroyed and the
    				// field nulled; later lifecycle code null-checks webView. Returning true tells
    				// the system the app handled the crash.
    				if (webView != null) {
                webView.destroy();
                webView = null;
      	    }

      			return true;
      	}

        @Override
        public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Records lastUrl before trying, so an about:blank replay can retry the same link. Any
         * exception becomes a "no app found" toast and a false result.
         */
        private boolean launchExternalIntent(final Uri uri, final String scheme) {
            lastUrl = uri.toString();

            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);

                startActivity(intent);

                return true;
            } catch (final Exception e) {
    		        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Shared launcher for the scheme branches; an errorMsgId of 0 suppresses the failure
         * toast.
         */
        private boolean startIntentWithFallback(final String action, final Uri uri, final int errorMsgId) {
            lastUrl = uri.toString();

            try {
                final Intent intent = new Intent(action, uri);

                startActivity(intent);

                return true;
            } catch (final Exception e) {
                if (errorMsgId != 0) {
                    Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        private void showNoInternetDialog(final WebView view, final String failingUrl) {
            // Only a failure of the main page counts. The error page is replaced by about:blank,
            // and because onPageStarted skips that URL, currentUrl still holds the failed address
            // for Retry.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                // The dialog is built only while the activity is in the foreground and not
                // finishing; otherwise only the blank page is shown.
                if (resumed && !isFinishing()) {
                    final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Website764835.this);

                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");

                    final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    };

                    final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    };

                    alertDialogBuilder.setPositiveButton("Retry", okListener);
                    alertDialogBuilder.setNegativeButton("Cancel", cancelListener);

                    final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
    	  }
    }

    // Calls a WebView lifecycle method by name, ignoring it if unavailable
    private void invokeWebViewMethod(final String methodName) {
		    if (webView != null) {
            try {
                // Looks up a public no-argument WebView method by name; every reflection failure
                // is swallowed, so a missing method silently does nothing.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
		    }
    }

	  @Override
    public void onBackPressed() {
		    super.onBackPressed();
	  }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);

        // The lookup runs only while the field still holds its -1 sentinel.
        if (activityIndex == -1) {
            activityIndex = ActivityLookup.indexOfActivity(this);
        }

		    setActivityTitle(R.string.Website764835_activity_title);

		    // Must run before any CookieSyncManager.getInstance() call in onResume, onPause or
		    // onPageFinished.
		    CookieSyncManager.createInstance(this);

		    webView = findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl call below, so the first navigation is
        // already routed through them.
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
		        webView.getSettings().setGeolocationEnabled(true);
        }

    		webView.setWebViewClient(new PageClient());

        webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    		webView.getSettings().setLightTouchEnabled(true);
    		webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode and third-party cookie control exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
      	}

        // Plugin state is set only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
		        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    		}

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom still works when enabled, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

		    // Downloads go to an app that can view the URL with its MIME type; if none exists, the
		    // URL is passed to IntentHelper.openUrl instead.
		    webView.setDownloadListener(new DownloadListener() {

			      public final void onDownloadStart(final String url,
                                              final String userAgent,
                                              final String contentDisposition,
                                              final String mimetype,
                                              final long contentLength) {
				        final Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
				        downloadIntent.setDataAndType(Uri.parse(url), mimetype);

				        try {
					          startActivity(downloadIntent);
				        } catch (final android.content.ActivityNotFoundException e) {
					          IntentHelper.openUrl(webView.getContext(), url);
				        }
			      }
		    });

        String navigationPage = "";

		    final Intent navigationIntent = getIntent();

        if (navigationIntent != null) {
		        navigationPage = navigationIntent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
        }

        // getStringExtra returns null when the extra is absent, hence the null check before the
        // empty check.
        if (navigationPage != null && !navigationPage.equals("")) {
		        final String url = "file:///android_asset/Website764835" + navigationPage;

		        webView.loadUrl(url);
    		} else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
        				webView.loadUrl(getString(R.string.Website764835_webview_content));
          	}
		    }

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	  }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
		    final MenuInflater inflater = getMenuInflater();

		    inflater.inflate(R.menu.webview_options_menu, menu);

        // The item is captured for the page callbacks; if a load began before the menu existed,
        // the animation starts now.
        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
			      startRefreshAnimation();
        }

		    return super.onCreateOptionsMenu(menu);
	  }

	  @Override
    public void onDestroy() {
		    super.onDestroy();
		    // webView may already be null after a renderer crash.
		    if (webView != null) {
			      webView.destroy();
		    }
	  }

	  @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through WebView history first and falls through to the default handling
            // only when there is no history or no WebView.
            if (webView != null && webView.canGoBack()) {
				        webView.goBack();

                return true;
			      }
		    }

        return super.onKeyDown(keyCode, event);
	  }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (webView != null) {
			          // currentUrl is preferred over reload() because after an error the WebView
			          // shows about:blank while currentUrl still names the failed page; reload()
			          // applies only before any page has started.
			          if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }

        	  return true;
        }

		    return super.onOptionsItemSelected(item);
	  }

	  @Override
    public void onPause() {
		    super.onPause();

        // Pauses the WebView through the reflection helper, which ignores the call if the method
        // cannot be invoked.
        invokeWebViewMethod("onPause");

		    // Cookie syncing stops while paused; onResume restarts it.
		    CookieSyncManager.getInstance().stopSync();

        resumed = false;
	  }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // Only request code 1 with a pending geolocation callback is handled here; everything else
        // goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean locationGranted = false;

            // Allowed only if the result array is non-empty and every entry is granted. An empty
            // array counts as denial, and [GRANTED, DENIED] yields false.
            if (grantResults.length > 0) {
                locationGranted = true;

                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        locationGranted = false;

                        break;
                    }
                }
            }

			      geoCallback.invoke(geoOrigin, locationGranted, false);
            // Clearing both fields stops a later result from answering a prompt that was already
            // settled.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	  @Override
    public void onResume() {
		    super.onResume();

        // Resumes the WebView through the same reflection helper used in onPause.
        invokeWebViewMethod("onResume");

		    CookieSyncManager.getInstance().startSync();

        // Set last, once the WebView and cookie sync are running again, so the offline dialog is
        // allowed from this point.
        resumed = true;
	  }

	  @Override
    public void onSaveInstanceState(final Bundle bundle) {
		    super.onSaveInstanceState(bundle);
		    if(webView != null) {
			      // save the webView's state only if it still exists
			      webView.saveState(bundle);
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
}
