/*
 * Stand-in for xUtils' HttpUtils (not served by any registry): send runs the request with
 * HttpURLConnection on a background thread and calls the RequestCallBack back on the main thread.
 * A 2xx reply goes to onSuccess with the body (UTF-8 text) as result; any other status or an I/O
 * error goes to onFailure, with the reply's text (or the status line, or the error) as msg.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	/** timeout: connect and read timeout in milliseconds. */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					connection.setRequestMethod(method.name());
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", params.getContentType());
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					params.writeTo(body);
					final long total = body.size();
					connection.setFixedLengthStreamingMode(total);
					try (OutputStream out = connection.getOutputStream()) {
						body.writeTo(out);
					}
					main.post(() -> callBack.onLoading(total, total, true));
					final int code = connection.getResponseCode();
					InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
					final String text = in == null ? "" : read(in);
					if (code >= 200 && code < 300) {
						@SuppressWarnings("unchecked")
						final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
						main.post(() -> callBack.onSuccess(info));
					} else {
						final String msg = text.isEmpty() ? "HTTP " + code + " " + connection.getResponseMessage() : text;
						main.post(() -> callBack.onFailure(new HttpException(msg), msg));
					}
				} finally {
					connection.disconnect();
				}
			} catch (final IOException e) {
				final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
				main.post(() -> callBack.onFailure(new HttpException(e), msg));
			}
		}, "HttpUtils").start();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
