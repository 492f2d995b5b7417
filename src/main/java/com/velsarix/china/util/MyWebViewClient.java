package com.velsarix.china.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every page load, links included, inside the WebView instead of handing it to a browser.
 */
public class MyWebViewClient extends WebViewClient {

	/**
	 * Only this callback is overridden; every other WebViewClient callback keeps its default
	 * behaviour.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// false lets the WebView itself load the url.
		return false;
	}
}
