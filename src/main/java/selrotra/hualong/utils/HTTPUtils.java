/*
 * Holds one lazily created wrapper around an xUtils HttpUtils client with cache expiry set to zero
 * and a ten-second timeout.
 */
package selrotra.hualong.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class HTTPUtils {
	public static HTTPUtils http;
	public HttpUtils hu = new HttpUtils();
	private static final int BUFFER_SIZE = 1024;

	public static HTTPUtils getInstance(Context c) {
		// After the first call the Context argument is ignored and the same instance returned.
		if (http == null) {
			http = new HTTPUtils(c);
		}
		return http;
	}
	
	public HTTPUtils(Context c) {
		hu.configCurrentHttpCacheExpiry(0);
		hu.configDefaultHttpCacheExpiry(0);
		// 1000 * 10 = 10,000 milliseconds.
		hu.configTimeout(1000 * 10);// 超时
	}

	public HttpUtils getHttp() {
		return hu;
	}
	
}
