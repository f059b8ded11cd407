/* Stand-in for the maker's library class AjaxStatus (not served by any registry): the outcome of one ajax request. */
package com.benefit.buy.library.http.query.callback;

public class AjaxStatus {
	private final int code;
	private final String message;

	/** code is the HTTP status, or -1 when the request failed before an answer. */
	public AjaxStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
