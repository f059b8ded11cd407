/*
 * onCreate builds the bar-and-content frame around activity_common_web with the empty and loading
 * views hidden, injects mWebView, then sets the bar title and loads the page.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A web page under the title user_protocol_title: the html text USER_DATA, or else the page at
 * user_protocol, a full URL or a path on the shop's server.
 */
public class CommonWebActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.common_webview)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_common_web);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must follow setContentView so that mWebView is found in the frame, and it must
		// precede initData, which uses mWebView.
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("user_protocol_title"));
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String html = intent.getStringExtra("USER_DATA");
		String url = intent.getStringExtra("user_protocol");
		// USER_DATA wins when both extras are set; with neither set, nothing is loaded.
		if (!ToolsKit.isEmpty(html)) {
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else if (!ToolsKit.isEmpty(url)) {
			// Anything not starting with "http" (which also covers "https") is taken as a server
			// path, so "j_user/protocol" becomes ROOT_URL + "/j_user/protocol".
			mWebView.loadUrl(url.startsWith("http") ? url : ProtocolUrl.ROOT_URL + "/" + url);
		}
	}
}
