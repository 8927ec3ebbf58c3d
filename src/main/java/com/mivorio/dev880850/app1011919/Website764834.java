/*
 * Hosts a WebView screen that first shows a bundled asset page named by an intent extra, otherwise
 * the saved WebView state, otherwise a default URL from resources. PageClient decides for every
 * navigation whether the WebView loads the URL itself or hands it to another app through intents,
 * and records lastUrl so that a later about:blank can be swapped back for the previous page.
 * onPageStarted keeps currentUrl, which drives error detection, the Retry dialog and the refresh
 * menu item. ChromeClient answers geolocation prompts and parks the WebView callback in
 * pendingCallback and pendingOrigin while runtime location permissions are requested;
 * onRequestPermissionsResult completes it under request code 1. Lifecycle methods pass pause and
 * resume on to the WebView, start and stop cookie syncing, and toggle the resumed flag that gates
 * the error dialog.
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
import android.support.v4.view.MenuItemCompat;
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

public class Website764834 extends MivorioActivity {

	/**
	 * -1 means the index has not been looked up yet; onCreate fills it in only while it still
	 * holds -1.
	 */
	int activityIndex = -1;
	
	WebView webView;
	
	MenuItem refreshItem;
	
	private int lastCode = -1;
	
	/**
	 * When true, sms and smsto links skip the in-app handler, and any URL not matched earlier goes
	 * through the external-opening branch of handleUrlLoad.
	 */
	private boolean externalLinks = false;
	
	private boolean loading = false;
	
	/**
	 * Gates both the WebView geolocation setting in onCreate and the answer to every geolocation
	 * prompt in ChromeClient.
	 */
	private boolean geolocationEnabled = false;
	
	/**
	 * Feeds the zoom and wide-viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * Last non-blank URL whose load started. Error handling compares failing URLs against it, and
	 * Retry and refresh reload it.
	 */
	private String currentUrl;
	
	/**
	 * Hold the geolocation request while the permission dialog is open, because the answer arrives
	 * later in onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback pendingCallback = null;
	private String pendingOrigin = null;
	
	/**
	 * True between onResume and onPause; handleErrorPage shows its dialog only while this is set.
	 */
	private boolean resumed;
	
	final class ChromeClient extends WebChromeClient {
		
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size whatever the current quota is; for example, an
			// estimatedSize of 5 MB yields a quota of 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation disabled, every origin is refused without asking the user.
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website764834.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Website764834.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// The last argument, false, tells the WebView not to retain the grant, so the
					// origin is asked again on its next request.
					callback.invoke(origin, true, false);
				} else {
					pendingCallback = callback;
					pendingOrigin = origin;
	
					// The rationale dialog's OK button goes on to the permission request, while
					// Cancel or dismissing the dialog denies the origin at once.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764834.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website764834.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						
						String message = getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Request code 1 must match the case handled in
										// onRequestPermissionsResult.
										ActivityCompat.requestPermissions(Website764834.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingCallback.invoke(pendingOrigin, false, false);
										break;
								}
							}
						};
						
						DialogInterface.OnCancelListener cancelHandler = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingCallback.invoke(pendingOrigin, false, false);
							}
						};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(Website764834.this);
						builder.setMessage(message).setPositiveButton(android.R.string.ok, clickHandler).setNegativeButton(android.R.string.cancel, clickHandler).setOnCancelListener(cancelHandler).create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Website764834.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Both permissions are requested together, and a prompt is granted only if every returned
	 * result is a grant.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

	final class PageClient extends WebViewClient {
		
		/**
		 * URL most recently loaded or handed to another app. It starts empty, and the about:blank
		 * branch reloads it.
		 */
		String lastUrl = "";
		
		/**
		 * Returns true when an activity was started. Any exception shows the toast, unless
		 * failMessageId is 0, and returns false. Callers ignore the result and still report the
		 * URL as handled.
		 */
		private boolean openIntentAction(String actionName, Uri uri, int failMessageId) {
			lastUrl = uri.toString();

			try {
				Intent intent = new Intent(actionName, uri);
				startActivity(intent);
				return true;
			}
			catch ( Exception ex ) {
				if ( failMessageId != 0 ) {
					Toast.makeText(getApplicationContext(), failMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			
			return false;
		}
		
		/**
		 * Builds the intent through IntentHelper for the given scheme and shows a generic toast if
		 * no activity can take it.
		 */
		private boolean openUriInApp(Uri uri, String scheme)
		{
			lastUrl = uri.toString();
	
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch ( Exception ex ) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		private boolean handleUrlLoad(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			
			if ( UriUtils.isAppLink(uri) ) {
				// This is something we need to open
				
				if ( !IntentHelper.openUri(Website764834.this, uri) ) {
					String displayUri = UriUtils.toDisplayString(uri);
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUri), Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = uri.toString();
				return true;
				
			}
			else if ( "tel".equals(scheme) ) {
				// ACTION_DIAL opens the dialer with the number filled in instead of placing the
				// call.
				openIntentAction(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if ( !externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme)) ) {
				openUriInApp(IntentFactory.buildUri(uri, 5432), scheme);
				return true;
			} else if ( "mailto".equals(scheme) ) {
				openIntentAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ( "geo".equals(scheme) ) {
				openIntentAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ( "market".equals(scheme) ) {
				openIntentAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ( "vnd.youtube".equals(scheme) ) {
				openIntentAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if ( externalLinks ) {
				// In this URL are web URL and we want to open it outside our app
				Uri uriToOpen = null;
				try {
					// Web URIs still load inside the WebView even in this mode; only other schemes
					// are converted and opened outside.
					if ( UriUtils.isWebUri(uri) ) {
						lastUrl = url;
						return false;
						
					}
					
					uriToOpen = IntentFactory.toExternalUri(uri);
					url = uriToOpen.toString();
					
					try {
						IntentHelper.openUrl(view.getContext(), url);
					} catch ( ActivityNotFoundException e ) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
	
					lastUrl = url;
					return true;
				} catch ( Exception e ) {
					if ( UriUtils.isWebUri(uri) ) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if ( uriToOpen != null ) {
						 
						String failUrl = uriToOpen.toString();
						
						String displayUri = UriUtils.toDisplayString(uriToOpen);								
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUri), Toast.LENGTH_SHORT).show();						
						lastUrl = failUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = url;
					return true;
				}
			} else if ( "file:///android_asset/webkit/".equals(url) ) {
				return false;
			} else if ( "about:blank".equalsIgnoreCase(url) ) {
				// What we try to do here is fix the effects by loading the previous page's url
				Uri previousUri = Uri.parse(lastUrl);
				
				String previousScheme = previousUri != null ? previousUri.getScheme() : null;
				boolean handledScheme = "mivorio".equals(previousScheme)
										|| "tel".equals(previousScheme)
										|| "mailto".equals(previousScheme)
										|| "geo".equals(previousScheme)
										|| "market".equals(previousScheme)
										|| "vnd.youtube".equals(previousScheme)
										|| "sms".equals(previousScheme)
										|| "smsto".equals(previousScheme);
		
				if ( handledScheme ) {
					handleUrlLoad(view, previousUri);
				} else {
					view.loadUrl(lastUrl);
				}
				
				// in any case, that's all we want to load.
				return true;
			} else {
				
				lastUrl = url;
				return false;
			}			
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			
			return handleUrlLoad(view, uri);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are swallowed instead of being parsed
			if ( url == null  || url.equals("") ) {
				
				// Returning true keeps the WebView from loading a null or empty URL.
				lastUrl = url;
				return true;
			}
			
			return handleUrlLoad(view, Uri.parse(url));
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			// The legacy error callback funnels into the same handler as the request-based
			// overload below.
			handleErrorPage(view, failingUrl);
		}
		
		/**
		 * Reacts only when the failure is for the main page in currentUrl, so failed subresources
		 * with other URLs are ignored. The page is swapped for about:blank. onPageStarted does not
		 * overwrite currentUrl for blank, so Retry still reloads the failed page. No dialog is
		 * built while paused or finishing.
		 */
		private void handleErrorPage(final WebView view, final String failingUrl) {
			if ( currentUrl != null && currentUrl.equals(failingUrl) ) {
				view.loadUrl("about:blank");
				
				if ( resumed && !isFinishing() ) {
					AlertDialog.Builder alert = new AlertDialog.Builder(Website764834.this);					
					alert.setTitle("No Internet connection");
					alert.setMessage("Please check your connection and try again.");
					alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if ( currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.create().show();					
				}
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the loading state and collapses the refresh action view that onPageStarted
			// expanded.
			loading = false;
			
			if ( refreshItem != null ) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			// Flushes cookies after every finished page.
			CookieSyncManager.getInstance().sync();
			
			if ( url.equals("about:blank") ) {
				// Clearing history on the blank error page keeps the back key from stepping to
				// pages before it.
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Blank loads are skipped so currentUrl keeps naming the page that failed.
			if ( !url.equals("about:blank") ) {
				currentUrl = url;
			}

			loading = true;

			refreshMenuItem();
		}
		
		@TargetApi(Build.VERSION_CODES.N) 
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {			

			handleErrorPage(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null ) {
				webView.destroy();
				webView = null;
			}
			
			return true;
		}
	}
	
	/**
	 * Calls a no-argument WebView method by name through reflection. Lookup and invocation
	 * failures are ignored, and nothing happens while webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		
		if ( webView != null ) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);	
			} catch ( NoSuchMethodException x ) {
			} catch (IllegalAccessException x) {
			} catch (InvocationTargetException x) {
			}
		}
	}

	@Override
	protected final boolean isContentActivity() {
		return false;
	}
	
	@Override
	public final String[] getActivityClasses() {
		// Class names come from a string-array resource.
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityName() {
		return "Website";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Website764834_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		// Whether ads show depends on the shared helper's check against "none".
		return helper.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public final void setupAds() {
		// The base setup runs first, then a content banner is loaded into the layout's ad
		// container.
		super.setupAds();
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayout, AdConfig.AdPlacement.CONTENT);		
	}

	/**
	 * Expanding the refresh item's action view marks loading in progress; onPageFinished collapses
	 * it again.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}		
	}
	
    @Override
	public void onBackPressed() {    	
    	super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Guarded so the lookup runs only once per instance.
		if ( activityIndex == -1 ) {
			activityIndex = ActivityLookup.indexOfActivity(this);		
		}

		setActivityTitle(R.string.Website764834_activity_title);

		// Creates the cookie sync instance that onPageFinished, onPause and onResume later fetch
		// with getInstance.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		// Both clients are set before any URL is loaded, so the first navigation already passes
		// through PageClient.
		webView.setWebChromeClient(new ChromeClient());

		if ( geolocationEnabled ) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);

		// On Lollipop and later, mixed content runs in compatibility mode and third-party cookies
		// are accepted for this view.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);			
		}
		
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads are offered to an app that views the MIME type. If none exists, the URL is
		// opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {		
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);

				intent.setDataAndType(uri, mimetype);

				try {
					startActivity(intent);
				}
				catch ( ActivityNotFoundException ex ) {
					// we'll probably get here if the URL sets a mimetype we don't know how to handle
					IntentHelper.openUrl(webView.getContext(), url);
				}			
			}
		});

		String pageName = "";

		Intent queryIntent = getIntent();
		if (queryIntent != null) {
			pageName = queryIntent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		
		if (pageName != null && !pageName.equals("")) {
			String contentUrl = "file:///android_asset/Website764834" + pageName;
			webView.loadUrl(contentUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website764834_webview_content));
		}
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayout, AdConfig.AdPlacement.CONTENT);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// The menu may be created after a load has already started, so the expanded state is
		// applied here from the loading flag.
		refreshItem = menu.findItem(R.id.refresh);

		if ( loading ) {
			refreshMenuItem();
		}
		
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view can already be null if the render process died.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and reaches the activity only when there is nothing
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				// After an error the view shows about:blank, so a plain reload would reload the
				// blank page. currentUrl still names the failed page.
				if ( currentUrl != null ) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the WebView by reflection, then stops cookie syncing.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 1:
	            if (pendingCallback != null && pendingOrigin != null) {
	            	// Stays false for an empty result array, as happens with an interrupted
	            	// request, so the origin is denied. Any single non-grant also denies it.
	            	boolean allGranted = false;
	            	if ( grantResults.length > 0 ) {
	            		allGranted = true;
	            		for (int grantResult : grantResults) {
	            			if ( grantResult != PackageManager.PERMISSION_GRANTED ) {
	            				allGranted = false;
	            				break;
	            			}
						}
	            	}
	            	
	            	pendingCallback.invoke(pendingOrigin, allGranted, false);
	            	// Clearing the pending pair makes sure the callback is answered only once.
	            	pendingCallback = null;
	            	pendingOrigin = null;
	            	return;
	            }
	            break;
	    }

	    // Other 'case' lines to check for other
	    // permissions this app might request
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		if ( webView != null ) {
			// The saved state is what onCreate restores when it is recreated without a page extra.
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
