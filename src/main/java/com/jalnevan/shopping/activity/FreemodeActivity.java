/*
 * Shows a WebView page under a centered title. init loads a fixed address with zoom enabled and
 * installs a client that loads each followed link inside the same WebView; initWidget then sets up
 * the bar title.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FreemodeActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.freemode_webview)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_freemode);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		// init must follow ViewUtils.inject, because mWebView is only assigned by injection.
		init();

		initWidget();
	}

	private void init(){
		mWebView.loadUrl("http://baidu.com");

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps followed links inside this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				
				return true;
			}
		});
	}

	@Override
	public void initWidget() {
		initWithBar();

		// The centered bar is set up before its text view is given the title.
		initWithCenterBar();

		mCenterTextView
				.setText(getResources().getString(R.string.home_free_introduce));
	}
}
