/*
 * Shows a WebView screen that loads one of three things: a bundled asset page named by the
 * launching intent, a restored back/forward state, or a configured start URL. UrlClient decides
 * for each link whether the WebView loads it or an external app is started through an intent, and
 * records the last handled URL in lastUrl so a later about:blank can replay it. ChromeClient
 * grants database quota and handles geolocation prompts, holding the WebView callback until
 * onRequestPermissionsResult answers it. Lifecycle methods forward pause and resume to the
 * WebView, start and stop cookie syncing, and track resumed so the offline dialog appears only
 * while the screen is in front.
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

public class Website764936 extends MivorioActivity {
    /**
     * Holds this screen's position as returned by ActivityLookup.indexOfActivity, filled in during
     * onCreate.
     */
    int activityIndex = -1;

    private int requestState = -1;
    /**
     * When false, handleUrl lets the WebView load ordinary links itself. When true, every non-web
     * URI is converted and sent to an external app, and sms links take that generic route too.
     */
    private boolean useIntentRouting = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * in the middle of a load still shows the refresh item expanded.
     */
    private boolean loading = false;
    /**
     * When false, onCreate leaves WebView geolocation off and ChromeClient denies every location
     * prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * A single switch for the built-in zoom, zoom support, overview mode and wide viewport
     * settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's location callback while a rationale dialog or runtime permission request
     * is open. It is set together with pendingGeoOrigin and cleared after
     * onRequestPermissionsResult answers.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * True between onResume and onPause; showErrorDialog checks it so an alert is not built for a
     * screen that is not in front.
     */
    private boolean resumed;
    /**
     * The last URL, other than about:blank, that started loading. Refresh and Retry reload it, and
     * showErrorDialog reacts only to errors for this exact URL.
     */
    private String currentUrl;
    WebView webView;
    /**
     * Null until onCreateOptionsMenu inflates the menu, so every use checks it first.
     */
    MenuItem refreshItem;
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static ActivityHelper helper = new ActivityHelper();
    
    // reports whether a url's decoded path contains a ".." segment
    private static boolean hasParentSegment(String url) {
        // Uri.getPath returns the decoded path, so an encoded dot pair is caught too. A null path
        // counts as a match, which makes the caller reject the URL.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return true;
        }
        // Backslashes become slashes before splitting, and each segment is trimmed. For example,
        // "/android_asset/Website764936/../x" splits into "", "android_asset", "Website764936",
        // "..", "x" and returns true.
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    // calls a WebView lifecycle method by name, ignoring it where unavailable
    private void invokeWebViewMethod(String methodName) {
        // webView is null after onRenderProcessGone destroys it, and the lifecycle calls must then
        // do nothing.
        if(webView != null) {            
            try {
                // Looks up a public method with no arguments by name. If the method is missing, or
                // it throws, the exception is swallowed and the lifecycle step goes on.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        } 
    }
    
    final class UrlClient extends WebViewClient {
        /**
         * Records lastUrl before the attempt, so an about:blank replay can retry even a failed
         * launch. Any exception shows a toast and returns false; handleUrl ignores the result.
         */
        private boolean openExternalApp(Uri intentUri, String scheme) {
            lastUrl = intentUri.toString();
            try {
                Intent intent = IntentHelper.createIntent(intentUri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // app not found
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        /**
         * Starts an intent with the given action and data. An errorMsgId of 0 suppresses the toast
         * when no activity can take the intent.
         */
        private boolean startIntent(String action, Uri intentUri, int errorMsgId) {
            lastUrl = intentUri.toString();
            try {
                Intent intent = new Intent(action, intentUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if(errorMsgId != 0)
                    Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();

                return false;
            }
        }
        
        /**
         * The URL most recently allowed or handed off. It starts empty and is what the about:blank
         * branch reloads or dispatches again.
         */
        String lastUrl = "";
        
        /**
         * Returns true when the URL was consumed and the WebView must not load it, and false to
         * let the WebView load it. App links are checked first, then tel, then sms, then the
         * mailto, geo, market and vnd.youtube schemes, and finally the mode-specific fallback.
         */
        private boolean handleUrl(WebView view, Uri url)
        {
            String scheme = url.getScheme();
            String urlString = url.toString();
            
            // An app link is never loaded in the WebView, even when IntentHelper.openUri fails;
            // that case only adds a toast.
            if(UriUtils.isAppLink(url))
            {
                if(IntentHelper.openUri(Website764936.this, url) == false) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                }
                
                lastUrl = url.toString();
                
                return true;
            }
            
            // tel is handled in both modes. The number is normalised by UriUtils.toTelUri, and
            // ACTION_DIAL opens the dialer without placing the call.
            if("tel".equals(scheme)) {
                Uri intentUri = IntentFactory.buildUri(UriUtils.toTelUri(url), 5432);
                startIntent(Intent.ACTION_DIAL, intentUri, R.string.dialer_not_available);
                return true;
            } else if(useIntentRouting == false) {
            
                // Only reached when routing is off; with routing on, sms and smsto fall through to
                // the generic external-app branch.
                if("sms".equals(scheme) || "smsto".equals(scheme)) {
                    Uri intentUri = IntentFactory.buildUri(url, 5432);
                    openExternalApp(intentUri, scheme);
                    return true;
                } 
            }
            
            if("mailto".equals(scheme)) {

                Uri intentUri = IntentFactory.buildUri(url, 5418);
                startIntent(Intent.ACTION_VIEW, intentUri, R.string.no_email_clients_configured);
                return true;
                
            } else if("geo".equals(scheme)) {
                Uri intentUri = IntentFactory.buildUri(url, 5418);
                startIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if("market".equals(scheme)) {
                Uri intentUri = IntentFactory.buildUri(url, 5432);
                startIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if("vnd.youtube".equals(scheme)) {
                Uri intentUri = IntentFactory.buildUri(url, 5383);
                startIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_url);
                return true;
            } else {

                if(useIntentRouting == false) {
                    
                    // The WebView loads this asset URL itself, and lastUrl is left unchanged.
                    if("file:///android_asset/webkit/".equals(urlString)) {
                        return false;
                    } else if ("about:blank".equalsIgnoreCase(urlString)) {
                        // go back
                        Uri lastUri = Uri.parse(lastUrl);
                        
                        // about:blank is treated as a request to go back to lastUrl. If lastUrl
                        // used one of the external schemes, it is sent through handleUrl again;
                        // otherwise the WebView loads it, so an https page is simply reloaded.
                        boolean handleScheme = false;
                        
                        if(lastUri != null) {
                            String lastScheme = lastUri.getScheme();
                            
                            handleScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) 
                                || "mailto".equals(lastScheme) || "geo".equals(lastScheme) 
                                || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) 
                                || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                        }
                        
                        if(handleScheme)
                            handleUrl(view, lastUri);
                        else
                            view.loadUrl(lastUrl);
                        
                        return true;
                    } else {    
                        // Any other URL is recorded and left to the WebView.
                        lastUrl = urlString;
                        return false;
                    }
                } else {
                    
                    // Routing mode: web URIs load in the WebView, and every other URI is converted
                    // by IntentFactory.toExternalUri and passed to IntentHelper.openUrl.
                    Uri intentUri = null;
                    String intentUrl = null;
                    
                    try 
                    {
                        if (UriUtils.isWebUri(url))
                        {
                            lastUrl = urlString;
                            return false;
                        } else {
                            
                            // check for intents
                            intentUri = IntentFactory.toExternalUri(url);
                            
                            intentUrl = intentUri.toString();
    
                            try
                            {
                                // A missing target activity only produces a toast here; execution
                                // still records intentUrl and returns true. Other exceptions go to
                                // the outer catch.
                                IntentHelper.openUrl(view.getContext(), intentUrl);                            
                            } catch (ActivityNotFoundException ex) {
                                                                                
                                // failed to open activity, show error
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            } 
                            
                            lastUrl = intentUrl;
                            
                            return true;
                        }
                    } catch (Exception e) {
                        
                        String errMsg;
                        
                        // Picks the text to show. A web URL is formatted for display, a converted
                        // intentUri is shown when conversion succeeded, and otherwise the raw URL
                        // is used.
                        if (UriUtils.isWebUri(url))
                            errMsg = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(url)));
                        else if(intentUri != null)
                            errMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri));
                        else
                            errMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url));
                                        
                        // show error and cancel
                        if(intentUri == null || UriUtils.isWebUri(url)) {                                            
                            // If conversion never happened, or the URL was a web URI, lastUrl
                            // becomes the original string; otherwise it becomes the converted
                            // intentUrl.
                            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                            
                            lastUrl = urlString;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = intentUrl;
                        }
                    }                    
                    
                    // Every routing-mode path except a plain web URI ends here or returns true
                    // earlier, so the WebView does not load the URL.
                    return true;
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            
            // Reverses onPageStarted: clears loading and collapses the refresh action view that
            // marks a load in progress.
            loading = false;
            
            if(refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
                    
            // Flushes cookies to persistent storage after each finished page.
            CookieSyncManager.getInstance().sync();
                    
            // showErrorDialog loads about:blank to hide the error page. Clearing history makes
            // canGoBack false, so the back key in onKeyDown then falls through to the activity.
            if(url.equals("about:blank"))
                view.clearHistory();
        }

        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            
            // about:blank does not overwrite currentUrl, so Refresh and Retry still target the
            // page that failed.
            if(url.equals("about:blank"))
                ;
            else // set current url
                currentUrl = url;
            
            loading = true;
            
            // If the menu does not exist yet, the loading flag lets onCreateOptionsMenu expand the
            // item later.
            enableRefreshItem();
        }
        
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        	
        	// Destroys the WebView and drops the reference after its renderer dies. Returning true
        	// tells the system the app handled it, and every later WebView use in this class
        	// checks for null.
        	if(webView != null) {
	        	webView.destroy();
	        	webView = null;
        	}
        	
        	return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Used on API 24 and later; the string overload below serves older releases. Both
            // funnel into handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is consumed without loading anything.
            if(url == null || url.equals(""))
            {
                lastUrl = url;
                return true;
            }
            
            return handleUrl(view, Uri.parse(url));
        }
        
        private void showErrorDialog(final WebView view, String url) {
        	// Only a failure of the main page (the URL equals currentUrl) triggers this; failed
        	// subresources are ignored. about:blank replaces the WebView's error page before the
        	// dialog appears.
        	if(currentUrl != null && currentUrl.equals(url)) {
        		view.loadUrl("about:blank");
        		
        		// The dialog is built only while the activity is resumed and not finishing, so no
        		// alert is attached to a window that is on its way out.
        		if(resumed && isFinishing() == false) {
	        		android.support.v7.app.AlertDialog.Builder errorAlert = new android.support.v7.app.AlertDialog.Builder(Website764936.this);
	        		
	        		errorAlert.setTitle("No Internet connection");
	        		errorAlert.setMessage("Please check your connection and try again.");
	        		
	        		errorAlert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
	        			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Retry reloads currentUrl; because the blank page did not overwrite
							// it, this is the page that failed.
							if(currentUrl != null)
								view.loadUrl(currentUrl);
							
						}
	        		});
	        		
	        		errorAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
	        			
	        		});
	        		
	        		errorAlert.create().show();
        		}
        	}
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            
            // Legacy overload; failingUrl is compared with currentUrl inside showErrorDialog.
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            

            // On newer releases this fires for subresources too; their URLs do not match
            // currentUrl, so no dialog appears.
            showErrorDialog(view, request.getUrl().toString());
        }
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url,
                String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            
            // allow twice the estimated size
            long maxDbSize = estimatedSize * 2;
            
            // An estimated 5 MB gives a 10 MB quota; currentQuota and totalUsedQuota play no part.
            quotaUpdater.updateQuota(maxDbSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // If both location permissions are already granted, the origin is allowed at once.
            // Otherwise the callback is held and either a rationale dialog or the system request
            // follows, and the answer arrives in onRequestPermissionsResult with request code 1.
            if(geolocationEnabled) { 

                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website764936.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Website764936.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    // The third argument, false, tells the WebView not to retain the decision, so
                    // the origin is asked again on later prompts.
                    callback.invoke(origin, true, false);
                } else {

                    // Stored before any dialog so the listeners and onRequestPermissionsResult can
                    // answer later. Each new prompt replaces the stored pair.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // The rationale path is taken when the system reports that either permission
                    // should be explained first.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website764936.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Website764936.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String locationPermissionReq = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website764936.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Choosing Cancel denies the origin without asking the
                                        // system.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog with back or an outside tap denies just as
                                // Cancel does.
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Website764936.this)
                                .setMessage(locationPermissionReq)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {

                        ActivityCompat.requestPermissions(Website764936.this, locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation switched off, every origin is denied.
                callback.invoke(origin, false, false);
            }
        }
    }

    /*
     *
     * Activity methods
     *
     *
     */
    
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
        return getString(R.string.Website764936_activity_title);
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
        // onCreate also requests a banner for the same contentAdLayout.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    /**
     * The expanded action view serves as the loading indicator; this does nothing until the menu
     * exists.
     */
    protected final void enableRefreshItem() {
        
        if(refreshItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The clients and settings below are installed before any loadUrl, so the first navigation
        // already passes through UrlClient and ChromeClient.
        super.onCreate(savedInstanceState);

        // -1 marks activityIndex as unset. The lookup runs only while it is still unset.
        if(activityIndex == -1) {
	        activityIndex = ActivityLookup.indexOfActivity(this);
        }

        setActivityTitle(R.string.Website764936_activity_title);

        // Creates the CookieSyncManager instance that onPageFinished, onPause and onResume later
        // fetch with getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new UrlClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // enable window.open
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        // enable db
        webView.getSettings().setDatabaseEnabled(true);
        // The database directory is built from the package name under the app's data directory.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        // enable dom storage
        webView.getSettings().setDomStorageEnabled(true);

        // allow mixed content and third-party cookies
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Compatibility mode lets some insecure content load inside secure pages, and
            // third-party cookies are accepted for this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON); // make flash work
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden whatever zoomEnabled is; pinch zoom follows the flag.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is first offered as ACTION_VIEW with the server's MIME type. If no app
        // handles that type, the bare URL goes to IntentHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri docUri = Uri.parse(url);
                intent.setDataAndType(docUri, mimetype);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String pageName = "";
        Intent mainIntent = getIntent();
        if (mainIntent != null) {
            // getStringExtra returns null when the extra is absent, which the check below treats
            // like an empty name.
            pageName = mainIntent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
        }

        String pageUrl = null;
        if (pageName != null && !"".equals(pageName)) {
            pageUrl = "file:///android_asset/Website764936" + pageName;
            if (hasParentSegment(pageUrl)) {
                pageUrl = null;
            }
        }

        // An explicit page wins over saved state, and saved state wins over the configured start
        // URL.
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(this.getString(R.string.Website764936_webview_content));
        }

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // The item is captured here because onPageStarted may have run before the menu existed;
        // the loading check catches up on that.
        this.refreshItem = menu.findItem(R.id.refresh);
        
        if(loading)
            enableRefreshItem();
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView may already be destroyed and nulled by onRenderProcessGone.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView's history; only when it cannot go back does the key reach
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Loading currentUrl, rather than calling reload, matters after an error: the WebView is
        // then showing about:blank, and reload would just reload the blank page.
        if (id == R.id.refresh) {
            if(webView != null) { 
                // check for url
                if(currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    // just refresh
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

        invokeWebViewMethod("onPause");
        
        // Cookie syncing stops while paused; onResume starts it again.
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only the request code 1 issued by ChromeClient, and only while a callback is
        // pending; other results go to the superclass.
        if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean permissionGranted = false;

            // Permission counts as granted only if the array is non-empty and every entry is
            // granted. For example, {GRANTED, DENIED} gives false, and an empty array from an
            // interrupted request also gives false.
            if(grantResults.length > 0) {
                permissionGranted = true;

                for(int grantResult : grantResults) {
                    if(grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }
            }

            pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
            // Clearing both fields sends later results to the superclass branch.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(webView != null) {
            // Writes the back/forward list into the bundle; onCreate restores it when the intent
            // names no page.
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
