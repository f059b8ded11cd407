/* Stand-in for xUtils' HttpRequest (not served by any registry): only its HttpMethod, of which callers use POST. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
