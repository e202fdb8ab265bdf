/*
 * Shows a web page in the app under a back bar: the title comes from the intent extra "title" and
 * the WebView loads the extra "url".
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 网页：打开 "url"，标题为 "title"
 */
public class WebViewActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBarContentView(R.layout.web_view_layout).setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// A plain WebViewClient keeps link taps loading inside this WebView instead of leaving the
		// app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
