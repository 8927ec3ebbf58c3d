/*
 * Shows web content in a WebView, starting from a bundled asset page named by an intent extra,
 * else from saved state, else from a URL held in a string resource. It also sends links with
 * special schemes to other apps. A chrome client grows storage quotas and turns page geolocation
 * prompts into Android runtime permission requests. It stores the pending callback and origin
 * until onRequestPermissionsResult or a rationale dialog answers them. A page client tracks
 * currentUrl and the loading flag, drives the refresh menu item's animation, and shows a retry
 * dialog when the current page fails. handledUrl remembers the last URL sent elsewhere, so a later
 * about:blank load can replay or reload it.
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
import java.lang.reflect.Method;

/**
 * The layout must contain a WebView with id webView1 and a contentAdLayout container, both looked
 * up in onCreate.
 */
public class Website764827 extends MivorioActivity
{
	/**
	 * Answers browser-level requests from pages: database quota growth and geolocation prompts.
	 */
	final class ChromeWebViewClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the page's estimate whatever is already used; an estimate of 5 MB
			// yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) 
		{
			// Denies without retaining the choice (third argument false), so the page may ask
			// again later.
			if (geolocationEnabled == false)
			{
				callback.invoke(origin, false, false);
				return;
			}
			
			// Allows at once only when both fine and coarse location are already granted.
			if (ContextCompat.checkSelfPermission(Website764827.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(Website764827.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				callback.invoke(origin, true, false);
				return;
			}
			
			// Kept so the asynchronous permission result or the dialog can answer this same
			// request; a newer prompt replaces an unanswered one.
			geoCallback = callback;
			geoOrigin = origin;
			
			// shouldShowRequestPermissionRationale is false before the first request and also
			// after the user chose not to be asked again, so both cases go straight to the system
			// request.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Website764827.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(Website764827.this, Manifest.permission.ACCESS_COARSE_LOCATION))
			{
				// permission has not been requested yet, request to access it
				ActivityCompat.requestPermissions(Website764827.this, locationPermissions, 1);
				return;
			}

			// provide an additional rationale to the user, as the request was denied before
			String message = getString(R.string.location_permission_request);
			
			// The positive button re-requests with code 1, which onRequestPermissionsResult
			// filters on; the negative button denies the stored origin.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
			{
                @Override public void onClick(DialogInterface dialog, int which) 
                {
                	switch (which)
                	{
                	case DialogInterface.BUTTON_POSITIVE:
                		ActivityCompat.requestPermissions(Website764827.this, locationPermissions, 1);
                		break;
                	case DialogInterface.BUTTON_NEGATIVE:
                		geoCallback.invoke(geoOrigin, false, false);
                		break;
                	}
                }
            };
			
			// Cancelling the dialog denies as well, so the page is not left waiting for an answer.
			AlertDialog d = new AlertDialog.Builder(Website764827.this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
	            .setNegativeButton(android.R.string.cancel, listener)
	            .setOnCancelListener(new DialogInterface.OnCancelListener() 
	            {
					@Override
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				})
	            .create();
			
			d.show();
		}
	}
	
	/**
	 * Tracks navigation for the activity and decides for each URL whether the WebView loads it or
	 * another app is started.
	 */
	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last URL this client handled or passed to another app; read when about:blank loads to
		 * decide what to replay.
		 */
		String handledUrl = "";

		/**
		 * Acts only when the failing URL is the main page, so failed subresources are ignored. The
		 * WebView is blanked before the resumed and finishing checks, so the error page is hidden
		 * even when no dialog can be shown.
		 */
		private void showErrorDialog(final WebView view, String url)
		{
			if (currentUrl == null || !currentUrl.equals(url)) {
				return;
			}

			view.loadUrl("about:blank");
			
			if (!resumed)
			{
				// ignore if we're not running right now
				return;
			}
			
			if (isFinishing())
			{
				// ignore if activity is finishing
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Website764827.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			
			// Retry reloads currentUrl, which still holds the failed page because onPageStarted
			// does not record about:blank.
			DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (currentUrl != null) {
						view.loadUrl(currentUrl);
					}
				}
			};
			builder.setPositiveButton("Retry", l);
			
			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			};
			builder.setNegativeButton("Cancel", cancel);
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		/**
		 * Records the URI before trying, so a later about:blank load does not send the WebView
		 * there. Returns false and shows a toast if building or starting the intent throws.
		 */
		private boolean launchUriIntent(Uri uri, String uriScheme)
		{
			// Ensure we won't handle this URI again.
			handledUrl = uri.toString();
			
			try
			{
				Intent intent = IntentHelper.createIntent(uri, uriScheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		/**
		 * Ends the loading state and animation and flushes cookies. After the blank error page,
		 * history is cleared so back does not return to it.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			
			CookieSyncManager.getInstance().sync();
				
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps currentUrl on the real page that retry and refresh
			// reload.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			loading = true;
			startRefreshAnimation();
		}
		
		/**
		 * Older error callback; both overloads pass the failing URL to showErrorDialog, which does
		 * the filtering.
		 */
		@Override
		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showErrorDialog(view, request.getUrl().toString());
		}

		/**
		 * Destroys and drops the WebView reference, and returns true so the app process survives.
		 * The null checks in the key, menu, lifecycle and reflection code depend on that null.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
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

		/**
		 * Newer overload; both overloads share handleUrl.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{
			// A null or empty URL is swallowed: returning true keeps the WebView from loading it.
			if (url == null || url.equals(""))
			{
				handledUrl = url;
				return true;
			}
			
			return handleUrl(view, Uri.parse(url));
		}
		
		/**
		 * Tests branches in order: app links, tel, sms (only when not opening externally), mailto,
		 * geo, market, vnd.youtube, then external mode, the asset webkit folder, about:blank
		 * replay, and finally an ordinary load. True means the WebView must not load the URL
		 * itself.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String oldUrl = uri.toString();
			
			// App links count as handled even when opening fails; the user only gets a toast.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website764827.this, uri)) {
					String displayName = UriUtils.toDisplayString(uri);
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, displayName),
							Toast.LENGTH_SHORT).show();
				}
				handledUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				String number = UriUtils.getSchemePath(uri);
				Uri newUri = IntentFactory.buildUri(number, 5432);
				launchIntentWithFallback(Intent.ACTION_DIAL, newUri, R.string.dialer_not_available);
				return true;
			} else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri newUri = IntentFactory.buildUri(uri, 5432);
				launchUriIntent(newUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri newUri = IntentFactory.buildUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, newUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				Uri newUri = IntentFactory.buildUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				Uri newUri = IntentFactory.buildUri(uri, 5432);
				launchIntentWithFallback(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri newUri = IntentFactory.buildUri(uri, 5383);
				launchIntentWithFallback(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_url);
				return true;
			} else if (openExternally) {
				Uri newUri = null;
				String newUrl = null;
				try {
					if (UriUtils.isWebUri(uri)) {
						// Let the WebView load this link itself.
						handledUrl = oldUrl;
						return false;
					}
					
					newUri = IntentFactory.toExternalUri(uri);
					newUrl = newUri.toString();
					
					try {
						IntentHelper.openUrl(view.getContext(), newUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					
					// Ensure we won't handle this URI again.
					handledUrl = newUrl;
					return true;
				} catch (Exception e) {
					if (UriUtils.isWebUri(uri)) {
						String displayName = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, displayName),
								Toast.LENGTH_SHORT).show();
					} else {
						if (newUri != null) {
							String displayName = UriUtils.toDisplayString(newUri);
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.failed_to_open_url, displayName),
									Toast.LENGTH_SHORT).show();
							// Ensure we won't handle this URI again.
							handledUrl = newUrl;
							return true;
						} else {
							String displayName = UriUtils.toDisplayString(uri);
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.failed_to_open_url, displayName),
									Toast.LENGTH_SHORT).show();
						}
					}
					
					// Ensure we won't handle this URI again.
					handledUrl = oldUrl;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(oldUrl)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(oldUrl)) {
				Uri tempUri = Uri.parse(handledUrl);
				
				boolean restartUrl = false;
				if (tempUri != null) {
					String tempScheme = tempUri.getScheme();
					restartUrl =
							"mivorio".equals(tempScheme)
							|| "tel".equals(tempScheme)
							|| "mailto".equals(tempScheme)
							|| "geo".equals(tempScheme)
							|| "market".equals(tempScheme)
							|| "vnd.youtube".equals(tempScheme)
							|| "sms".equals(tempScheme)
							|| "smsto".equals(tempScheme);
				}

				if (restartUrl) {
					handleUrl(view, tempUri);
				} else {
					view.loadUrl(handledUrl);
				}
				return true;
			} else {
				// Any other URL is recorded and left to the WebView.
				handledUrl = oldUrl;
				return false;
			}
		}

		/**
		 * An onFailMessage of 0 means fail silently without a toast.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int onFailMessage) {
			// Ensure we won't handle this URI again.
			handledUrl = uri.toString();

			// Any exception while building or starting the intent, including no matching activity,
			// counts as failure and returns false.
			try {
				Intent i = new Intent(action, uri);
				startActivity(i);
				return true;
			} catch (Exception ex) {
				if (onFailMessage != 0) {
					Toast.makeText(getApplicationContext(), onFailMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}
	
	/**
	 * Requested together; the result handler needs every entry granted.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	
	WebView webView;
    MenuItem refreshItem;
    /**
     * Shared by all instances; only shouldShowAds uses it.
     */
    private static MivorioActivity.ActivityHelper appHelper = new MivorioActivity.ActivityHelper();
    
    /**
     * -1 means not yet looked up; onCreate resolves it once.
     */
    int activityIndex = -1;
    private int pendingIndex = -1;
    /**
     * Last non-blank URL that started loading; used by retry, refresh and the error filter.
     */
    private String currentUrl;
    /**
     * Set in onResume and cleared in onPause; error dialogs are shown only while it is true.
     */
    private boolean resumed;
    /**
     * When true, links with non-web schemes go through the external conversion in handleUrl.
     */
    private boolean openExternally = false;
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handler, which denies every
     * request while this is false.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * The initial page comes from the intent extra first, then saved state, then the default
     * content string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		if (this.activityIndex == -1) {
			this.activityIndex = ActivityLookup.indexOfActivity(this);
		}

    	this.setActivityTitle(R.string.Website764827_activity_title);
    	
    	// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
    	// on it.
    	CookieSyncManager.createInstance(this);
    	
    	this.webView = this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeWebViewClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
        
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
        {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		
		// One flag drives zoom support, pinch controls, overview mode and wide viewport; the
		// on-screen zoom buttons stay hidden.
		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    	
    	// Downloads go to an app that views the MIME type; if none exists, the URL is opened
    	// through IntentHelper instead.
    	this.webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setDataAndType(Uri.parse(url), mimetype);
			    try {
			    	Website764827.this.startActivity(i);
			    }
			    catch (ActivityNotFoundException ex)
			    {
			    	IntentHelper.openUrl(webView.getContext(), url);
			    }
			}
        });
    	
    	String pageParam = "";
    	Intent intent = this.getIntent();
    	if (intent != null)
    	{
			pageParam = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
    	}
    	
    	if (pageParam != null && !pageParam.equals(""))
    	{
        	String pageUrl = "file:///android_asset/" + "Website764827" + pageParam;
        	this.webView.loadUrl(pageUrl);
    	}
        else if (savedInstanceState != null)
        {
	        // Saved state is restored only when no page extra was given.
	        this.webView.restoreState(savedInstanceState);
        }
        else
        {
	        this.webView.loadUrl(this.getString(R.string.Website764827_webview_content));
        }
        
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }
    
    @Override
	protected final boolean isContentActivity() {
		return false;
	}
    
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.webview_main);
	}
	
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
    	return this.getString(R.string.Website764827_activity_title);
    }
	
    @Override
	public final void setupAds()
	{
	    super.setupAds();
	    // Reloads the content banner each time ads are set up.
	    AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	@Override
    protected final boolean shouldShowAds() {
    	return appHelper.check(this, "none");
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		// Stored so page callbacks can expand or collapse the item. A load already running when
		// the menu is built starts the animation now, because onPageStarted ran before the item
		// existed.
		this.refreshItem = menu.findItem(R.id.refresh);
		
		if (this.loading) {
			this.startRefreshAnimation();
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
		// Back steps through WebView history first and leaves the activity only when none remains.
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
					// Prefers currentUrl because after an error the WebView shows about:blank, and
					// reload would repeat the blank page.
					if (currentUrl != null) {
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
    	
    	// Called by name through reflection; a missing method or a failed call is ignored.
    	this.invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
    	this.resumed = false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		// Handles only request code 1 while a geolocation request is pending; anything else goes
		// to the superclass.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
        // Every result must be granted: [GRANTED, DENIED] gives false, and an empty array (an
        // interrupted request) also gives false.
        boolean allGranted = false;
        if (grantResults.length > 0)
        {
        	allGranted = true;
            for (int result : grantResults) 
            {
                if (result != PackageManager.PERMISSION_GRANTED) 
                {
                	allGranted = false;
                }
            }
        }
        
        geoCallback.invoke(geoOrigin, allGranted, false);
        // Cleared so a later result cannot answer the same prompt twice.
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
    	super.onResume();

		this.invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
    	this.resumed = true;
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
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
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    /**
     * Looks up a public no-argument WebView method by name and calls it on the current WebView, if
     * there is one.
     */
    private void invokeWebViewMethod(String methodName)
    {
    	if (this.webView != null)
    	{
	    	try {
				Method m = android.webkit.WebView.class.getMethod(methodName);
				m.invoke(this.webView);
			} 
	    	catch (NoSuchMethodException e) { }
	    	catch (IllegalAccessException e) { }
	    	catch (InvocationTargetException e) { }
    	}
    }

	/**
	 * Does nothing until onCreateOptionsMenu has stored the refresh item.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
}
