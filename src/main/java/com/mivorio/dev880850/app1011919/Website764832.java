/*
 * Hosts a WebView screen that loads a bundled asset page named by an intent extra, a saved WebView
 * state, or a start URL from string resources. Link taps pass through PageViewClient.handleUrl,
 * which sends app links and special schemes to other apps through intents and leaves ordinary
 * pages to the WebView. Each handled address is recorded in lastUrl so that a later about:blank
 * navigation can replay it. When the main page fails to load, about:blank is shown along with a
 * retry dialog. ChromeClient keeps a pending geolocation callback until onRequestPermissionsResult
 * answers it for request code 1.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions.Callback;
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

public class Website764832 extends MivorioActivity {

	/**
	 * Assigned in onCreate and set to null after the render process dies, which is why later uses
	 * check for null.
	 */
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs. Its action view is expanded while a page loads
	 * and collapsed when the page finishes.
	 */
	MenuItem refreshItem;
	
	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult checks for that code.
	 */
	private static String[] locationPermissions = new String [] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	@Override
	protected final boolean isContentActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		Resources resources = getResources();
		return resources.getStringArray(R.array.activity_000_classes);
	}

	/**
	 * -1 means the index has not been looked up yet; onCreate fills it in only while it is still
	 * -1.
	 */
	int activityIndex = -1;

	/**
	 * Static, so every instance of this screen shares one helper; shouldShowAds consults it.
	 */
	private static MivorioActivity.ActivityHelper appHelper = new MivorioActivity.ActivityHelper();
	
	private int savedIndex = -1;
	/**
	 * When true, handleUrl skips the sms branch and sends any non-web scheme it does not recognise
	 * to another app. When false, sms links go through openWithApp and unrecognised URLs fall
	 * through to the WebView.
	 */
	private boolean externalLinks = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished. If the menu is created in the middle of
	 * a load, onCreateOptionsMenu uses it to start the refresh animation.
	 */
	private boolean loading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and ChromeClient's answers. While
	 * it is false, every prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Holds the last non-blank URL that started loading. It is used to tell main-page errors from
	 * resource errors, and by the retry dialog and the refresh item.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the error dialog is shown only while this is true.
	 */
	private boolean resumed;
	
	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it. A
	 * missing method or a failed call is ignored, so the lifecycle callbacks continue either way.
	 */
	private void callWebViewMethod(String name) {
		if (webView != null) {
			try {
			    Method method = WebView.class.getMethod(name);
			    method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	final class ChromeClient extends WebChromeClient {
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
				long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size. For example, an estimate of 5 MB raises the quota
			// to 10 MB.
			long newQuota = estimatedSize*2;
			quotaUpdater.updateQuota(newQuota);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				Callback callback) {
			if (geolocationEnabled) {
				
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website764832.this, Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED &&
						android.support.v4.content.ContextCompat.checkSelfPermission(Website764832.this, Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {
					// Both permissions are already held, so the origin is allowed; the final false
					// asks WebView not to remember the decision.
					callback.invoke(origin, true, false);
				} else {
					// Stored so that the dialog handlers or onRequestPermissionsResult can answer
					// later. A second prompt that arrives before then replaces the first.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// Android reports that an explanation should be shown. OK goes on to request
					// the permissions, while Cancel or dismissing the dialog denies the origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764832.this,
							Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website764832.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String locationLabel = getString(R.string.location_permission_request);
						OnClickListener handler = new OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								switch (which) {
								case Dialog.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								case Dialog.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website764832.this, locationPermissions, 1);
									break;
								}
							}
						};
						
						OnCancelListener cancelHandler = new OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						
						new android.support.v7.app.AlertDialog.Builder(Website764832.this)
							.setMessage(locationLabel)
							.setPositiveButton(android.R.string.ok, handler)
							.setNegativeButton(android.R.string.cancel, handler)
							.setOnCancelListener(cancelHandler)
							.create()
							.show();
					} else {
						// No explanation is needed, so the request is made at once and the answer
						// arrives in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(Website764832.this, locationPermissions, 1);
					}
				}
			} else {
				// Geolocation is off for this screen, so every origin is refused.
				callback.invoke(origin, false, false);
			}
		}
	}
	
	private Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		// Results for other request codes, or arriving with no pending prompt, go to the
		// superclass.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		// Granted only if there is at least one result and all of them are granted. For example,
		// GRANTED and DENIED gives false, and an empty array (an interrupted request) also counts
		// as a denial.
		boolean granted = true;
		if (grantResults.length > 0) {
			for (int value : grantResults) {
				if (value != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		} else {
			granted = false;
		}

		pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
		// Cleared so that a later result cannot answer the same prompt twice.
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
	}

	
	final class PageViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Stops the refresh animation and flushes cookies. Finishing on about:blank clears the
			// back history, so the blank page that handleLoadError loads leaves no back entry.
			loading = false;
			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank"))
            	view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded here, so currentUrl keeps the failed address for retry
            // and refresh.
            if (!url.equals("about:blank"))
            	currentUrl = url;
            loading = true;
			animateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The older and newer error callbacks both lead to handleLoadError.
			handleLoadError(view, failingUrl);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			// This overload also reports failed subresources, which is why handleLoadError
			// compares against currentUrl.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The dead WebView is destroyed and dropped. Returning true tells the system the app
			// has handled the loss, so the app keeps running.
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

		private void handleLoadError(final WebView view, String failingUrl) {
            // Only a failure of the page itself counts. A failed image or script has a different
            // URL and is ignored.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
            	view.loadUrl("about:blank");
                // Avoids showing a dialog for an activity that is paused or already closing.
                if (resumed && !isFinishing()) {
                    new android.support.v7.app.AlertDialog.Builder(Website764832.this)
					    .setTitle("No Internet connection")
					    .setMessage("Please check your connection and try again.")
					    .setPositiveButton("Retry", new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads currentUrl, which still names the failed page
                                // because about:blank was never recorded.
                                if (currentUrl != null)
                                    view.loadUrl(currentUrl);
                            }
                        })
                        .setNegativeButton("Cancel", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
                      	})
                      	.create()
					    .show();
                }
            }
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both overloads share handleUrl. A true result means the WebView must not load the
			// URL itself.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without any navigation.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}
		
		/**
		 * The last address handled or sent elsewhere; the about:blank branch of handleUrl replays
		 * it. It starts out empty.
		 */
		private String lastUrl = "";
		
		/**
		 * Returns true if an activity started. On failure it shows the given message, unless the
		 * id is 0. Callers in handleUrl ignore the result and consume the URL anyway.
		 */
		private boolean startIntent(String action, Uri uri, int errorMsgId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
	    		startActivity(intent);
	    		return true;
			} catch (final Exception err) {
				if (errorMsgId != 0) {
					Toast.makeText(getApplicationContext(),
							errorMsgId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Like startIntent, but IntentHelper builds the intent, and a failure always shows the
		 * generic no-app message.
		 */
		private boolean openWithApp(Uri uri, String scheme) {
    		lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (final Exception err) {
				Toast.makeText(getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		
		/**
		 * Checks run in a fixed order: app links, tel, sms, mailto, geo, market, vnd.youtube, the
		 * externalLinks catch-all, then the asset folder and about:blank. The first match decides
		 * the result, so moving a check changes which branch wins. Returning false lets the
		 * WebView load the URL.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
            String url = uri.toString();
            
            // App links are checked before any scheme, so they always leave the WebView, and a
            // failure shows a toast naming the link.
            if (UriUtils.isAppLink(uri)) {
            	if (!IntentHelper.openUri(Website764832.this, uri))
            		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
            			Toast.LENGTH_SHORT).show();
        		lastUrl = uri.toString();
            	return true;
            }
            
            if ("tel".equals(scheme)) {
            	// The tel address is converted and rebuilt before it is sent with ACTION_DIAL,
            	// which opens the dialer without placing the call.
            	Uri dialUri = IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432);
            	startIntent(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
            	return true;
            }
            
            // Check for sms links
            if (!externalLinks) {
            	// Only reached when externalLinks is false; otherwise sms links go to the
            	// catch-all below.
            	if ("sms".equals(scheme) || "smsto".equals(scheme)) {
            		Uri smsUri = IntentFactory.buildUri(uri, 5432);
            		openWithApp(smsUri, scheme);
            		return true;
            	}
            }
            
        	// Check for mailto links
            if ("mailto".equals(scheme)) {
            	Uri mailUri = IntentFactory.buildUri(uri, 5418);
            	startIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
            	return true;
            }

            // Check for geo links
            if ("geo".equals(scheme)) {
            	Uri mapUri = IntentFactory.buildUri(uri, 5418);
            	startIntent(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
            	return true;
            }

            // Check for market links
            if ("market".equals(scheme)) {
            	Uri marketUri = IntentFactory.buildUri(uri, 5432);
            	startIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
            	return true;
            }

            // Check for youtube links
            if ("vnd.youtube".equals(scheme)) {
            	Uri youtubeUri = IntentFactory.buildUri(uri, 5383);
            	startIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
            	return true;
            }
            
            // Open unrecognized schemes into another app
            if (externalLinks) {
            	Uri otherUri = null;
            	String otherUrl = null;
            	try {
            		if (UriUtils.isWebUri(uri)) {
        	    		lastUrl = url;
        	    		return false;
        	    	}
            		otherUri = IntentFactory.toExternalUri(uri);
            		otherUrl = otherUri.toString();
            		try {
            			IntentHelper.openUrl(view.getContext(), otherUrl);
            		} catch (final ActivityNotFoundException e) {
            			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            		}
            		lastUrl = otherUrl;
            		return true;
            	} catch (final Exception e) {
            	}
    			// The toast names the web URI if there is one, otherwise the converted URI if
    			// conversion succeeded, otherwise the original URI.
    			if (UriUtils.isWebUri(uri)) {
    				Toast.makeText(getApplicationContext(),
    						getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
    	                    Toast.LENGTH_SHORT).show();
    				lastUrl = url;
    			} else if (otherUri != null) {
    	    		Toast.makeText(getApplicationContext(),
    	    				getString(R.string.failed_to_open_url, UriUtils.toDisplayString(otherUri)),
    	                    Toast.LENGTH_SHORT).show();
    	    		lastUrl = otherUrl;
    			} else {
    	    		Toast.makeText(getApplicationContext(),
    	    				getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
    	                    Toast.LENGTH_SHORT).show();
    	    		lastUrl = url;
    	    	}
            	return true;
            }
            
            // Let the WebView handle the local webkit asset folder itself
            if ("file:///android_asset/webkit/".equals(url))
            	return false;
            
            // On about:blank, re-dispatch the last app link or reload the last page
            if ("about:blank".equalsIgnoreCase(url)) {
            	Uri lastUri = Uri.parse(lastUrl);
            	if (lastUri != null) {
	                String lastScheme = lastUri.getScheme();
	              	boolean hasSpecialSchemeOrLink = "mivorio".equals(lastScheme)
	              			|| "tel".equals(lastScheme)
	              			|| "mailto".equals(lastScheme)
	              			|| "geo".equals(lastScheme)
	              			|| "market".equals(lastScheme)
	              			|| "vnd.youtube".equals(lastScheme)
	          				|| "sms".equals(lastScheme)
	          				|| "smsto".equals(lastScheme);
	                url = lastUrl;
	                uri = lastUri;
	                if (hasSpecialSchemeOrLink) {
	                	handleUrl(view, uri);
	                } else {
		                url = lastUrl;
	                	view.loadUrl(url);
	                }
                } else {
                	view.loadUrl(lastUrl);
                }
                return true;
            } else {
            	// Any other URL is recorded and left for the WebView to load.
            	lastUrl = url;
            	return false;
            }
		}
	}
	
	protected final void animateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key is handled first in onKeyDown through WebView history, so this path is
		// reached only when that history is empty.
		super.onBackPressed();
	}

	@Override
	protected final String getActivityName() {
		return "Website";
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Website764832_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		// Whether ads show is decided by the shared helper with the argument "none".
		return appHelper.check(this, "none");
	}

	@Override
	protected final void setLayout() {
			setContentView(R.layout.webview_main);
	}

	
	@Override
	public final void setupAds() {
		super.setupAds();
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacement.CONTENT);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lookup runs once per instance, while activityIndex still holds -1.
		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}
		setActivityTitle(R.string.Website764832_activity_title);

		// Creates the CookieSyncManager instance that onPageFinished, onPause and onResume later
		// fetch with getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		// Intercept link handling.
		webView.setWebViewClient(new PageViewClient());

		// Enables JavaScript, script-opened windows, web databases and DOM storage, which pages
		// that keep client-side state rely on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);
		
		// Allow mixed content and third-party cookies
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// These calls exist only from Lollipop on: mixed content is loaded in compatibility
			// mode and third-party cookies are accepted.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// Turn on plug-ins
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Allow zooming content
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String dataUrl, String userAgent,
					String contentDisposition, String mimeTypes,
					long contentLength) {
				// Downloads are offered to any app that can view the URL and MIME type. If none is
				// found, the URL goes to IntentHelper.openUrl instead.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(dataUrl), mimeTypes);
				try {
					startActivity(intent);
				} catch (final ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), dataUrl);
				}
			}
		});

		String pageAsset = "";
		Intent intent = getIntent();
		if (intent != null) {
			pageAsset = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		
		if (pageAsset != null && !pageAsset.equals("") && isAssetPath(pageAsset)) {
			String url = "file:///android_asset/Website764832"
					+ pageAsset;
			webView.loadUrl(url);
		} else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				// This is a first launch with no asset extra, so the start URL comes from a string
				// resource.
				String url = getString(R.string.Website764832_webview_content);
				webView.loadUrl(url);
			}
		}
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacement.CONTENT);
	}

	private static boolean isAssetPath(String pageAsset) {
		// Percent escapes are decoded before splitting on slashes and backslashes, so an encoded
		// ".." is caught too. For example, "/a/%2E%2E/b" becomes "/a/../b" and is rejected, while
		// "/a/b..c" is accepted.
		String decoded = Uri.decode(pageAsset);
		for (String segment : decoded.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be created after loading has begun, so the animation is started here if a
		// load is already running.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			animateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView may already be null after a render process crash, in which case it was destroyed
		// then.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through WebView history first and leaves the screen only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true; // signify we've handled the event
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}

		// Refresh prefers currentUrl, so after an error it reloads the failed page rather than the
		// about:blank placeholder.
		if (webView != null) {
			if (currentUrl != null)
				webView.loadUrl(currentUrl);
			else
				webView.reload();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and cookie syncing and clears resumed, which suppresses error dialogs
		// until onResume.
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// WebView state saved here is what onCreate restores when it is recreated without an asset
		// extra.
		if (webView != null)
			webView.saveState(outState);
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
