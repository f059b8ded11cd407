package com.jalnevan.shopping.model.async;

import com.benefit.buy.library.http.query.callback.AjaxStatus;

import org.json.JSONException;

/**
 * Receives a protocol's reply: url is the path that was posted to, jo the decoded reply (null when
 * the body could not be parsed).
 */
public interface BusinessResponse {
	void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException;
}
