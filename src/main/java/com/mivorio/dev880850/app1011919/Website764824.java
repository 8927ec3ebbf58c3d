/*
 * Shows one web page in a WebView: a bundled asset page named by the launching Intent, WebView
 * state restored from a saved Bundle, or a default URL from string resources. WebChromeClientImpl
 * answers storage quota and geolocation prompts, and it keeps a pending geolocation callback in
 * geoCallback and geoOrigin until onRequestPermissionsResult answers it. WebViewClientImpl follows
 * page loads through loading, currentUrl and lastUrl, and it replaces a failed main page with a
 * blank page and a retry dialog. Its routeUrl sends non-web schemes to other apps. The lifecycle
 * methods pause and resume the WebView, start and stop cookie syncing, and save the WebView
 * history so it can be rebuilt.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class Website764824 extends MivorioActivity {

    /**
     * Both location permissions are requested together with request code 1, and
     * onRequestPermissionsResult counts a grant only if every entry comes back granted.
     */
    private static String[] locationPermissions = new String[] {
        permission.ACCESS_FINE_LOCATION,
        permission.ACCESS_COARSE_LOCATION
    };

    private static ActivityHelper adChecker = new ActivityHelper();
    /**
     * Position of this screen as returned by ActivityLookup.indexOfActivity; -1 means it has not
     * been looked up yet, so onCreate fills it only once.
     */
    int activityIndex = -1;

	/**
	 * Set in onCreate and set to null when the render process dies, which is why the lifecycle,
	 * key and menu handlers check it for null first.
	 */
	WebView webView;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is true.
	 */
	private boolean resumed;
	/**
	 * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
	 * collapsed when the page finishes.
	 */
	MenuItem refreshItem;
	private int pendingCode = -1;
	/**
	 * Last non-blank URL whose load started. It survives the about:blank page shown after an
	 * error, so Retry and the refresh item load the failed page again rather than the blank one.
	 */
	private String currentUrl;
	
	/**
	 * When false, sms and smsto links go through launchIntentForUri and other unknown schemes fall
	 * through to the later routeUrl branches. When true, any non-web scheme is converted with
	 * IntentFactory.toExternalUri and opened outside the WebView.
	 */
	private boolean externalSchemes = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu built in the middle of a load
	 * can show the busy refresh item at once.
	 */
	private boolean loading = false;
	/**
	 * Read in onCreate and in each geolocation prompt; while it is false, every page request for
	 * location is denied without asking the user.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for pinch zoom, wide viewport and overview mode; the on-screen zoom buttons stay
	 * hidden either way.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Pending WebView geolocation answer, held while the system permission dialog is open;
	 * onRequestPermissionsResult clears it together with geoOrigin once it has answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;


    @Override
    protected final boolean isContentActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray( R.array.activity_000_classes);
    }

    @Override
	protected final String getActivityName() {
		return "Website";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Website764824_activity_title);
	}

    @Override
    protected final boolean shouldShowAds() {
        return adChecker.check(this, "none");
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
	 * Expands the refresh item's action view as a loading indicator. It does nothing before the
	 * menu exists, which is why onCreateOptionsMenu calls it again if loading had already begun.
	 */
	protected final void updateRefreshIcon() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

   @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// obtain the current position in this menu hierarchy
		if (activityIndex == -1) {
			activityIndex = ActivityLookup.indexOfActivity(this);
		}

		setActivityTitle(R.string.Website764824_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);  
		webView.setWebChromeClient(new WebChromeClientImpl());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebViewClientImpl());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web SQL databases are stored in the app's own databases directory, whose path is built
		// from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, these calls let this view load mixed content in compatibility mode and
        // accept third-party cookies.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app that can view the URL with the given MIME type; if no
		// such app is installed, the URL goes to IntentHelper.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {

			@Override
            public void onDownloadStart(
                    String url, 
                    String userAgent, 
                    String contentDisposition, 
                    String mimetype, 
                    long contentLength
            ) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
		    }

		});
		
        // The page is chosen in this order: a NAVIGATION_PAGE extra first, then saved WebView
        // state, then the default URL resource.
        String url = "";

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}

		if (url != null && !url.equals("")) {
			url = "file:///android_asset/Website764824" + url;
			webView.loadUrl(url);
		} else {
			// Saved state is restored only when no navigation extra was given, so an explicit page
			// is never replaced by old history.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
			    webView.loadUrl(this.getString(R.string.Website764824_webview_content));
			}
		}

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem  = menu.findItem(R.id.refresh);
		// The menu can be built after a page has already started loading, so the busy state is
		// applied here as well as in onPageStarted.
		if (loading) {
			updateRefreshIcon();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView may already be null here if its render process died earlier.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back walks the WebView history first, and the activity handles the key only when there
	    // is no earlier page.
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
				// After a load error the WebView shows about:blank, so reload would only reload
				// the blank page; loading currentUrl fetches the failed page again.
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
		// Pauses the WebView through its onPause method, looked up by name at run time, and then
		// stops cookie syncing until onResume.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(
	    int requestCode,
	    String[] permissions,
	    int[] grantResults
	) {
        // Code 1 is the one used by both requestPermissions calls in WebChromeClientImpl. Other
        // codes, and results that arrive with no pending geolocation callback, go to the
        // superclass unchanged.
        if ((requestCode != 1) || (geoCallback == null) || (geoOrigin == null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // one denied entry out of the two is enough to deny.
        if (grantResults.length > 0) {
            granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // The false third argument asks the WebView not to keep the decision beyond the current
        // page, so the page will prompt again later.
        geoCallback.invoke(geoOrigin, granted, false);
        // Clearing both fields sends later permission results to the superclass through the check
        // above.
        geoCallback = null;
        geoOrigin = null;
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
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() { super.onStop();
	}

	/**
	 * Calls the public no-argument WebView method with the given name through reflection. If the
	 * method cannot be found or accessed, or if it throws, the exception is dropped and the call
	 * has no effect.
	 */
	private void invokeWebViewMethod(String name) {
    	if (webView != null) {
    		try {
    			WebView.class.getMethod(name).invoke(webView);
    		} catch (NoSuchMethodException nsme) {
    		} catch (IllegalAccessException iae) {
    		} catch (InvocationTargetException ite) {
    		}
    	}
	}
	
	/**
	 * Answers the WebView's requests for more database storage and for access to the device
	 * location.
	 */
	final class WebChromeClientImpl extends WebChromeClient {
		
		@Override
		public final void onExceededDatabaseQuota(
				String url,
				String databaseIdentifier,
				long quota,
				long estimatedDatabaseSize,
				long totalQuota,
				WebStorage.QuotaUpdater quotaUpdater
				) {
			// Each overflow grants twice the estimated size, so a database estimated at 3 MB
			// receives a 6 MB quota; the current quota values are not used.
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(
		    final String origin,
		    final GeolocationPermissions.Callback callback
		) {			
			// With geolocation switched on, the page is allowed at once if both location
			// permissions are already held; otherwise the callback is parked and the system is
			// asked.
			if (geolocationEnabled) {
				// Check to see if have the location permissions
				if (ContextCompat.checkSelfPermission(Website764824.this, permission.ACCESS_FINE_LOCATION) ==
				    PackageManager.PERMISSION_GRANTED &&
				    ContextCompat.checkSelfPermission(Website764824.this, permission.ACCESS_COARSE_LOCATION) ==
				    PackageManager.PERMISSION_GRANTED) {
				    callback.invoke(origin, true, false);
				} else {
	                // We don't have the desired permissions 
	                // Save this information in case the user takes action to grant then
	                // process later after we get the callback
	                geoCallback = callback;
	                geoOrigin = origin;
	               
                    // Check whether an explanation should be shown before asking
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website764824.this, permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Website764824.this, permission.ACCESS_COARSE_LOCATION)) {

                        // Rationale path, taken when the user has declined before: a dialog
                        // explains the request, OK asks the system, and Cancel or dismissing the
                        // dialog denies the page.
                        String message = getString(R.string.location_permission_request);   
        
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Uses the same request code 1 that onRequestPermissionsResult
                                    // checks for.
                                    ActivityCompat.requestPermissions(Website764824.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // deny permission
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                                }
                            }
                        };
                    
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                // deny permission
                                geoCallback.invoke(geoOrigin, false, false);
                            }   
                        };

                        // Explain the request before asking for the permissions
                        new android.support.v7.app.AlertDialog.Builder(Website764824.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();                    
                    } else {
                        // No explanation needed, request the permissions directly
                        ActivityCompat.requestPermissions(Website764824.this, locationPermissions, 1);
                    }
				}
			} else {
				// Geolocation is switched off, so the page is denied and the decision is not kept.
				callback.invoke(origin, false, false);
			}
		}
	}
	
	/**
	 * Follows page loads to drive the refresh indicator, cookie sync and error dialog, and decides
	 * which URLs the WebView loads itself and which go to other apps.
	 */
	final class WebViewClientImpl extends WebViewClient {
		
		/**
		 * Last URL that was routed or loaded. When an about:blank request arrives, this value
		 * decides whether that URL is routed again or loaded in the WebView.
		 */
		String lastUrl = "";

		/**
		 * Acts only on errors for currentUrl; errors for any other failing URL are ignored.
		 */
		private void handleLoadError(final WebView view, final String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				// The error page is replaced with about:blank. onPageStarted skips that URL, so
				// currentUrl still names the failed page for Retry.
				view.loadUrl("about:blank");
				// The dialog is skipped while the activity is paused or finishing, but the blank
				// page stays either way.
				if (resumed && !isFinishing()) {
				    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Website764824.this);
					alertDialogBuilder.setTitle("No Internet connection");
					alertDialogBuilder.setMessage("Please check your connection and try again.");
					alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialogBuilder.create().show();
				}
			}
		}

		/**
		 * Launches an Activity for the provided Intent URI. 
		 */
		private boolean launchIntentForUri(Uri uri, String scheme) {
			// Returns true only if startActivity succeeded; any exception from building or
			// starting the Intent ends in a short toast and a false result.
			boolean result = false;
			// lastUrl is recorded before the launch so that a following about:blank request can
			// route the same URI again.
			lastUrl = uri.toString();
			try {
			    Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				result = true;

			} catch (Exception e) {
		        Toast.makeText(
		            getApplicationContext(), 
		            R.string.no_app_found_to_open_url, 
		            Toast.LENGTH_SHORT)
		            .show();
			}			
			
			return result;
		}

		/**
		 * Launches an Activity for the provided Intent URI and action.
		 */
        private boolean launchIntentAction(String action, Uri uri, int errorId) {
            // Returns true on success and false on any exception; the toast is shown only when
            // errorId is not 0.
            boolean result = false;
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(
                    action, 
                    uri
                );
                startActivity(intent);
                result = true;
            } catch (Exception e) {
                if (errorId != 0) {
                    Toast.makeText(
                        getApplicationContext(), 
                        errorId, 
                        Toast.LENGTH_SHORT)
                        .show();           
                }
            }

            return result;
        }
		
        @Override
        public final void onLoadResource(WebView view, String url) {
        }
        
        @Override
        public final void onPageFinished(WebView view, String url) {
            // Marks loading as done, collapses the refresh indicator and flushes cookies to
            // storage.
            loading = false;
        	if (refreshItem != null) {
        		android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
        	}
        	CookieSyncManager.getInstance().sync();
        	// Clearing history once the blank error page finishes leaves no earlier entry, so Back
        	// then leaves the activity instead of returning to the failed page.
        	if (url.equals("about:blank")) {
        		view.clearHistory();
        	}
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps the page that failed.
            if (!url.equals("about:blank")) {
            	currentUrl = url;
            }
            loading = true;
            updateRefreshIcon();
        }

        @Override
        public final void onReceivedError(
            WebView view, 
            int errorCode,
            String description,
            String failingUrl
        ) { 
        	// Older callback without a request object; both onReceivedError overloads pass the
        	// failing URL to handleLoadError.
        	handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(
            WebView view, 
            WebResourceRequest request,
            WebResourceError error
        ) { 
            // From Android N on, the request carries the URL, which handleLoadError compares with
            // currentUrl.
            String failingUrl = request.getUrl().toString();
            
            handleLoadError(view, failingUrl);
        }

        @Override
        public final boolean onRenderProcessGone(
            WebView view,
            RenderProcessGoneDetail detail
        ) {
            // there was an issue rendering the webview
            // should no longer use it
            if (webView != null) {
                // Returning true tells the system the crash was handled so the app process keeps
                // running, and setting the field to null makes every later handler skip the dead
                // view.
                webView.destroy();
                webView = null;
            }

            // Current we can't recover
            return true;
        }
        
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        	return super.shouldInterceptRequest(view, url);
        }
        
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(
            WebView view,
            WebResourceRequest request
        ) {
            // Both shouldOverrideUrlLoading overloads end in routeUrl; a true result means the
            // WebView must not load the URL itself.
            return routeUrl(view, request.getUrl());
        }
        
        /**
         * Checks the URI against a fixed order of cases and returns true when it has handled the
         * URL itself, false when the WebView should load it. For example, a mailto link starts an
         * ACTION_VIEW Intent and returns true, while an ordinary page link reaching the last
         * branch returns false.
         */
        private boolean routeUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            boolean result = false;
            Context context;
            String message;

            // App links are checked before any scheme test; if one cannot be opened, only a toast
            // is shown and the WebView still does not load it.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website764824.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                result = true;

            } else if ("tel".equals(scheme)) {
                // Convert tel URIs to action DIAL, built from the
                // scheme specific part of the URI.
                launchIntentAction(
                    Intent.ACTION_DIAL, 
                    IntentFactory.buildUri(
                        UriUtils.toTelUri(uri),
                        5432
                    ), 
                    R.string.dialer_not_available
                );
                // The result is true even when no dialer was found, because the value from
                // launchIntentAction is not checked; the same holds for each launch branch below.
                result = true;

            } else if (!externalSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // If we aren't supposed to try and figure out external schemes route to Intent
                launchIntentForUri(IntentFactory.buildUri(uri, 5432), scheme);
                result = true;
                
            } else if ("mailto".equals(scheme)) {
                launchIntentAction(
                    Intent.ACTION_VIEW,
                    IntentFactory.buildUri(
                        uri, 
                        5418
                    ),
                    R.string.no_email_clients_configured
                );
                result = true;
            
            } else if ("geo".equals(scheme)) {
                launchIntentAction(
                    Intent.ACTION_VIEW,
                    IntentFactory.buildUri(
                        uri, 
                        5418
                    ),
                    R.string.no_app_found_to_open_map_location
                );
                result = true;

            } else if ("market".equals(scheme)) {
                launchIntentAction(
                    Intent.ACTION_VIEW,
                    IntentFactory.buildUri(
                        uri, 
                        5432
                    ),
                    R.string.no_app_found_to_open_market_link
                );
                result = true;
                
            } else if ("vnd.youtube".equals(scheme)) {                
                launchIntentAction(
                    Intent.ACTION_VIEW,
                    IntentFactory.buildUri(
                        uri, 
                        5383
                    ),
                    R.string.no_app_found_to_open_url
                );
                result = true;

            } else if (externalSchemes) {
                // We need to try and figure out where to route this to
                Uri actionUri = null; 
                String urlToOpen = null;
                // Web URIs stay in the WebView; anything else is converted, opened outside the
                // WebView and recorded in lastUrl in its converted form.
                try {
                    if (UriUtils.isWebUri(uri)) {
                        lastUrl = urlString;
                        result = false;
                    } else {
                        actionUri = IntentFactory.toExternalUri(uri);
                        urlToOpen = actionUri.toString();
                        try {
                            IntentHelper.openUrl(
                                view.getContext(), 
                                urlToOpen
                            );
                        } catch (ActivityNotFoundException anfe) {
                            // Only a missing target app is caught here; other failures from
                            // conversion or opening reach the outer catch.
                            Toast.makeText(
                                getApplicationContext(), 
                                R.string.no_app_found_to_open_url, 
                                Toast.LENGTH_SHORT)
                                .show();
                        }
                        lastUrl = urlToOpen;
                        result = true;
                    }
                } catch (Exception e) {
                    // The outer catch chooses what to show: the original URI for web addresses,
                    // the converted URI when conversion had already succeeded, and otherwise the
                    // original URI. In every case the URL is reported as handled.
                    if (UriUtils.isWebUri(uri)) {
                        context = getApplicationContext();
                        message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                    } else if (actionUri != null) {
                        // actionUri is set only when toExternalUri succeeded, so in this branch
                        // the failure happened while opening the converted URL.
                        context = getApplicationContext();
                        message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(actionUri));
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        lastUrl = urlToOpen;
                    } else {
                        context = getApplicationContext();
                        message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                    }
                    result = true;
                }
                
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                // Let the WebView load this page itself
                result = false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // A blank page after a special scheme: route the previous URL again,
                // otherwise load the previous URL in the WebView
                Uri lastUri = Uri.parse(lastUrl);
                // The blank page follows an outside launch, so a last URL with one of these
                // schemes is routed again; for example, after a tel link it dials again. Any other
                // last URL is loaded in the WebView.
                boolean shouldRoute = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || 
                        "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                        "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        shouldRoute = true;
                    }
                }
                
                if (shouldRoute) {
                    routeUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                result = true;
            
            } else {
                // Everything else is loaded by the WebView
                result = false;
                // Recording plain pages lets a later about:blank request reload them.
                lastUrl = urlString;
            }
            return result;
        }
            
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Null and empty URLs are blocked, and lastUrl takes that value as well.
        	if (url == null || url.equals("")) {
                lastUrl = url;
	            return true;  // don't load an empty URL
        	}
            return routeUrl(view, Uri.parse(url));
		}
	}
	
}
