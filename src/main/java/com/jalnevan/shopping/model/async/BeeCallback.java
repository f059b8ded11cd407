package com.jalnevan.shopping.model.async;

import com.benefit.buy.library.http.query.callback.AjaxCallback;
import com.jalnevan.shopping.ProtocolUrl;

/**
 * The callback every protocol reuses: a path given to url() is posted to the server at
 * ProtocolUrl.ROOT_URL, so replies keep routing by the path's suffix.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	@Override
	public AjaxCallback<T> url(String url) {
		if (!url.startsWith("http")) {
			url = ProtocolUrl.ROOT_URL + "/" + url;
		}
		return super.url(url);
	}
}
