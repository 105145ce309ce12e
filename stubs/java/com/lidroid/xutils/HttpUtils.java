/* Stand-in for xUtils 2's HttpUtils (not served by any registry): form requests over java.net.HttpURLConnection,
 * run on a background thread, answered on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private int timeout = 15 * 1000;

	/** There is no HTTP cache here: every request goes to the server. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns nothing, while xUtils 2's send returns an HttpHandler that lets the caller cancel
	 * the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final int t = timeout;
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String body = null;
				HttpException error;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(t);
					conn.setReadTimeout(t);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						byte[] out = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(out.length);
						OutputStream os = conn.getOutputStream();
						os.write(out);
						os.close();
					}
					code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						body = new String(readAll(conn.getInputStream()), "UTF-8");
						error = null;
					} else {
						error = new HttpException(code, "HTTP " + code, null);
					}
					conn.disconnect();
				} catch (IOException e) {
					String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
					error = new HttpException(code, msg, e);
				}
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure == null)
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						else
							callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		}, "HttpUtils").start();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
		} finally {
			in.close();
		}
		return bos.toByteArray();
	}
}
