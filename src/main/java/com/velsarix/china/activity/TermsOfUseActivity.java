/*
 * Shows the terms of use from a localized HTML asset in a WebView and lets the user accept them.
 * The asset name is the asset_prefix string resource followed by a fixed suffix, so each locale
 * can provide its own page. Accepting opens HostActivity with a "parent" extra and closes this
 * screen.
 */
package com.velsarix.china.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velsarix.china.R;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.util.MyWebViewClient;
import com.velsarix.china.util.ui.CustomButton;

public class TermsOfUseActivity extends BaseActionBar{
	private final static String TERMS_ASSET_FILENAME = "_terms.htm";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_of_use);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		initActionBar();
		CustomButton btnAccept = (CustomButton) findViewById(R.id.btn_accept_terms);
		btnAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TermsOfUseActivity.this,
						HostActivity.class);
				i.putExtra("parent", 100);
				startActivity(i);
				// Finishing removes the terms screen from the back stack, so Back from
				// HostActivity does not return here.
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		notifyTracker(TermsOfUseActivity.class.getSimpleName());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Done in onStart rather than onCreate, so the page is loaded again each time the activity
		// becomes visible.
		String locale = getString(R.string.asset_prefix);
		String url = "file:///android_asset/" + locale + TERMS_ASSET_FILENAME;
		WebView myWebView = (WebView) findViewById(R.id.webViewTerms);
		WebSettings webSettings = myWebView.getSettings();
		// Makes the asset page decode as UTF-8, which matters for pages that are not plain ASCII.
		webSettings.setDefaultTextEncodingName("utf-8");
		myWebView.loadUrl(url);
		myWebView.setWebViewClient(new MyWebViewClient());	
	}
	
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.filter_title_velsarix);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
