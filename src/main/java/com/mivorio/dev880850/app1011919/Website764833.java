/*
 * Hosts a single WebView screen that loads a bundled or configured page, keeps cookies and
 * DOM/database storage, and routes links to the right handler. WebPageClient decides per URL
 * whether the WebView loads it or an external app is launched, and it records the last handled URL
 * in lastUrl so a later about:blank load can be replayed. Page lifecycle callbacks keep
 * currentUrl, loading and the refresh action view in step. Load errors for the main page swap in
 * about:blank and offer a retry that reloads currentUrl. WebChromeHandler and
 * onRequestPermissionsResult share geoCallback and geoOrigin to answer a geolocation prompt after
 * the runtime permission request finishes.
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

public class Website764833 extends MivorioActivity {
	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Static, so every instance of this activity shares one helper; here it is used only by
	 * shouldShowAds.
	 */
	private static MivorioActivity.ActivityHelper appHelper = new MivorioActivity.ActivityHelper();
	WebView webView;

	/**
	 * True between onResume and onPause; handleLoadError reads it to decide whether a dialog may
	 * be shown.
	 */
	private boolean resumed;
	/**
	 * Last non-blank URL whose load started; used to match main-page errors, and by Retry and
	 * Refresh.
	 */
	private String currentUrl;
	/**
	 * Nothing in this class assigns it after declaration, so sms/smsto links take the
	 * external-launch branch and the native-handling branch is skipped.
	 */
	private boolean useNativeUrlHandling = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can restore the
	 * spinner if the menu is built mid-load.
	 */
	private boolean loading = false;
	MenuItem refreshItem;
	/**
	 * While false, geolocation is never enabled in the WebView settings and every page prompt is
	 * denied at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Hold a pending geolocation prompt across the asynchronous permission request; both are
	 * non-null only while that request is outstanding.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	final class WebChromeHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grant twice the estimated size
			quotaUpdater.updateQuota(2 * estimatedSize);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {			
			if (geolocationEnabled) {
				// Both permissions already held: allow at once; the final false asks the WebView
				// not to remember the decision for this origin.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website764833.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(Website764833.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
					return;
				}

				// Retain callback for use in onRequestPermissionsResult method
				geoCallback = callback;
				geoOrigin = origin;

				// A rationale dialog comes first only when the system says one should be shown; OK
				// then requests the permissions, while Cancel or dismissal denies the pending
				// prompt.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Website764833.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
					ActivityCompat.shouldShowRequestPermissionRationale(Website764833.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					String msg = getString(R.string.location_permission_request);

					DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website764833.this,
										locationPermissions, 1);

									break;

								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
							}
						}
					};

					DialogInterface.OnCancelListener cancelListener = new  DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							geoCallback.invoke(geoOrigin, false, false);
						}
					};

					new android.support.v7.app.AlertDialog.Builder(Website764833.this)
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, dialogListener)
						.setNegativeButton(android.R.string.cancel, dialogListener)
						.setOnCancelListener(cancelListener)
						.create()
						.show();
				} else {
					// The answer arrives later in onRequestPermissionsResult, which uses the
					// retained callback and origin.
					ActivityCompat.requestPermissions(Website764833.this,
						locationPermissions, 1);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Other request codes, or a result with no pending prompt, go to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			// An empty result counts as denied
			boolean isGranted = grantResults.length > 0;
			// Every entry must be granted; for example fine granted and coarse denied gives false.
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isGranted = false;
					break;
				}
			}

			geoCallback.invoke(geoOrigin, isGranted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	final class WebPageClient extends WebViewClient {
		/**
		 * Last URL this client handled or sent elsewhere; the about:blank branch of
		 * handleUrlOverride replays it.
		 */
		String lastUrl = "";

		/**
		 * Records lastUrl before trying, so a failed launch is still what about:blank replays; any
		 * exception shows the toast (unless the id is 0) and returns false.
		 */
		private boolean startIntentFor(String action, Uri uri, int detailErrorId) {
			lastUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception e) {
				if (detailErrorId != 0)
					Toast.makeText(getApplicationContext(), detailErrorId, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		private void handleLoadError(final WebView view, String failingUrl) {
			// Only handle errors relating to the current URL, not additional ads or other missing resources
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				// Prevent further loading attempts
				view.loadUrl("about:blank");

				// Skips the dialog when the activity is not in the foreground or is finishing,
				// since there is no visible window to attach it to.
				if (resumed && !isFinishing()) {
					// Prompt the user to retry or cancel
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764833.this);
					// Retry reloads currentUrl, which still holds the failed page because
					// onPageStarted ignores the about:blank load just issued.
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Reload the page
							if (currentUrl != null)
								view.loadUrl(currentUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();

						}
					});
					builder.create().show();
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, collapses the refresh spinner and flushes cookies to storage
			// after each page.
			loading = false;

			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

			CookieSyncManager.getInstance().sync();

		 	// The blank page appears after a main-page error; clearing history here stops Back
		 	// from stepping through it.
		 	if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps pointing at the real page for Retry and
			// Refresh.
			if (!url.equals("about:blank"))
				currentUrl = url;
			loading = true;
			showRefreshing();
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The crashed WebView cannot be reused; nulling it makes the null checks in refresh,
			// Back, pause/resume, state saving and onDestroy skip it. Returning true tells the
			// system the crash was handled.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			// Both error overloads share handleLoadError, which ignores failures whose URL is not
			// currentUrl, such as sub-resources.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed and never loaded.
			if (url != null && !(url.equals(""))) {
				Uri uri = Uri.parse(url);
					return handleUrlOverride(view, uri);
			}
			else {
				lastUrl = url;
				return true;
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		/**
		 * Builds the intent through IntentHelper for the given scheme; on any failure shows a
		 * toast and returns false.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			boolean launchFailed = false;
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception e) {
				launchFailed = true;
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return !launchFailed;
		}

		/**
		 * Returning true means the WebView does not load the URI because it was handled here;
		 * false lets the WebView load it. Checks run in order: app links, special schemes, native
		 * handling, the asset page, about:blank, then ordinary URLs.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();

			String url = uri.toString();

			// App links are always consumed, even when opening them fails.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website764833.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			if ("tel".equals(scheme)) {
				startIntentFor(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if ( ! useNativeUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalUri(IntentFactory.buildUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentFor(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentFor(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentFor(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentFor(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useNativeUrlHandling) {
				Uri nUri = null;
				String nUrl = null;
				try {
					if (UriUtils.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}

					// If conversion or the outer launch throws, the catch below uses nUri to tell
					// whether conversion had already succeeded.
					nUri = IntentFactory.toExternalUri(uri);
					nUrl = nUri.toString();

					try {
						IntentHelper.openUrl(view.getContext(), nUrl);
					} catch (ActivityNotFoundException e2) {
						// The app we tried to start up does not exist on this device.
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = nUrl;
					return true;
				} catch (Exception e1) {
					// The default web browser could not be started.
					if (UriUtils.isWebUri(uri))
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					else {
						if (nUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(nUri)), Toast.LENGTH_SHORT).show();
							lastUrl = nUrl;
							return true;
						} else
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}

					lastUrl = url;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false; // Allow this URL to load
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// Reload the previous location instead of allowing this to happen
				boolean lastUrlWasExternal = false;
				// Only schemes that earlier branches send to other apps count as external;
				// replaying those through handleUrlOverride relaunches the app, and because such a
				// scheme never reaches this branch the recursion ends after one call.
				Uri lastUri = Uri.parse(lastUrl);

				if (lastUri != null) {
					String lastUriScheme = lastUri.getScheme();
					if ("mivorio".equals(lastUriScheme) ||
						"tel".equals(lastUriScheme) ||
						"mailto".equals(lastUriScheme) ||
						"geo".equals(lastUriScheme) ||
						"market".equals(lastUriScheme) ||
						"vnd.youtube".equals(lastUriScheme) ||
						"sms".equals(lastUriScheme) ||
						"smsto".equals(lastUriScheme))
						lastUrlWasExternal = true;
				}

				if (lastUrlWasExternal)
					handleUrlOverride(view, lastUri);
				else
					view.loadUrl(lastUrl);

				return true;
			} else {
				lastUrl = url;
				return false;
			}
		}
	}

	/**
	 * Expands the refresh item's action view to show progress; it is a no-op until the options
	 * menu exists.
	 */
	protected final void showRefreshing() {
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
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
		return getString(R.string.Website764833_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		// Ad display is decided by the shared helper for the key "none".
		return appHelper.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds() {
		// Initialize the base ad structure, then insert a content ad unit into the LinearLayout with ID contentAdLayout
		super.setupAds();
		// The content banner goes into the layout with ID contentAdLayout after the base setup.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * -1 means not looked up yet.
	 */
	int activityIndex=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// -1 marks activityIndex as unset, so the lookup runs at most once per instance.
		if (activityIndex==-1) {
			activityIndex=ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764833_activity_title);

		// Must run before the getInstance calls in onPageFinished, onPause and onResume, which
		// fail if no instance was created.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new WebChromeHandler());

		// Only enabled in settings when geolocationEnabled is set; otherwise
		// onGeolocationPermissionsShowPrompt is never reached for allowed access.
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new WebPageClient());
		webView.getSettings().setJavaScriptEnabled(true);
	 	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);

		// Allow setting local storage for web applications, like LocalStorage or Application Cache
    	webView.getSettings().setDatabaseEnabled(true);
    	// Per-package databases directory for the WebView's Web SQL storage.
    	String databasePath = "/data/data/" + getPackageName() + "/databases/";
    	webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Allow loading HTTP content within HTTPS pages
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// Accept third party cookies
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// One flag drives pinch zoom, zoom support, overview mode and wide viewport; on-screen
		// zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to an app that views the URL with its MIME type; if none exists,
        // the URL is opened through IntentHelper instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
			}
		});

        String location = "";
		
    	// Check for a navigation page to launch into
    	Intent intent = getIntent();
    	if (intent != null) {
			location = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
    	}
    	
        if (location != null && (!location.equals(""))) {
        	// A navigation page was passed, load it up! (instead of config page, or restored page)
			location = "file:///android_asset/Website764833" + location;
			   
	        webView.loadUrl(location);
        } else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
        	location = getString(R.string.Website764833_webview_content);
        	webView.loadUrl(location);
        }
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// If a page started loading before the menu existed, the spinner is shown now.
		refreshItem = menu.findItem(R.id.refresh);

		if (loading)
			showRefreshing();

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        // Loading currentUrl rather than calling reload means that after an error, Refresh
	        // reloads the failed page instead of the about:blank that replaced it.
	        case R.id.refresh:
	            if (webView != null) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and only leaves the activity when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void invokeNoArgVoidMethod(String methodName) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
    public void onPause() {
    	super.onPause();
	    invokeNoArgVoidMethod("onPause");

		// Cookie syncing runs only while the activity is resumed, paired with startSync in
		// onResume.
		CookieSyncManager.getInstance().stopSync();

		// From here on handleLoadError shows no dialog.
		resumed = false;
    }
	
	@Override
    public void onResume() {
    	super.onResume();
	    invokeNoArgVoidMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		resumed = true;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved WebView state is restored in onCreate when no navigation extra is passed.
		if (webView != null)
			webView.saveState(outState);
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// May be null after a render process crash, in which case the WebView was already
    	// destroyed.
    	if (webView != null) {
    		webView.destroy();
    	}
    }
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
}
