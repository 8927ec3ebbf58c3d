/*
 * Hosts one WebView that shows either a bundled asset page or a configured start URL, and routes
 * page events, load errors, location prompts and non-web links through the two inner client
 * classes. onCreate configures the view and picks the first page. The lifecycle callbacks pause
 * and resume the view through reflection and stop or start cookie syncing; the `resumed` flag they
 * set decides whether the connection-error dialog may appear. WebClient records currentUrl as
 * pages start and lastUrl as links are handled, so the refresh item, the Retry button and
 * about:blank navigations can reload or re-dispatch the last real target. ChromeClient keeps a
 * pending geolocation callback and origin in fields until onRequestPermissionsResult answers it
 * for request code 1.
 */
package com.mivorio.dev880850.app1011919;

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

/**
 * Screen that supplies its name, title, layout and ad placement through the base-class hooks below
 * and owns the WebView's whole lifecycle.
 */
public class Website764831 extends MivorioActivity {

	/**
	 * Static, so one helper is shared by every instance; in this class it is read only by
	 * shouldShowAds.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	WebView webView;

	MenuItem refreshItem;

	int activityIndex = -1;

	private int navIndex = -1;

	/**
	 * When true, handleUrl lets web URIs load in place and hands other schemes to outside apps,
	 * and the special sms/smsto handling is skipped.
	 */
	private boolean externalLinksEnabled = false;

	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it because the
	 * menu can be built after a load has already begun.
	 */
	private boolean loadingPage = false;

	/**
	 * Gates both the WebView geolocation setting and ChromeClient's prompt handling; while false,
	 * every location prompt is denied.
	 */
	private boolean geolocationEnabled = false;

	/**
	 * One switch drives the built-in zoom, zoom support, overview mode and wide viewport settings
	 * together in onCreate.
	 */
	private boolean zoomEnabled = true;

	@Override
	protected boolean isContentActivity() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityName() {
		return "Website";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Website764831_activity_title);
	}

	@Override
	protected boolean shouldShowAds() {
		return activityHelper.check(this, "none");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void setupAds() {
		super.setupAds();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * refreshItem stays null until the options menu exists, so an early call does nothing and
	 * onCreateOptionsMenu replays it if a load is still running.
	 */
	protected void showRefreshing() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Requested together under request code 1, the code onRequestPermissionsResult matches before
	 * answering the pending WebView callback.
	 */
	private static String[] LOCATION_PERMISSIONS = new String[]{
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// -1 marks an activity index that has not been looked up yet.
		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764831_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// this one enables Javascript popups
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The storage path is built from the package name, giving
		// "/data/data/<package>/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookie acceptance exist only from Lollipop on, so
		// they are set only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom stays available while the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app that handles its MIME type; if none exists, the URL is
		// opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navName = "";
		Intent intent = getIntent();
		if (intent != null) {
			navName = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		if (navName != null && !navName.equals("")) {
			String url = "file:///android_asset/Website764831" + navName;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website764831_webview_content));
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Cached so showRefreshing and onPageFinished can expand or collapse the refresh spinner
		// later.
		refreshItem = menu.findItem(R.id.refresh);
		if (loadingPage) {
			showRefreshing();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// webView can already be null here if onRenderProcessGone destroyed it.
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; only when there is nothing to go
		// back to does the activity get the default handling.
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
					// currentUrl is preferred because after a load error the view shows
					// about:blank, and a plain reload would only reload that blank page.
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

		// Looks up WebView's public no-argument onPause by name; any lookup or call failure is
		// ignored.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Cleared so showErrorDialog does not build a dialog while the activity is in the
		// background.
		resumed = false;

	}

	private GeolocationPermissions.Callback locationCallback = null;

	private String locationOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only answers when a location prompt is pending; any other request code goes to the base
		// class.
		if (requestCode == 1 && locationCallback != null && locationOrigin != null) {
			boolean success = false;
			// Success needs a non-empty result with every permission granted; an empty array,
			// which the platform returns when the request is interrupted, counts as denial.
			if (grantResults.length > 0) {
				boolean all = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						all = false;
						break;
					}
				}
				success = all;
			}
			// The final false tells the WebView not to retain the decision, so the page's next
			// location request prompts again.
			locationCallback.invoke(locationOrigin, success, false);
			// Cleared so a later result cannot answer the same prompt twice.
			locationCallback = null;
			locationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(method);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
				// Method not found.
			} catch (IllegalAccessException e) {
				// Access denied.
			} catch (InvocationTargetException e) {
				// An exception was thrown
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		if (webView != null) {
			// Stores the back/forward list in the bundle; onCreate restores it only when no
			// navigation extra is present.
			webView.saveState(saveState);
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
	 * Last URL whose load started, except about:blank; used by refresh, Retry and the check in
	 * showErrorDialog.
	 */
	private String currentUrl;

	/**
	 * Handles storage quota and geolocation requests from page content.
	 */
	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, for example 10 MB when the page estimates 5 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Answers at once only when both fine and coarse location are already granted.
				if (ContextCompat.checkSelfPermission(Website764831.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website764831.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Parked until onRequestPermissionsResult or the rationale dialog answers it.
					locationCallback = callback;
					locationOrigin = origin;
					// When the system asks for a rationale, a dialog explains it first: OK
					// requests the permissions, while Cancel or dismissing the dialog denies the
					// origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764831.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website764831.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website764831.this, LOCATION_PERMISSIONS, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										locationCallback.invoke(locationOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								locationCallback.invoke(locationOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Website764831.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Website764831.this, LOCATION_PERMISSIONS, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

	}

	private boolean resumed;

	/**
	 * Tracks page loads, shows the error dialog and decides which navigations leave the WebView.
	 */
	final class WebClient extends WebViewClient {

		@Override
		public void onLoadResource(final WebView view, final String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Collapses the refresh spinner and pushes cookies to storage. Clearing history on
			// about:blank means the back key then leaves the activity instead of returning to
			// earlier pages.
			loadingPage = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Skipping about:blank keeps currentUrl pointing at the page that failed, so Retry and
			// refresh reload it.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			loadingPage = true;
			showRefreshing();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
			// Errors on subresources reach this too; showErrorDialog only acts when the failing
			// URL is the current page.
			showErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			final String failingUrl = request.getUrl().toString();
			showErrorDialog(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and nulls the view after its renderer dies; returning true reports the
			// crash as handled so the app process is not killed. Later code null-checks webView
			// for this reason.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading, and lastUrl records it.
			if (url != null && !url.equals("")) {
				return handleUrl(view, Uri.parse(url));
			} else {
				lastUrl = url;
				return true;
			}
		}

		/**
		 * Target of the last handled link; an about:blank navigation replays it.
		 */
		String lastUrl = "";

		/**
		 * Returns false with a toast if building or starting the intent throws; lastUrl is updated
		 * first either way.
		 */
		private boolean launchIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * An errorMessage of 0 means a failure is silent, with no toast.
		 */
		private boolean launchActionIntent(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		private void showErrorDialog(final WebView view, final String url) {
			// Replaces the failed page with about:blank, and shows the dialog only while the
			// activity is resumed and not finishing.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !Website764831.this.isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764831.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								// Retry reloads currentUrl, which the blank page did not
								// overwrite.
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Returns true when the link is consumed, so the WebView does not load it, and false to
		 * let the WebView load it in place.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String url = uri.toString();

			// Mivorio URIs are always consumed, even when opening fails.
			if (UriUtils.isAppLink(uri)) {
				if (IntentHelper.openUri(Website764831.this, uri)) {
					// Good.
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else {

				// Each fixed scheme below is rewritten through IntentFactory.buildUri and sent to
				// an outside app. It always returns true, so a failed launch shows a toast but
				// never loads in the WebView.
				if ("tel".equals(scheme)) {
					Uri newUri = IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432);
					launchActionIntent(Intent.ACTION_DIAL, newUri, R.string.dialer_not_available);
					return true;
				}
				// sms and smsto links get this handling only while external links are disabled;
				// otherwise they fall to the external branch.
				if (!externalLinksEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					Uri newUri = IntentFactory.buildUri(uri, 5432);
					launchIntent(newUri, scheme);
					return true;
				}
				if ("mailto".equals(scheme)) {
					Uri newUri = IntentFactory.buildUri(uri, 5418);
					launchActionIntent(Intent.ACTION_VIEW, newUri, R.string.no_email_clients_configured);
					return true;
				}
				if ("geo".equals(scheme)) {
					Uri newUri = IntentFactory.buildUri(uri, 5418);
					launchActionIntent(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_map_location);
					return true;
				}
				if ("market".equals(scheme)) {
					Uri newUri = IntentFactory.buildUri(uri, 5432);
					launchActionIntent(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_market_link);
					return true;
				}
				if ("vnd.youtube".equals(scheme)) {
					Uri newUri = IntentFactory.buildUri(uri, 5383);
					launchActionIntent(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_url);
					return true;
				}
				// Web URIs load in place; other schemes are converted by
				// IntentFactory.toExternalUri and opened outside, with a toast if no app can take
				// them.
				if (externalLinksEnabled) {
					Uri fallbackUri = null;
					String fallbackUrl = null;
					try {
						if (UriUtils.isWebUri(uri)) {
							lastUrl = url;
							return false;
						}
						fallbackUri = IntentFactory.toExternalUri(uri);
						fallbackUrl = fallbackUri.toString();
						try {
							try {
								IntentHelper.openUrl(view.getContext(), fallbackUrl);
							} catch (ActivityNotFoundException ex2) {
								Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
							}
							lastUrl = fallbackUrl;
							return true;
						} catch (Exception ex2) {
							// Can't open URL.
						}
					} catch (Exception ex) {
						// Can't build a fallback URI.
					}
					// Reached only after an exception; the toast names the original URI, or the
					// converted one when conversion succeeded, in which case lastUrl takes that
					// converted URL.
					if (UriUtils.isWebUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (fallbackUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
						lastUrl = fallbackUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				} else {
					// This asset URL is always let through to load in place.
					if ("file:///android_asset/webkit/".equals(url)) {
						return false;
					} else if ("about:blank".equalsIgnoreCase(url)) {
						uri = Uri.parse(lastUrl);
						if (uri == null) {
							view.loadUrl(lastUrl);
							return true;
						}
						final String lastScheme = uri.getScheme();
						if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
							handleUrl(view, uri);
						} else {
							view.loadUrl(lastUrl);
						}
						return true;
					}
					// Every other URL loads in place and becomes lastUrl.
					lastUrl = url;
					return false;
				}
			}
		}

	}

}
