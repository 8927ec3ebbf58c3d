/*
 * Shows a WebView screen whose first page is a bundled asset path from an intent extra, a saved
 * WebView state, or a default URL from a string resource, in that order of preference.
 * PageWebViewClient decides for each navigation whether the WebView loads it or another app is
 * started, and records lastUrl so a later landing on about:blank can be sent back there.
 * ChromeWebClient answers geolocation prompts, parking the callback in pendingGeoCallback and
 * pendingGeoOrigin until a dialog button or onRequestPermissionsResult answers it. Lifecycle
 * methods forward pause and resume to the WebView, start and stop cookie syncing, and keep resumed
 * current so error dialogs appear only while the screen is in the foreground.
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
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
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

public class Website764828 extends MivorioActivity {

	/**
	 * Static, so every instance shares one helper; here it is read only by shouldShowAds.
	 */
	private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
	/**
	 * -1 means the index has not been looked up yet; onCreate fills it in.
	 */
	int activityIndex = -1;
	WebView webView;
	MenuItem refreshItem;
	/**
	 * URL of the last page load that started, never about:blank; refresh and the error dialog's
	 * Retry reload it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is true.
	 */
	private boolean resumed;
	private int pendingCode = -1;
	/**
	 * When true, non-web links are converted and opened in other apps, and sms/smsto links skip
	 * their own branch and fall into that path.
	 */
	private boolean externalLinks = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
	 * can restart the refresh animation.
	 */
	private boolean loading = false;
	/**
	 * With false, onCreate leaves WebView geolocation off and every prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives the built-in zoom, zoom support, overview mode and wide viewport settings
	 * together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Held between asking for location permission and getting the answer; both are set together
	 * and cleared together.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Requested together under request code 1, the code onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = new String[]{
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String method) {
		// webView is null after onRenderProcessGone, so lifecycle forwarding stops from then on.
		if (webView == null) {
			return;
		}
		try {
			// getMethod finds only public methods, inherited ones included; if the lookup or the
			// call fails, nothing happens.
			Method m = WebView.class.getMethod(method);
			m.invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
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
		return getString(R.string.Website764828_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return helper.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayout, AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it
	 * again.
	 */
	protected final void animateRefresh() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	// WebChromeClient
	final class ChromeWebClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url_origin, String db_name,
												  long current_quota, long estimated_size, long total_used_quota,
												  WebStorage.QuotaUpdater quota_updater) {
			// Grants twice the size the page estimates and ignores the current quota; an estimate
			// of 5 MB gives a quota of 10 MB.
			quota_updater.updateQuota(estimated_size * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Allows the prompt at once only when fine and coarse location are both granted;
			// otherwise it asks first.
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website764828.this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					&& android.support.v4.content.ContextCompat.checkSelfPermission(Website764828.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
					// The third argument false means the answer is not remembered, so the origin
					// is prompted again next time.
					callback.invoke(origin, true, false);
				} else {
					// Stored so the permission result or the dialog can answer the WebView later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// With no rationale due for either permission, the system dialog is shown
					// directly; otherwise an explanation comes first.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website764828.this, Manifest.permission
						.ACCESS_FINE_LOCATION)
						&& !ActivityCompat
						.shouldShowRequestPermissionRationale(Website764828.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website764828.this, locationPermissions, 1);
					} else {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialogInterface, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website764828.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining the explanation denies the origin without
										// asking the system.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						AlertDialog dlg = new AlertDialog.Builder(Website764828.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public final void onCancel(DialogInterface dialogInterface) {
									// Dismissing the dialog counts as declining, so the WebView
									// still gets an answer.
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								}
							})
							.create();
						dlg.show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	// WebViewClient
	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last URL that handleUrl or an intent launcher saw; the about:blank branch reads it to
		 * decide where to go next.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView view, final String url) {
			// Only the page in currentUrl counts, so failing sub-resources, which the
			// request-based callback also reports, show no dialog.
			if (currentUrl != null && currentUrl.equals(url)) {
				// Blanks the error page; onPageStarted keeps currentUrl, so Retry and refresh
				// still target the failed URL.
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(Website764828.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

		/**
		 * Returns true when the WebView must not load uri itself and false when it should; the
		 * branches are tried in order and the first match wins.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			String url = uri.toString();
			boolean result = false;
			if (UriUtils.isAppLink(uri)) {
				result = true;
				if (!IntentHelper.openUri(Website764828.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
						Toast.LENGTH_SHORT).show();
				}
				// Recorded so that a following about:blank does not reload the app link in the
				// WebView.
				lastUrl = uri.toString();
			} else if ("tel".equals(scheme)) {
				startIntent(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432),
					R.string.dialer_not_available);
				result = true;
			} else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalApp(IntentFactory.buildUri(uri, 5432), scheme);
				result = true;
			} else if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418),
					R.string.no_email_clients_configured);
				result = true;
			} else if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418),
					R.string.no_app_found_to_open_map_location);
				result = true;
			} else if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432),
					R.string.no_app_found_to_open_market_link);
				result = true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383),
					R.string.no_app_found_to_open_url);
				result = true;
			} else if (externalLinks) {
				Uri intentUri = null;
				try {
					if (UriUtils.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}
					intentUri = IntentFactory.toExternalUri(uri);
					url = intentUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					result = true;
				} catch (Exception e) {
				}
				if (!result) {
					if (UriUtils.isWebUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast
							.LENGTH_SHORT).show();
					} else if (intentUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)),
							Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					result = true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				result = false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				Uri prevUri = Uri.parse(lastUrl);
				if (prevUri != null) {
					final String prevScheme = prevUri.getScheme();
					result = "mivorio".equals(prevScheme) || "tel".equals(prevScheme) || "mailto".equals(prevScheme) ||
						"geo".equals(prevScheme) || "market".equals(prevScheme) || "vnd.youtube".equals(prevScheme) ||
						"sms".equals(prevScheme) || "smsto".equals(prevScheme);
				}
				if (result) {
					handleUrl(view, prevUri);
				} else {
					view.loadUrl(lastUrl);
				}
				result = true;
			} else {
				lastUrl = url;
				result = false;
			}
			return result;
		}

		/**
		 * lastUrl is set before the launch, so it is recorded even when no app can open it.
		 */
		private boolean openExternalApp(Uri logicalUri, String scheme) {
			lastUrl = logicalUri.toString();
			try {
				Intent i = IntentHelper.createIntent(logicalUri, scheme);
				startActivity(i);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * An errorMessageId of 0 suppresses the failure toast.
		 */
		private boolean startIntent(String action, Uri intentUri, int errorMessageId) {
			// Recorded before the attempt, so the about:blank branch can repeat this launch.
			lastUrl = intentUri.toString();
			try {
				final Intent i = new Intent(action, intentUri);
				startActivity(i);
				return true;
			} catch (Exception e) {
			}
			if (errorMessageId != 0) {
				Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Returning true reports the crash as handled, so the app process is not killed; the
		 * WebView is destroyed and set to null, and null checks elsewhere skip it from then on.
		 */
		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps the blank page that handleLoadError loads from overwriting the URL to retry.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			animateRefresh();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Sync the cookies to disk
			CookieSyncManager.getInstance().sync();

			// Reclaim history from about:blank
			if (url.equals("about:blank")) {
				// With the history cleared, the back key no longer steps back past the blank page
				// and goes to the activity instead.
				view.clearHistory();
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// Null or empty URLs are blocked and stored in lastUrl instead of loading.
			if (url != null && !url.equals("")) {
				result = handleUrl(view, Uri.parse(url));
			} else {
				lastUrl = url;
				result = true;
			}
			return result;
		}

		@Override
		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Newer-platform form of the callback above; it uses the same handleUrl rules.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup runs only while activityIndex still holds its -1 default.
		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}
		setActivityTitle(R.string.Website764828_activity_title);
		// Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new Website764828.ChromeWebClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		// Set the WebViewClient to handle page loads correctly
		webView.setWebViewClient(new PageWebViewClient());
		// Configure WebView
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets script open windows without a user gesture.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Puts WebView databases under the app's own data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebSettings settings = webView.getSettings();
			// On Lollipop and later, mixed content loads in compatibility mode and third-party
			// cookies are accepted.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Keeps pinch zoom when zoomEnabled is true but hides the on-screen zoom buttons.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Handle downloads
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				// Downloads open in an app matching the URL and MIME type; if no app matches, the
				// URL is handed to IntentHelper.openUrl.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});
		String url = "";
		Intent i = getIntent();
		if (i != null) {
			url = i.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		if (url != null && !url.equals("")) {
			url = "file:///android_asset/Website764828" + url;
			webView.loadUrl(url);
		} else {
			// Saved state is used only when no asset page was asked for; a fresh start loads the
			// default URL resource.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website764828_webview_content));
			}
		}
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayout, AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// If the page began loading before the menu existed, animateRefresh did nothing then, so
		// it runs now.
		if (loading) {
			animateRefresh();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and leaves the screen only when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Loading currentUrl instead of calling reload returns from the blank error page
				// to the page that failed.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the WebView goes through reflection, and any failure there is ignored.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any other request code, or a result with nothing pending, goes to the base class.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			// An empty result, as from an interrupted request, counts as denied; every entry must
			// be granted to allow access.
			boolean granted = grantResults.length > 0;
			if (granted) {
				for (int p : grantResults) {
					if (p != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Cleared so that a later result with code 1 is not passed to this callback a second
			// time.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");

		// Make sure the cookies are synchronized
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Pairs with the restoreState call in onCreate, which is used when no asset page is
			// requested.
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
}
