/*
 * Hosts one WebView screen that opens a bundled asset page, a saved WebView state or a start URL
 * from resources, and keeps the WebView, cookie syncing and the menu's refresh item in step with
 * the activity lifecycle. ChromeClient answers database quota and geolocation prompts, holding a
 * geolocation callback in two fields until the runtime permission result arrives. WebClient
 * records the page being loaded in currentUrl and the loading flag, shows a retry dialog when that
 * page fails, and sends every navigation through handleUrl. handleUrl hands non-web schemes to
 * other apps and decides whether the WebView loads the link itself.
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

public class Website764829 extends MivorioActivity {
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last non-blank URL whose load started; the refresh item reloads it, and the error handler
     * ignores failures for any other URL.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the connection error dialog is shown only while it is
     * true.
     */
    private boolean resumed;
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * -1 means the index has not been looked up yet; onCreate fills it in.
     */
    int activityIndex = -1;

    private int unusedId = -1;
    /**
     * While false, sms and smsto links go through openExternalUri, and the branch of handleUrl
     * that sends other links out of the WebView is skipped.
     */
    private boolean externalHandling = false;

    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so that a
     * menu built in the middle of a load shows the refresh item expanded.
     */
    private boolean loading = false;

    /**
     * While false, onCreate never turns geolocation on in the settings and ChromeClient denies
     * every geolocation prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    // We need to keep our instances of the location WebView geolocation callback to be
    // able to support runtime location permissions.
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    /**
     * Set together with pendingGeoCallback in ChromeClient and cleared together with it once a
     * matching permission result is handled.
     */
    private String pendingGeoOrigin = null;

    /**
     * Requested with request code 1, the same code onRequestPermissionsResult checks for.
     */
    private final static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Invokes the specified method against the WebView instance if the WebView instance exists.  Otherwise returns without doing anything.
     * @param method The name of the method to invoke.
     */
    private void invokeWebViewMethod(String method) {
        // webView is null before onCreate and after onRenderProcessGone has destroyed it.
        if (webView == null) return;
        try {
            // Looks up a public no-argument method by name; a missing method or a call that throws
            // is swallowed, so a lifecycle call such as onPause becomes a no-op instead of
            // crashing the activity.
            Method m = WebView.class.getMethod(method);
            m.invoke(webView);
        } catch (NoSuchMethodException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }
    }

    @Override
    protected final boolean isContentActivity() {
        return false;
    }

    /* Returns the class names of the activities listed in the app's resources. */
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Website";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Website764829_activity_title);
    }

    /**
     * Should return true if this Activity should display ads, otherwise returns false.
     */
    @Override
    protected final boolean shouldShowAds(){
        // The decision is left to the shared static helper, checked with the key "none".
        return activityHelper.check(this, "none");
    }

    /**
     * Override this if you want to change which layout your activity uses.
     */
    @Override
    protected final void setLayout(){
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    protected final void updateRefreshIcon()
	{
    	// The menu may not exist yet when the first page starts loading, so this is skipped then
    	// and onCreateOptionsMenu expands the item later if loading is still true.
    	if (refreshItem == null)
    		return;
    	
        // An expanded action view marks a load in progress; onPageFinished collapses it again.
        android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The index is looked up only when none has been set yet.
		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764829_activity_title);
		
		// The sync manager instance must exist before onResume, onPause and onPageFinished call
		// getInstance on it.
		CookieSyncManager.createInstance(this);
		
		webView = findViewById(R.id.webView1);
		
        // Both clients are installed before any load below, so the very first navigation already
        // goes through WebClient.
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        
		webView.setWebViewClient(new WebClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		
		// Mixed content mode and third-party cookie acceptance are only available from Lollipop
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// Pinch zoom follows zoomEnabled, while the on-screen zoom buttons are always hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled); 
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// A download is offered to any app that can view the URL with its MIME type; when no app
		// matches, IntentHelper.openUrl is tried with the same URL.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, final String userAgent, String contentDisposition, String mimetype, long contentLength) {
				final Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				 try {
					 startActivity(i);
				 } catch (ActivityNotFoundException e) {
					 IntentHelper.openUrl(webView.getContext(), url);
				 }
			}
		});
		
		// The start page is chosen in order: the navigation page extra, then the saved WebView
		// state, then the URL string resource; a null or empty extra falls through to the next
		// choice.
		String navigationPage = "";
		
		Intent i = getIntent();
		if (i != null)
			navigationPage = i.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		
		if(navigationPage != null && !navigationPage.equals(""))
		{
			String url = "file:///android_asset/Website764829" + navigationPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Website764829_webview_content));
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
    	// Kept so that updateRefreshIcon and onPageFinished can expand and collapse it; if a page
    	// is already loading, it is expanded at once.
    	refreshItem = menu.findItem(R.id.refresh);
    	if (loading)
    		updateRefreshIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() { 
        super.onDestroy();
        // May already be null after onRenderProcessGone destroyed it.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; the activity handles it only when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
        case R.id.refresh:
        	if (webView != null)
        	{
        		// Loading currentUrl rather than calling reload means that after an error has
        		// swapped in about:blank, the failed page is requested again instead of the blank
        		// one.
        		if (currentUrl != null)
        			webView.loadUrl(currentUrl);
        		else
        			webView.reload();
        	}
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
	@Override
	public void onPause()
	{
		super.onPause();

		// Pause the WebView
		invokeWebViewMethod("onPause");

		// Tell cookie sync manager to stop background syncing
		CookieSyncManager.getInstance().stopSync();
		
		// From here on, handleErrorPage shows no dialog until onResume runs.
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with both a pending callback and an origin is handled here; every
		// other result goes to the base class.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		// Access is granted only when every entry is granted; an empty array counts as denied.
		boolean result = true;
		
		if (grantResults.length > 0) {
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					result = false;
					break;
				}
			}
		} else {
			result = false;
		}
		
		// The false argument asks the WebView not to retain the decision; the fields are then
		// cleared so a later result cannot answer the same prompt twice.
		pendingGeoCallback.invoke(pendingGeoOrigin, result, false);
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Resume the WebView
		invokeWebViewMethod("onResume");

		// Tell cookie sync manager to begin background syncing to persistent storage
		CookieSyncManager.getInstance().startSync();
		
		resumed = true;
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
    		// Stores the back and forward history that onCreate restores when no navigation page
    		// extra is given.
    		webView.saveState(outState);
		}
	}
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop()   {
        super.onStop();
    }

	/**
	 * Chrome client that grows the database quota and handles geolocation permission prompts.
	 */
	final class ChromeClient extends WebChromeClient {
		/**
		 * @see android.webkit.WebChromeClient#onExceededDatabaseQuota(java.lang.String,
		 *      java.lang.String, long, long, long,
		 *      android.webkit.WebStorage.QuotaUpdater)
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater updater) {
			// Grants double the estimated size, e.g. an estimate of 5 MB yields a quota of 10 MB.
			updater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted to allow the origin at
				// once.
				if (ContextCompat.checkSelfPermission(Website764829.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Website764829.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking so that onRequestPermissionsResult, or the dialog
					// below, can answer the prompt later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// When neither permission needs a rationale, the request goes straight out;
					// otherwise an explanation dialog comes first, where OK requests and Cancel or
					// dismissal denies.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website764829.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website764829.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website764829.this, locationPermissions, 1);
					} else {
						String msg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website764829.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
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
						android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Website764829.this);
						b.setMessage(msg);
						b.setPositiveButton(android.R.string.ok, listener);
						b.setNegativeButton(android.R.string.cancel, listener);
						b.setOnCancelListener(cancelListener);
						b.create().show();
					}
				}
			} else {
				// With geolocation off, every origin is denied without asking.
				callback.invoke(origin, false, false);
			}
		}

	}

	/**
	 * Web view client that keeps links inside the WebView and hands special schemes
	 * to the matching apps.
	 */
	final class WebClient extends WebViewClient {
		/**
		 * Last URL that handleUrl loaded or handed to another app; an about:blank navigation
		 * replays it.
		 */
		String lastUrl = "";

		/**
		 *
		 * Compares the URL to see if this is the beginning of a navigation request.
		 *
		 * @param view the web view that made the request.
		 * @param url the URL to check.
		 */
		private void handleErrorPage(final WebView view, String url) {
			// ignore this reported error if it is not for the current page being navigated to
			if (currentUrl == null || !currentUrl.equals(url)) {
				// Errors for subresources or for earlier pages are dropped, because only a failure
				// of currentUrl gets this far.
				return;
			}

			// display an error and allow the user to try again or return to previous page
			view.loadUrl("about:blank");
			// The blank page is loaded either way; onPageStarted leaves currentUrl unchanged for
			// about:blank, so Retry loads the failed page again, and onPageFinished clears the
			// history so Back does not land on the blank page.
			if (resumed && !isFinishing()) {
				android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Website764829.this);
				b.setTitle("No Internet connection");
				b.setMessage("Please check your connection and try again.");
				b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (currentUrl != null) {
							view.loadUrl(currentUrl);
						}
					}});
				b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
				b.create().show();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, collapses the refresh item and flushes cookies to storage.
			loading = false;
			if (refreshItem != null)
	        	android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			
			CookieSyncManager.getInstance().sync();
			// Clearing history after the error placeholder keeps it out of the back stack.
			if (url.equals("about:blank")) {
			    view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is never recorded, so currentUrl keeps pointing at the page that failed.
			if (!url.equals("about:blank")) {
                currentUrl = url;			    
			}
			loading = true;
			updateRefreshIcon();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Callback used on older platforms; both error callbacks go through handleErrorPage,
            // which filters by currentUrl.
            handleErrorPage(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			handleErrorPage(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				// the render process is gone, so this WebView can no longer be used
				webView.destroy();
				// Nulling the field makes the null checks in onDestroy, onKeyDown, the refresh
				// item and invokeWebViewMethod skip the destroyed view.
				webView = null;
			}
			// tells caller that it has handled the loss so the app does not crash
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Callback used on newer platforms; both overloads end in handleUrl.
			return handleUrl(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			
			return handleUrl(view, Uri.parse(url));
		}
		
		/**
		 * Records the URI as lastUrl before trying; any exception shows the given toast unless the
		 * id is 0, and the result tells whether an activity was started.
		 */
		private boolean startIntent(String action, Uri uri, int failureMessageId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// ignore, no app to open
				if (failureMessageId != 0)
					Toast.makeText(getApplicationContext(), failureMessageId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		
		/**
		 * Same as startIntent, but the intent comes from IntentHelper for the scheme and failure
		 * always shows the generic toast.
		 */
		private boolean openExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// ignore, no app to open
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		
		/**
		 * Returning true stops the WebView from loading the URI itself. Checks run in order: app
		 * link, tel, sms and smsto while externalHandling is off, mailto, geo, market,
		 * vnd.youtube, the externalHandling branch, the internal asset URL, about:blank, and
		 * finally ordinary loading.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String strUrl = uri.toString();
			
			// App links are always consumed, and a toast reports a link that could not be opened.
			if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website764829.this, uri)) {
                	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
                lastUrl = uri.toString();
            	return true;
			}
			if ("tel".equals(scheme)) {
				// The handlers below return true whether or not an app was found, so the WebView
				// never tries to load these schemes.
				startIntent(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} 
			if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				// we'll allow built-in SMS handling for messages opened within the WebView
				openExternalUri(IntentFactory.buildUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} 
			else if (externalHandling)
			{
				// open links outside the WebView, except app links which stay inside it
				Uri fallbackUri = null;
				// Web URIs are left to the WebView; any other URI is converted and opened outside,
				// and if the conversion or opening throws, a toast naming the URI is shown
				// instead.
				try {
					if (UriUtils.isWebUri(uri)) {
						lastUrl = strUrl;
						return false;
					}
					fallbackUri = IntentFactory.toExternalUri(uri);
					strUrl = fallbackUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), strUrl);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = strUrl;
					return true;
				} catch (Exception e) {}
				if (UriUtils.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (fallbackUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
					lastUrl = strUrl;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = strUrl;
				return true;
			}
		    // This exact URL is loaded by the WebView without being recorded in lastUrl.
		    if ("file:///android_asset/webkit/".equals(strUrl)) {
		        return false;
		    }
			// A navigation to about:blank is turned into a replay of lastUrl: a special scheme is
			// run through handleUrl again, e.g. "tel:" reopens the dialer, and anything else is
			// loaded in the WebView.
			if ("about:blank".equalsIgnoreCase(strUrl)) {
				Uri last = Uri.parse(lastUrl);
				boolean hasSpecialSchemeOrLink = false;
				if (last != null) {
					scheme = last.getScheme();
					hasSpecialSchemeOrLink = "mivorio".equals(scheme) || 
						"tel".equals(scheme) || 
						"mailto".equals(scheme) || 
						"geo".equals(scheme) || 
						"market".equals(scheme) || 
						"vnd.youtube".equals(scheme) ||
						"sms".equals(scheme) ||
						"smsto".equals(scheme);
				}
				if (!hasSpecialSchemeOrLink){
					view.loadUrl(lastUrl);
				} else {
					handleUrl(view, last);
				}
				return true;
			}
			// Any other URL is recorded and loaded by the WebView.
			lastUrl = strUrl;
			return false;
		}
	}

}
