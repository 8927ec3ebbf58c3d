/*
 * Activity that shows web content in a WebView and hands to other apps the links the WebView
 * should not load. onCreate configures the view, then loads a bundled asset page named by an
 * intent extra; failing that, it restores the saved WebView state, and failing both, it loads a
 * URL from resources. ChromeEventClient answers storage-quota and geolocation prompts, keeping a
 * geolocation callback in fields until a permission result or a dialog settles it.
 * UrlHandlingClient tracks the current and last dispatched URLs, drives the refresh item as a
 * loading indicator, replaces failed pages with about:blank and a retry dialog, and routes non-web
 * schemes to intents. The lifecycle methods pass pause and resume on to the WebView and to cookie
 * sync.
 */
package com.mivorio.dev880850.app1011919;

import android.Manifest;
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

public class Website764937 extends MivorioActivity
{
	/**
	 * Last non-blank URL a page started loading. Refresh and the retry dialog reload it, and
	 * handleLoadError reacts only to failures of this URL, so subresource errors do not blank the
	 * page.
	 */
	private                String                  currentUrl           = null;
	WebView                                        webView;
	/**
	 * Position of this class in activity_000_classes, or -1 when it is not listed; onCreate fills
	 * it in.
	 */
	int                                            activityIndex        = -1;
	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper adPolicy             = new MivorioActivity.ActivityHelper();
	private                int                     savedIndex           = -1;
	/**
	 * When true, web URIs stay in the WebView and other schemes, sms and smsto included, are
	 * converted for an external app.
	 */
	private                boolean                 handleLinksNatively  = false;
	/**
	 * Null until onCreateOptionsMenu runs; each use checks for null because page callbacks can
	 * arrive before the menu exists.
	 */
	private                MenuItem                refreshItem          = null;
	/**
	 * True from onPageStarted until onPageFinished, so a menu built in the middle of a load can
	 * show the indicator at once.
	 */
	private                boolean                 loading              = false;
	/**
	 * Gates the WebView geolocation setting in onCreate and the prompt handling in
	 * ChromeEventClient; while it is false, every origin is denied location.
	 */
	private                boolean                 geolocationEnabled   = false;
	/**
	 * Drives the four zoom and viewport settings in onCreate.
	 */
	private                boolean                 zoomEnabled          = true;
	/**
	 * Callback and origin kept while a location permission request or rationale dialog is pending;
	 * onRequestPermissionsResult invokes them and then clears them.
	 */
	private                GeolocationPermissions.Callback pendingLocationCallback = null;
	private                String                  pendingLocationOrigin = null;
	/**
	 * True between onResume and onPause; the connection-error dialog is shown only while it holds.
	 */
	private                boolean                 resumed              = false;

	/**
	 * Lets onRequestPermissionsResult recognise the location request.
	 */
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
	private static final String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION, 
		Manifest.permission.ACCESS_COARSE_LOCATION};


	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityName()
	{
		return "Website";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Website764937_activity_title);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		return adPolicy.check(this, "none");
	}

	@Override
	protected final boolean isContentActivity()
	{
		return false;
	}

	@Override
	protected final void setLayout()
	{
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void setupAds()
	{
		super.setupAds();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	/**
	 * Expands the refresh item's action view as the loading indicator, and does nothing before the
	 * menu exists; onPageFinished collapses it again.
	 */
	protected final void showRefreshItem()
	{
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(final android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A fresh instance holds -1, so the lookup runs once per instance.
		if (activityIndex == -1)
		{
			activityIndex = ActivityLookup.indexOfActivity(this);
		}
		
		setActivityTitle(R.string.Website764937_activity_title);
		
		// The cookie sync manager must exist before onResume, onPause and onPageFinished call
		// getInstance().
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeEventClient());
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlHandlingClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own databases directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies are set only on API 21 and above, where these
		// calls exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is handed to an app that can view the URL with the reported MIME type. When
		// no such app exists, IntentHelper.openUrl gets the plain URL instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setDataAndType(uri, mimetype);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String startPage = "";
		Intent startIntent = getIntent();
		if (startIntent != null)
		{
			startPage = startIntent.getStringExtra("com.mivorio.dev880850.app1011919.NAVIGATION_PAGE");
		}
		// Without an extra, saved state restores the page and its history after recreation; only a
		// first launch loads the configured start URL.
		if (startPage == null || startPage.equals(""))
		{
			if (savedInstanceState != null)
			{
				webView.restoreState(savedInstanceState);
			}
			else
			{
				webView.loadUrl(getString(R.string.Website764937_webview_content));
			}
		}
		else
		{
			startPage = "file:///android_asset/Website764937" + startPage;
			webView.loadUrl(startPage);
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// A page may have started before the menu was built, so the indicator is shown here as
		// well.
		if (loading)
		{
			showRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// webView can be null here because onRenderProcessGone destroys the view and clears the
		// field.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// Back steps through the WebView history first, and reaches the activity only when there
		// is nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item)
	{
		final int itemId = item.getItemId();
		if(itemId == R.id.refresh)
		{
			if (webView != null)
			{
				// currentUrl is used instead of reload() because after an error the view shows
				// about:blank, and reload() would only reload that. currentUrl still holds the
				// failed page, since onPageStarted skips about:blank.
				if (currentUrl != null)
				{
					webView.loadUrl(currentUrl);
				}
				else
				{
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView by reflection and stops cookie sync until onResume restarts it;
		// clearing resumed blocks error dialogs while the activity is in the background.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Handled here only when a geolocation callback is waiting. Other request codes, and this
		// code with nothing pending, go to the superclass.
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && pendingLocationCallback != null && pendingLocationOrigin != null)
		{
			boolean granted = false;
			// Access counts as granted only with at least one result and all results granted; an
			// empty array, as from an interrupted request, counts as denied.
			if (grantResults.length > 0)
			{
				granted = true;
				for (int i : grantResults)
				{
					if (i != PackageManager.PERMISSION_GRANTED)
					{
						granted = false;
					}
				}
			}
			// The final false tells WebView not to keep the decision, so the origin is asked again
			// next time.
			pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
			pendingLocationCallback = null;
			pendingLocationOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Mirrors onPause: resumes the WebView by reflection and restarts cookie sync before
		// dialogs are allowed again.
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// Saves the WebView history, so onCreate can restore it when no start-page extra is
			// given.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	// Invokes a public no-argument WebView method by name; failures are ignored.
	private void callWebViewMethod(String methodName)
	{
		if (webView == null)
		{
			return;
		}
		try
		{
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		}
		catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
		{
		}
	}

	final class ChromeEventClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the size the page estimated, whatever the current quota is; for
			// example, an estimate of 2.5 MB yields a quota of 5 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
			// Decision order: deny when geolocation is disabled, and allow when both location
			// permissions are already held. Otherwise keep the callback and ask, showing a
			// rationale dialog first if the system says one should be shown.
			if (geolocationEnabled)
			{
				if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(Website764937.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
					PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(Website764937.this, Manifest.permission.ACCESS_COARSE_LOCATION))
				{
					callback.invoke(origin, true, false);
				}
				else
				{
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website764937.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Website764937.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String locationRequestMessage =  getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which)
							{
								// Positive starts the system request and leaves the callback
								// pending for onRequestPermissionsResult; negative, like
								// cancelling the dialog, denies at once.
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website764937.this, locationPermissions,
											Website764937.LOCATION_PERMISSION_REQUEST_CODE);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
										break;
								}
							}
						};

						android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Website764937.this);
						dialogBuilder.setMessage(locationRequestMessage)
							.setPositiveButton(android.R.string.ok, dialogListener)
							.setNegativeButton(android.R.string.cancel, dialogListener)
							.setOnCancelListener(new DialogInterface.OnCancelListener(){
							public void onCancel(DialogInterface dialogInterface)
							{
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						})
							.create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(Website764937.this, locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}
	}

	final class UrlHandlingClient extends WebViewClient
	{
		/**
		 * Most recent URL this client dispatched, whether loaded in the WebView or sent to another
		 * app; handleUrl replays it when the WebView lands on about:blank.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView view, String url)
		{
			// Errors for other URLs, such as images or scripts, are ignored. For the page itself,
			// about:blank replaces the error page, and because onPageStarted does not record
			// about:blank, currentUrl keeps the failed URL for Retry.
			if (currentUrl != null && currentUrl.equals(url))
			{
				view.loadUrl("about:blank");
				// A dialog needs a live, visible activity, so none is shown while paused or
				// finishing; the blank page still replaces the error page.
				if (resumed && !isFinishing())
				{
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website764937.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							if (currentUrl != null)
							{
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			loading = false;
			if (refreshItem != null)
			{
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Requests a cookie sync after each finished page.
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank page makes canGoBack false, so the back key goes to
			// the activity instead of returning to the failed page.
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}
			loading = true;
			showRefreshItem();
		}

		/**
		 * Both error callbacks pass only the failing URL to handleLoadError. The request-based one
		 * also fires for subresources, and the currentUrl comparison filters those out.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error)
		{
			String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
		}
		
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Returning true after destroying the view tells the system the app has dealt with the
			// renderer crash, so the process is not killed; other methods check webView for null
			// because of this.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// Both overloads lead into handleUrl; this one gets the request URL already parsed.
			return  handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A null or empty URL is blocked by returning true, and is still recorded in lastUrl.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			return  handleUrl(view, uri);
		}

		/**
		 * Returns true when the URL was handled here or sent elsewhere, so the WebView does not
		 * load it, and false to let the WebView load it. App links are checked first, then the
		 * tel, sms/smsto, mailto, geo, market and vnd.youtube intents, then the
		 * handleLinksNatively rules, then the asset and about:blank special cases. Any URL left
		 * over is recorded and loaded.
		 */
		private boolean handleUrl(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri))
			{
				// When no app takes the link, a toast shows its display form; in both cases the
				// WebView does not load it.
				if (!IntentHelper.openUri(Website764937.this, uri))
				{
					Toast.makeText(Website764937.this.getApplicationContext(), Website764937.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else
			{
				if ("tel".equals(scheme))
				{
					launchActivity(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
					return true;
				}
				else if (!handleLinksNatively && ("sms".equals(scheme) || "smsto".equals(scheme)))
				{
					launchUri(IntentFactory.buildUri(uri, 5432), scheme);
					return true;
				}
				else if ("mailto".equals(scheme))
				{
					launchActivity(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
					return true;
				}
				else if ("geo".equals(scheme))
				{
					launchActivity(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
					return true;
				}
				else if ("market".equals(scheme))
				{
					launchActivity(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
					return true;
				}
				else if ("vnd.youtube".equals(scheme))
				{
					launchActivity(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
					return true;
				}
				else if (handleLinksNatively)
				{
					// Web URIs load in the WebView. Any other URI is converted by
					// IntentFactory.toExternalUri and opened, with a toast when no app can take
					// it. Any other exception leads to the toast fallbacks below, which show the
					// converted URI if conversion succeeded and the original URI otherwise.
					Uri browserUri = null;
					try
					{
						if (UriUtils.isWebUri(uri))
						{
							lastUrl = url;
							return false;
						}
						browserUri = IntentFactory.toExternalUri(uri);
						final String browserUrl = browserUri.toString();
						try
						{
							IntentHelper.openUrl(view.getContext(), browserUrl);
						}
						catch (ActivityNotFoundException e)
						{
							Toast.makeText(Website764937.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = browserUrl;
						return true;
					}
					catch (Exception ignored)
					{
					}
					Context context = Website764937.this.getApplicationContext();
					Website764937 activity = Website764937.this;
					String toastMessage;
					if (UriUtils.isWebUri(uri))
					{
						toastMessage = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
					}
					else if (browserUri != null)
					{
						toastMessage = UriUtils.toDisplayString(browserUri);
						Toast.makeText(Website764937.this.getApplicationContext(), Website764937.this.getString(R.string.failed_to_open_url, toastMessage), Toast.LENGTH_SHORT).show();
						lastUrl = browserUri.toString();
						return true;
					}
					else
					{
						toastMessage = UriUtils.toDisplayString(uri);
					}
					Toast.makeText(context, activity.getString(R.string.failed_to_open_url, toastMessage), Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;
				}
				else
				{
					// Only the exact asset-directory URL loads in the WebView here; other URLs,
					// apart from about:blank, reach the final lines.
					String localUrlPrefix = "file:///android_asset/webkit/";
					if (localUrlPrefix.equals(url))
					{
						return false;
					}
					else if ("about:blank".equalsIgnoreCase(url))
					{
						// Re-dispatch the last handled URL instead of staying on a blank page
						Uri lastUri = Uri.parse(lastUrl);
						// For example, after tel:123 was sent to the dialer, a following
						// about:blank dispatches tel:123 through handleUrl again, while a last
						// http URL is simply loaded again in the WebView.
						boolean shouldPassToApp = false;
						if (lastUri != null)
						{
							String lastScheme = lastUri.getScheme();
							shouldPassToApp = ("mivorio".equals(lastScheme) ||
								"tel".equals(lastScheme) ||
								"mailto".equals(lastScheme) ||
								"geo".equals(lastScheme) ||
								"market".equals(lastScheme) ||
								"vnd.youtube".equals(lastScheme)||
								"sms".equals(lastScheme)||
								"smsto".equals(lastScheme));
						}
						if (shouldPassToApp)
						{
							handleUrl(view, lastUri);
						}
						else
						{
							view.loadUrl(lastUrl);
							return true;
						}
						return true;
					}
				}
			}
			lastUrl = url;
			return false;
		}

		/**
		 * Records the URI before launching, so a later about:blank replays it. On any failure,
		 * including no matching app, it shows a toast and returns false, though callers in
		 * handleUrl return true either way.
		 */
		private boolean launchUri(Uri uri, String scheme)
		{
			lastUrl = uri.toString();
			try
			{
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch(Exception e)
			{
				Toast.makeText(Website764937.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Same pattern with an explicit action; an errorMessage of 0 means no toast is shown.
		 */
		private boolean launchActivity(String action, Uri data, int errorMessage)
		{
			lastUrl = data.toString();
			try
			{
				Intent intent = new Intent(action, data);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				if (errorMessage != 0)
				{
					Toast.makeText(Website764937.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}
}
