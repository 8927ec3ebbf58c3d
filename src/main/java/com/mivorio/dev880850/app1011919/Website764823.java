/*
 * Hosts a WebView screen that opens a bundled asset page named by the launch intent, otherwise the
 * saved WebView state, otherwise a configured start URL. The lifecycle callbacks pause and resume
 * the WebView by reflection and start or stop cookie syncing, and the resumed flag they keep
 * decides whether the offline dialog may appear. PageClient records each started page in
 * currentUrl, which refresh and error handling reload. It also records each handled link in
 * lastUrl, so an about:blank navigation can replay the previous link. ChromeClient answers
 * geolocation prompts, parking the callback and origin in fields until onRequestPermissionsResult
 * answers request code 1.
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

public class Website764823 extends MivorioActivity
{
	/**
	 * -1 means the lookup has not run yet; onCreate fills it once from ActivityLookup.
	 */
	int activityIndex = -1;
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Static, so every instance of this activity shares one helper; shouldShowAds is its only user
	 * here.
	 */
	private static ActivityHelper accessGate = new ActivityHelper();

	/**
	 * URL of the last page that started loading, excluding about:blank; stays null until the first
	 * page starts.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleError shows its dialog only while this is true.
	 */
	private boolean resumed;
	WebView webView;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can still
	 * show the loading state.
	 */
	private boolean loading = false;
	MenuItem refreshItem;
	/**
	 * When true, sms links skip their own branch in handleUrl, and any non-web URI reaching the
	 * custom branch is turned into an external intent.
	 */
	private boolean useCustomIntents = false;
	/**
	 * Gates both the WebView geolocation setting and the prompt handling; while false, every
	 * prompt is denied.
	 */
	private boolean geolocationEnabled = false;

	/**
	 * Set to true to enable the zoom controls and zooming by pinching in the webview.
	 */
	private boolean zoomEnabled = true;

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
		return getString(R.string.Website764823_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return accessGate.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}
	
	/**
	 * Expanding the refresh item's action view marks a load in progress. Before the menu exists
	 * this does nothing, so onCreateOptionsMenu repeats the call when loading is already true.
	 */
	protected final void updateRefreshItem() {
		if(refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The guard keeps an index that is already set from being looked up again.
		if(activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764823_activity_title);

		// The sync manager must exist before onPause, onResume and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Keeps WebView databases under this app's own databases directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookies are set only on API 21 and later, where these
		// methods exist.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Every zoom setting follows zoomEnabled, but the on-screen zoom buttons stay hidden even
		// when pinch zoom is on.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
					
				//Force files to open in an app not the browser
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The download is offered to any app that views the server's MIME type; if none
				// exists, the URL goes to IntentHelper.openUrl instead.
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
					//No app to open the content, so hand the URL on
					IntentHelper.openUrl(webView.getContext(), url);
				}
            }
        });

		String displayPage = "";
		Intent launchIntent =  getIntent();

		// Without braces only the assignment is guarded; the extra may still be null, which the
		// test below handles.
		if (launchIntent != null)
			displayPage = launchIntent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");

		if (displayPage != null && !displayPage.equals("") && isWithinAssetFolder("file:///android_asset/Website764823" + displayPage)) {
			displayPage = "file:///android_asset/Website764823" + displayPage;
			webView.loadUrl(displayPage);
		}
		else if (savedInstanceState != null) {
			// Restored history is used only when no asset page was requested.
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Website764823_webview_content));
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
	
		// Kept so the page client can expand and collapse it as loads start and finish.
		refreshItem = menu.findItem(R.id.refresh);
		
		if(loading) {
			updateRefreshItem();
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

		// Back walks the WebView history first; the activity handles the key only when no history
		// remains or the WebView is gone.
		if((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
			// currentUrl is reloaded instead of calling reload(), because after an error the
			// WebView shows about:blank, and reload() would only reload that blank page.
			case R.id.refresh:
				if(webView != null) {
					if(currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Splits the path on both forward and back slashes and rejects any ".." segment. For example,
	 * ".../Website764823/a/../b" yields the segments a, .., b and returns false; an unparsable
	 * path also returns false.
	 */
	private static boolean isWithinAssetFolder(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing method or a
	 * thrown exception is swallowed, so the caller always continues, and a null webView is
	 * skipped.
	 */
	private void invokeWebViewMethod(String name) {
		if(webView != null) {
			//Call the named no-argument WebView method by reflection
			try
			{
				java.lang.reflect.Method m;
				m = WebView.class.getMethod(name);
				m.invoke(webView);
			}
			catch(NoSuchMethodException e)
			{
				// Nothing to do
			}
			catch(IllegalAccessException e)
			{
				// Nothing to do
			}
			catch(InvocationTargetException e)
			{
				// Nothing to do
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
		// Cleared so errors arriving while the activity is in the background show no dialog.
		resumed = false;
	}
	
	/**
	 * The pending geolocation answer, held while the permission request or rationale dialog is
	 * open.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a pending callback is handled here; every other result goes to
		// the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = true;

			// An empty result, as from an interrupted request, counts as denied, and a single
			// denied entry denies the whole request.
			if(grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			else {
				granted = false;
			}
			// The final false asks WebView not to retain the decision, so the page is prompted
			// again next time.
			geoCallback.invoke(geoOrigin, granted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
		}
		else {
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Writes history into the same bundle that onCreate passes to restoreState.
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

	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {

			// set the new quota to twice the estimated size
			quotaUpdater.updateQuota(2 * estimatedSize);

		}

		@Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if(geolocationEnabled) {
				// With both location permissions already granted, the page is allowed at once.
				if(ContextCompat.checkSelfPermission(Website764823.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website764823.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored so the permission result or the dialog buttons can answer the page
					// later.
					geoCallback = callback;
					geoOrigin = origin;

					// When no rationale is due for either permission, the system request is made
					// directly; otherwise an explanation dialog comes first, and its OK button
					// makes the same request.
					if(!ActivityCompat.shouldShowRequestPermissionRationale(Website764823.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website764823.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website764823.this, Website764823.locationPermissions, 1);
					} else {
						String permissionMessage = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website764823.this, Website764823.locationPermissions, 1);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									// Cancel and dismissing the dialog both deny, using the stored
									// origin.
									geoCallback.invoke(geoOrigin, false, false);
									break;
								}
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Website764823.this)
								.setMessage(permissionMessage)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										geoCallback.invoke(geoOrigin, false, false);
									}
								})
								.create()
								.show();
					}
				}
			}
			else {
				//Location is disabled, so deny the request
				callback.invoke(origin, false, false);
			}
		}
   }

	final class PageClient extends WebViewClient {
		
		/**
		 * The last URL handed on or loaded by this client; it starts empty and is what an
		 * about:blank navigation replays.
		 */
		String lastUrl = "";

		/**
		 * Acts only when the failure is for currentUrl, so failed subresources at other URLs are
		 * ignored. Loading about:blank leaves currentUrl intact, because onPageStarted skips that
		 * URL, so Retry reloads the failed page.
		 */
		private void handleError(final WebView view, String errorUrl) {
			if (currentUrl != null && currentUrl.equals(errorUrl)) {
				view.loadUrl("about:blank");
				// Keeps the dialog from appearing while the activity is paused or finishing.
				if (resumed && !isFinishing()) {

					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764823.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									if (currentUrl != null) {
										view.loadUrl(currentUrl);
									}
								}
							});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if(refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies once each page finishes.
			CookieSyncManager.getInstance().sync();
			// Clearing history after the error placeholder keeps Back from returning into it.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps currentUrl on the real page for refresh and Retry.
			if(!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Also sent for subresources; handleError's currentUrl check filters those out.
			handleError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The WebView is destroyed and nulled, which the null checks in onKeyDown, refresh,
			// onDestroy and invokeWebViewMethod rely on. Returning true reports the crash as
			// handled, so the app process keeps running.
			if(webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			return response;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {

			// A null or empty URL is consumed, so the WebView loads nothing.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
			
		}

		/**
		 * Records the URI in lastUrl before trying, so an about:blank replay can find it. Any
		 * exception shows the given message when it is nonzero and returns false; the callers here
		 * ignore that result.
		 */
		private boolean launchIntent(String action, Uri uri, int noAppMessageRs) {

			lastUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			}
			catch(Exception e) {

				if(noAppMessageRs != 0) {
					Toast.makeText(getApplicationContext(), noAppMessageRs, Toast.LENGTH_SHORT).show();
				}

				return false;
			}

			return true;
		}
		
		/**
		 * Same as launchIntent, but IntentHelper builds the intent from the scheme, and failures
		 * always show the generic no-app message.
		 */
		private boolean openExternalUri(Uri uri, String scheme) {

			lastUrl = uri.toString();
			
			try {

				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
	
			}
			catch(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
					
		}
		
		/**
		 * Returns true when the app consumed the URL and false to let the WebView load it. Branch
		 * order matters: app links and the fixed schemes come before the custom-intent branch, so
		 * with useCustomIntents on, only sms and smsto reach that branch.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();


			if(UriUtils.isAppLink(uri)) {
				// Parse intent URI and start an activity
				if(!IntentHelper.openUri(Website764823.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if(!useCustomIntents && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.buildUri(uri, 5432), scheme);
				return true;
			}
			else if("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if(useCustomIntents) {
				String intentUrl = null;
				Uri intenturi = null;
				try {

					// Even under custom intents, web URIs still load inside the WebView.
					if(UriUtils.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}

					intenturi = IntentFactory.toExternalUri(uri);
					intentUrl = intenturi.toString();
					try {
						IntentHelper.openUrl(view.getContext(), intentUrl);
					}
					catch(ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = intentUrl;
					return true;
				}
				catch(Exception e) {
					if(UriUtils.isWebUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else if(intenturi != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intenturi)), Toast.LENGTH_SHORT).show();
						lastUrl = intentUrl;
						return true;
					}
					else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
				}
				lastUrl = url;
				return true;
			}
			else if("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			else if("about:blank".equalsIgnoreCase(url)) {

				Uri lastUri = Uri.parse(lastUrl);

				boolean hasSpecialSchemeOrLink = false;

				if(lastUri != null) {
 					String lastUriScheme = lastUri.getScheme();
					if("mivorio".equals(lastUriScheme)
							|| "tel".equals(lastUriScheme)
							|| "mailto".equals(lastUriScheme)
							|| "geo".equals(lastUriScheme)
							|| "market".equals(lastUriScheme)
							|| "vnd.youtube".equals(lastUriScheme)
							|| "sms".equals(lastUriScheme)
							|| "smsto".equals(lastUriScheme)) {
						hasSpecialSchemeOrLink = true;
					}
				}

				if(hasSpecialSchemeOrLink) {
					handleUrl(view, lastUri);
				}
				else {
					view.loadUrl(lastUrl);
				}

				return true;
			}
			else {
				// Every other URL is recorded and left for the WebView to load.
				lastUrl = url;
				return false;
			}
			
		}

	}

}
