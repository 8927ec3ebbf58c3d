/*
 * Hosts one WebView that opens one of three pages: a bundled asset page named by an intent extra,
 * its saved state, or a configured start URL. PageClient records the URL of each page load that
 * starts and of each link it handles. It sends non-web schemes and app links to other apps through
 * intents. When the current page fails, it shows about:blank and a retry dialog. ChromeClient
 * answers geolocation prompts, and it keeps the WebView callback and origin in fields until
 * onRequestPermissionsResult settles them under request code 1. Lifecycle methods pause and resume
 * the WebView and cookie syncing, and the refresh menu item stays expanded while a page loads.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

public class Website764826 extends MivorioActivity {
	/**
	 * -1 marks "not looked up yet", so onCreate asks ActivityLookup only while the field still
	 * holds it.
	 */
	int activityIndex = -1;

	@Override
	protected final boolean isContentActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		Resources r = getResources();
		return r.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityName() {
		return "Website";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Website764826_activity_title);
	}



	/**
	 * Static, so every instance of this activity shares one checker; shouldShowAds passes it the
	 * fixed key "none".
	 */
	private static ActivityHelper gateChecker = new ActivityHelper();
	@Override
	protected final boolean shouldShowAds() {
		return gateChecker.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds() {
		// The banner goes into contentAdLayout after the superclass setup runs.
		super.setupAds();

		LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adsLayout, AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * True between onResume and onPause; handleLoadError only builds its dialog while this is set.
	 */
	private boolean resumed;
	/**
	 * URL of the last page load that started, excluding about:blank, so it still names the real
	 * page after an error replaces the content; refresh and Retry reload it.
	 */
	private String currentUrl;

	WebView webView;
	private int lastTaskId = -1;

	/**
	 * When true, sms and smsto links skip the in-app intent, and every non-web URI goes through
	 * the external-opening branch of handleUrlScheme.
	 */
	private boolean openExternally = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it when the
	 * menu is built during a load.
	 */
	private boolean pageLoading = false;

	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] LOCATION_PERMISSIONS = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
	};
	/**
	 * Read once in onCreate for the WebView setting, and on every prompt in ChromeClient; while
	 * false, each geolocation prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Callback and origin wait here while the runtime permission request is open, and are cleared
	 * once the result is delivered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Calls a public no-argument WebView method by name through reflection. It does nothing while
	 * webView is null, for example after onRenderProcessGone, and it ignores any reflection
	 * failure, so a lifecycle hook never throws from here.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
				// Method not available on this WebView; ignored.
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764826_activity_title);

		// Creates the CookieSyncManager that onPause, onResume and onPageFinished later fetch with
		// getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);

		// Setup web chrome client to handle database quota and geolocation prompts.
		webView.setWebChromeClient(new ChromeClient());

		// Checked only at creation, so changing geolocationEnabled later leaves this setting as it
		// is.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, under the app's private data
        // directory.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and the third-party cookie switch need Lollipop, so older releases
		// keep their defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		// enablePlugins is marked for Gingerbread, so it only runs on releases above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			enablePlugins();
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Hides the on-screen zoom buttons, while pinch zoom still follows zoomEnabled.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Hands each download URL and its MIME type to whatever app views them; when no activity
		// matches, IntentHelper.openUrl gets the bare URL instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navPage = "";

		Intent i = getIntent();
		if (i != null) {
			// getStringExtra returns null when the extra is missing, so navPage can become null
			// here despite its "" start value.
			navPage = i.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals("")) {
			String htmlUrl = "file:///android_asset/Website764826" + navPage;
			webView.loadUrl(htmlUrl);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Website764826_webview_content));
		}

		LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adsLayout, AdConfig.AdPlacement.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so updateRefreshIcon and onPageFinished can expand and collapse it as the loading
		// indicator.
		refreshItem = menu.findItem(R.id.refresh);

		// A load that began before the menu existed found refreshItem null in onPageStarted, so
		// the item is expanded now.
		if (pageLoading) {
			updateRefreshIcon();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView may already be destroyed and nulled by onRenderProcessGone.
		if (webView != null) {
			webView.destroy();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; only when there is none does the activity's
		// own handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	MenuItem refreshItem;

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Loading currentUrl rather than calling reload() matters after an error,
					// because the WebView then shows about:blank, and reload() would only reload
					// that blank page.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	protected final void updateRefreshIcon() {
		if (refreshItem != null) {
			// The expanded action view serves as the loading state; onPageFinished collapses it.
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		callWebViewMethod("onPause");

		// Paired with startSync in onResume, so cookies only sync while the activity is in the
		// foreground.
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a code-1 result with a waiting geolocation prompt is handled here; every other
		// result goes to the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allowed = false;

			// An empty result, as from an interrupted request, counts as denied; otherwise every
			// entry must be granted. For example, {GRANTED, DENIED} leaves allowed false.
			if (grantResults.length > 0) {
				allowed = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allowed = false;
						break;
					}
				}
			}

			// The third argument false asks the WebView not to remember this decision, so the
			// origin is asked again next time.
			pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
			// Clearing both fields stops a later code-1 result from answering a callback that has
			// already been used.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		callWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void enablePlugins() {
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved state is restored in onCreate only when the intent carries no navigation
			// page.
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

	final class PageClient extends WebViewClient {
		/**
		 * Last URL that a link handler dealt with; the about:blank branch of handleUrlScheme
		 * replays it.
		 */
		String lastLoadedUrl = "";

		@Override
		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final void onReceivedError (WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
			// Both error overloads pass a URL string to one shared handler.
			handleLoadError(webView, request.getUrl().toString());
		}

		@Override
		public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			handleLoadError(webView, failingUrl);
		}

		private void handleLoadError(final WebView webView, String failingUrl) {
			// Errors for subresources whose URL differs from currentUrl are ignored. about:blank
			// replaces the failed page, and onPageStarted does not record it, so currentUrl keeps
			// the failing URL for Retry.
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				webView.loadUrl("about:blank");
				// The dialog is skipped when the activity is paused or finishing, since its window
				// may be going away.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(Website764826.this);
					dialog.setTitle("No Internet connection");
					dialog.setMessage("Please check your connection and try again.");
					dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								webView.loadUrl(currentUrl);
							}
						}
					});
					dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}
			}
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageFinished(WebView webView, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();

			// Dropping history at the blank placeholder keeps the back key from stepping through
			// the error page, at the cost of the whole back stack.
			if (url.equals("about:blank")) {
				webView.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
			// about:blank is skipped so the error placeholder never overwrites the URL that
			// refresh and Retry use.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			updateRefreshIcon();
		}

		@Override
		public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
			// The dead WebView is destroyed and the field nulled; the null checks in onDestroy,
			// onKeyDown, refresh and callWebViewMethod rely on this. Returning true keeps the app
			// process alive.
			if (Website764826.this.webView != null) {
				Website764826.this.webView.destroy();
				Website764826.this.webView = null;
			}

			// Return true to indicate that you handled the crash. We
			// will not kill the host app.
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
			return super.shouldInterceptRequest(webView, url);
		}

		@Override
		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrlScheme(webView, uri);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A null or empty URL is swallowed: the WebView loads nothing, and lastLoadedUrl takes
			// that value.
			if (url == null || url.equals("")) {
				lastLoadedUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			return handleUrlScheme(webView, uri);
		}

		/**
		 * Returning true keeps the WebView from loading the URI, and false lets it load. Checks
		 * run in a fixed order: app links, then the fixed schemes, then the openExternally branch,
		 * then the asset and about:blank cases, and finally a plain in-WebView load.
		 */
		private boolean handleUrlScheme(WebView webView, Uri uri) {
			String scheme = uri.getScheme();
			String urlStr = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website764826.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastLoadedUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				startUriIntent(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			}

            // While openExternally is false, sms and smsto links open through an app intent.
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {

				Uri newUri = IntentFactory.buildUri(uri, 5432);
				openUriInApp(newUri, scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				startUriIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				startUriIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				startUriIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				startUriIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}

			// Web URIs still load in the WebView. Any other URI is converted by toExternalUri and
			// opened outside. If conversion or opening throws anything but
			// ActivityNotFoundException, the code falls through to the toasts below, where newUri
			// shows whether conversion got that far.
			if (openExternally) {
				Uri newUri = null;
				try {
					if (UriUtils.isWebUri(uri)) {
						lastLoadedUrl = urlStr;
						return false;
					}

					newUri = IntentFactory.toExternalUri(uri);
					String processedUrl = newUri.toString();
					try {
						IntentHelper.openUrl(webView.getContext(), processedUrl);
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}

					lastLoadedUrl = processedUrl;
					return true;
				}
				catch (Exception e) {
					// Nothing to do.
				}

				if (UriUtils.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
							Toast.LENGTH_SHORT).show();
				}
				else {
					if (newUri != null) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)),
								Toast.LENGTH_SHORT).show();
						lastLoadedUrl = newUri.toString();
						return true;
					}

					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastLoadedUrl = urlStr;
				return true;
			}

			// Check if it's "file:///android_asset/webkit/" url. If it is, open it
			// in the webView.
			if ("file:///android_asset/webkit/".equals(urlStr)) {
				return false;
			}

			if ("about:blank".equalsIgnoreCase(urlStr)) {
				boolean processUrl = false;
				Uri last = Uri.parse(lastLoadedUrl);
				if (last != null) {
					String lastScheme = last.getScheme();
					processUrl = "mivorio".equals(lastScheme) ||
							"tel".equals(lastScheme) ||
							"mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) ||
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) ||
							"smsto".equals(lastScheme);
				}

				if (processUrl) {
					handleUrlScheme(webView, last);
				}
				else {
					webView.loadUrl(lastLoadedUrl);
				}
				return true;
			}

			// Any other URL loads in the WebView and is remembered as the last handled link.
			lastLoadedUrl = urlStr;
			return false;
		}

		private boolean openUriInApp(Uri uri, String scheme) {
			// Recorded before the attempt, so the about:blank replay sees this URI even when no
			// app could open it.
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		private boolean startUriIntent(String action, Uri uri, int errorStringResId) {
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				// A resource id of 0 suppresses the toast, and the failure then only shows in the
				// false return value.
				if (errorStringResId != 0) {
					Toast.makeText(getApplicationContext(),
							errorStringResId,
							Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
												  long currentQuota, long estimatedSize,
												  long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size and ignores the current quota; for example, an
			// estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Allowed at once only when both permissions are already granted; otherwise the
				// prompt waits in the pending fields until the runtime request answers.
				if (ContextCompat.checkSelfPermission(Website764826.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Website764826.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

					// All location permissions are granted.
					callback.invoke(origin, true, false);
				}
				else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// A rationale dialog appears first when the system reports an earlier denial;
					// OK then requests both permissions under code 1.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764826.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website764826.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

						// The user has denied the permissions before.
						// Show a dialog explaining the request, and if the user agrees,
						// ask for the location permissions again.

						String alertString = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website764826.this, LOCATION_PERMISSIONS, 1);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// Declining or cancelling the rationale dialog denies the
										// origin without asking the system.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Website764826.this);
						alertDialogBuilder.setMessage(alertString)
								.setPositiveButton(android.R.string.ok, buttonListener)
								.setNegativeButton(android.R.string.cancel, buttonListener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();

					}
					else {
						ActivityCompat.requestPermissions(Website764826.this, LOCATION_PERMISSIONS, 1);
					}
				}
			}
			else {
				// Access is set to "never allow".
				callback.invoke(origin, false, false);
			}
		}
	}
}
