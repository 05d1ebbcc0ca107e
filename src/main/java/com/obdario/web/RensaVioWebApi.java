/*
 * Common operations a web view implementation exposes, covering loading, history, cache,
 * lifecycle, timers and client callbacks, so callers drive whichever engine is underneath through
 * one type.
 */
package com.obdario.web;

import java.util.Map;

public interface RensaVioWebApi {

	void addJavascriptInterface(Object object, String name);


	boolean canGoBack();

	void clearCache(boolean disk);

	void clearHistory();

	void destroy();

	String getX5WebViewExtensionString();

	void goBack();

	void pauseTimers();


	void loadData(String data, String mimeType, String encoding);

	void loadUrl(String url);

	/**
	 * This overload also sends the given extra HTTP request headers with the load.
	 */
	void loadUrl(String url, Map<String, String> extraHeaders);

	void onPause();

	void onResume();

	void reload();

	void setRensaVioWebChromeClient(RensaVioWebChromeClient chromeClient);

	void setRensaVioWebViewClient(WebViewClient2 viewClient);

	void setCacheMode(int cacheMode);

	void setMixedContentMode(int mode);

	void setNetworkAvailable(boolean available);
}
