/*
 * Runs one WebView screen that opens an asset page named in the launching intent, a saved WebView
 * state, or a configured start URL, and keeps the view in step with the activity lifecycle.
 * ChromeClient answers geolocation prompts and hands any runtime permission request to
 * onRequestPermissionsResult through pendingLocationCallback and pendingOrigin. PageClient routes
 * each navigation: listed schemes go to external intents, web links stay in the view, and a failed
 * main page is swapped for about:blank with a retry dialog. The activity and both clients share
 * currentUrl, loading and refreshItem, so the refresh menu item can show progress and reload the
 * last real page.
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
import android.support.v4.content.ContextCompat;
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

public class Website764830 extends MivorioActivity
{
	/**
	 * Set from the layout in onCreate and cleared when the render process is gone, so later uses
	 * check it for null.
	 */
	WebView webView;
	/**
	 * Last page started other than about:blank; refresh and retry reload it, and errors for any
	 * other URL are ignored.
	 */
	private String currentUrl;
	/**
	 * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
	 * collapsed when it finishes.
	 */
	MenuItem refreshItem;
	/**
	 * -1 means not yet looked up; onCreate fills it once from ActivityLookup.
	 */
	int activityIndex = -1;
	/**
	 * True between onResume and onPause; the offline dialog is only shown while this holds.
	 */
	private boolean resumed;
	private int pendingCode = -1;
	/**
	 * When true, every URI that is not a web URI and not caught by the fixed scheme checks is
	 * converted and opened in another app, and sms/smsto links take that path instead of
	 * openExternalApp.
	 */
	private boolean externalOpenEnabled = false;
	/**
	 * True from onPageStarted to onPageFinished, so a menu created mid-load can restore the busy
	 * state.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView setting in onCreate and the prompt answers; while false every
	 * geolocation prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds the WebView's prompt while a permission request or rationale dialog is open; a newer
	 * prompt overwrites an older one.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingOrigin = null;
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Static, so every instance of this screen shares the same helper.
	 */
	private static MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final String getActivityName() {
		return "Website";
	}

	@Override
	protected final boolean isContentActivity() {
		return false;
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Website764830_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
        return adHelper.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, layout, AdConfig.AdPlacement.CONTENT);
	}

	final class ChromeClient extends WebChromeClient {

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize*2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse must already be granted to allow at once; retain is false,
				// so the WebView asks again next time.
				if (ContextCompat.checkSelfPermission(Website764830.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Website764830.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking so the dialog listeners or onRequestPermissionsResult
					// can answer the page later.
					pendingLocationCallback = callback;
					pendingOrigin = origin;

					// A rationale dialog is shown first when the user has denied either permission
					// before.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764830.this, Manifest.permission.ACCESS_FINE_LOCATION)
						|| ActivityCompat.shouldShowRequestPermissionRationale(Website764830.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// OK starts the system request; its result arrives in
										// onRequestPermissionsResult with code 1.
										ActivityCompat.requestPermissions(Website764830.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingLocationCallback.invoke(pendingOrigin, false, false);
										break;
								}
							}
						};
						// Dismissing the dialog without a button counts as a denial, so the page
						// is not left waiting.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public final void onCancel(DialogInterface dialog) {
								pendingLocationCallback.invoke(pendingOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764830.this);
						builder.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(cancelListener)
							.create().show();
					} else {
						// No rationale needed, so the system request is made directly.
						ActivityCompat.requestPermissions(Website764830.this, locationPermissions, 1);
					}
				}
			} else {
				// Geolocation off: deny without asking.
				callback.invoke(origin, false, false);
			}
		}

	}

	/**
	 * Decides for each navigation whether the WebView loads it or something else handles it, and
	 * remembers the last handled URL for recovery after the blank error page.
	 */
	final class PageClient extends WebViewClient {
		/**
		 * Last URL this client loaded or sent elsewhere; replayed when the view is sent to
		 * about:blank.
		 */
		String lastUrl = "";

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Null or empty URLs are consumed so the WebView loads nothing.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);

			// Older entry point; the request-based overload below shares the same routing in
			// handleUrl.
			return handleUrl(view, uri);
		}

		/**
		 * Returns true when the WebView must not load the URI itself. Checks run in order: app
		 * links, fixed schemes, external mode, then the asset, blank and default cases.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App links are always consumed, whether or not an app opened them; failure only shows
			// a toast.
			if (UriUtils.isAppLink(uri)) {
				boolean opened = IntentHelper.openUri(Website764830.this, uri);

				if (!opened) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url,
						UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;
			}

			// Default schemes that should be routed to intents
			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in instead of placing the
				// call.
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalOpenEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalApp(IntentFactory.buildUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			// External mode: web URIs stay in the view, all others are converted and opened
			// outside.
			if (externalOpenEnabled) {
				String adjusted = null;
				Uri uri2 = null;
				try {
					if (UriUtils.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}

					uri2 = IntentFactory.toExternalUri(uri);
					adjusted = uri2.toString();

					try {
						IntentHelper.openUrl(view.getContext(), adjusted);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = adjusted;
					return true;
				} catch (Exception e) {
					if (UriUtils.isWebUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (uri2 != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri2)), Toast.LENGTH_SHORT).show();
						lastUrl = adjusted;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
				}
				// Any failure that reaches here is still consumed, so the WebView does not try the
				// URI.
				lastUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				Uri lastUri = Uri.parse(lastUrl);
				boolean hasSpecialSchemeOrLink = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					hasSpecialSchemeOrLink = "mivorio".equals(lastScheme)
						|| "tel".equals(lastScheme)
						|| "mailto".equals(lastScheme)
						|| "geo".equals(lastScheme)
						|| "market".equals(lastScheme)
						|| "vnd.youtube".equals(lastScheme)
						|| "sms".equals(lastScheme)
						|| "smsto".equals(lastScheme);
				}
				if (hasSpecialSchemeOrLink) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Any other URL loads in place and is remembered.
				lastUrl = url;
				return false;
			}
		}

		/**
		 * lastUrl is recorded before the attempt, so a failed launch is still remembered; any
		 * exception gives a toast and false.
		 */
		private boolean openExternalApp(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * An errorMessage of 0 means a failed launch shows no toast.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final void onPageStarted (WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps the real page for refresh and retry after
			// an error.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Collapsing the action view ends the busy indicator that onPageStarted began.
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Cookies are flushed to storage after every finished page.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Clearing history here removes all back entries, so Back in onKeyDown no longer
				// walks through earlier pages.
				view.clearHistory();
			}
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showOfflineDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This overload also fires for subresources; showOfflineDialog ignores any URL other
			// than currentUrl.
			showOfflineDialog(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
			// The view is destroyed and nulled; returning true tells the system the app handled
			// the loss, and later code checks webView for null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		/**
		 * Acts only when the failing URL is the current page: it shows about:blank, then offers a
		 * retry that reloads currentUrl as it stands at click time.
		 */
		private void showOfflineDialog(final WebView view, String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");

				// A dialog needs a visible activity, so none is shown while paused or finishing.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764830.this);
					builder
						.setTitle("No Internet connection")
						.setMessage("Please check your connection and try again.")
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								if (currentUrl != null) {
									view.loadUrl(currentUrl);
								}
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					builder
						.create().show();
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
	}

	/**
	 * Expanding the refresh item's action view marks a load in progress.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @SuppressWarnings("deprecation")
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is looked up once per instance.
        if (activityIndex == -1) {
            activityIndex = ActivityLookup.indexOfActivity(this);
        }

		setActivityTitle(R.string.Website764830_activity_title);

		// set the cookie syncer
		CookieSyncManager.createInstance(this);

		// grab the webview
		webView = findViewById(R.id.webView1);
		
		// set interface and extend some functionality
		webView.setWebChromeClient(new ChromeClient());
		// Only the WebView setting depends on this; ChromeClient still denies prompts when the
		// flag is off.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());
		
		// enable javascript
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, mixed content and third-party cookies are off by default, so both
			// are switched on here.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom stays when zoomEnabled, but the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled); 
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled); 
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads go to an app that views the MIME type; if none exists the URL is opened
		// through IntentHelper.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype,
			long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e1) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String pageName = "";
		Intent intent = getIntent();
		if (intent != null) {
			pageName = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		if (pageName != null && !pageName.equals("")) {
			String url = "file:///android_asset/Website764830" + pageName;

			// load the inital page from assets
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// load the initial url
			webView.loadUrl(getString(R.string.Website764830_webview_content));
		}
		LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, layout, AdConfig.AdPlacement.CONTENT);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saves the WebView's state
		if (webView != null) {
			// Skipped when the render process was lost and the view nulled.
			webView.saveState(outState);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// The menu may be built after a load began, so the busy state is re-applied.
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// currentUrl is preferred over reload because after an error the view shows
				// about:blank, and reload would repeat the blank page.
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void callWebViewMethod(String name) {
		if (webView != null) {
			try {
				// Looks up a public no-argument method by name; exceptions thrown inside the
				// method are swallowed too.
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView is paused, cookie sync stopped, and resumed cleared so no offline dialog
		// opens in the background.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Check if this is a location permission request
		if (requestCode == 1 && pendingLocationCallback != null && pendingOrigin != null) {
			boolean result = false;
			// An empty result array counts as denied, and every entry must be granted, e.g. fine
			// granted but coarse denied gives false.
			if (grantResults.length > 0) {
				result = true;

				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						result = false;
						break;
					}
				}
			}
			pendingLocationCallback.invoke(pendingOrigin, result, false);
			// Cleared so a later result cannot answer the same prompt twice.
			pendingLocationCallback = null;
			pendingOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
