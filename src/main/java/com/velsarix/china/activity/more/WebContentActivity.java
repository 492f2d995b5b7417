package com.velsarix.china.activity.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.MyWebViewClient;

/**
 * Shows one localized page from the assets. The "data" extra picks how it works
 * (SETTINGS_HOW_WORKS) or the disclaimer (SETTINGS_DISCLAIMER); subclasses name a page of their own.
 */
public class WebContentActivity extends BaseActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);
		getActionBar().setTitle(getPageTitle());

		String url = "file:///android_asset/" + getString(R.string.asset_prefix) + getPageName();
		WebView webView = (WebView) findViewById(R.id.webViewContent);
		// Used for pages that declare no charset of their own.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getClass, so that subclasses are logged under their own names.
		notifyTracker(getClass().getSimpleName());
	}

	private boolean isDisclaimer() {
		// A missing extra, or any value other than SETTINGS_DISCLAIMER, shows how it works.
		return getIntent().getIntExtra("data", Constants.SETTINGS_HOW_WORKS) == Constants.SETTINGS_DISCLAIMER;
	}

	/**
	 * The asset file name after the locale prefix.
	 */
	protected String getPageName() {
		return isDisclaimer() ? "_disclaimer.htm" : "_how_it_works.htm";
	}

	protected int getPageTitle() {
		return isDisclaimer() ? R.string.title_disclaimer : R.string.title_how_it_works;
	}
}
