/* Stand-in for the maker's library class AjaxCallback (not served by any registry): holds the url and form
 * fields of a request sent by AQuery.ajax, and receives its answer through callback(). */
package com.benefit.buy.library.http.query.callback;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxCallback<T> {
	private String url;
	private Class<T> type;
	private Map<String, Object> params;

	public AjaxCallback<T> url(String url) {
		this.url = url;
		return this;
	}

	public AjaxCallback<T> type(Class<T> type) {
		this.type = type;
		return this;
	}

	/** Replaces the form fields. null means no fields. */
	public AjaxCallback<T> params(Map<String, ?> params) {
		this.params = params == null ? null : new LinkedHashMap<String, Object>(params);
		return this;
	}

	/** Adds one form field to the current ones. */
	public AjaxCallback<T> param(String name, Object value) {
		if (params == null) {
			params = new LinkedHashMap<String, Object>();
		}
		params.put(name, value);
		return this;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/** Called on the main thread with the body, or null on a failure. */
	public void callback(String url, T object, AjaxStatus status) {
	}
}
