/*
 * Stand-in for xUtils' RequestCallBack (not served by any registry): HttpUtils.send calls these on
 * the main thread: onStart, then onLoading once the request body is sent (total == current,
 * isUploading true), then onSuccess or onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
