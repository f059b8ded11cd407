/* Stand-in for xUtils' ResponseInfo (not served by any registry): the reply HttpUtils hands to RequestCallBack.onSuccess; result is the body as text. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
