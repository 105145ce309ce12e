/* Stand-in for xUtils 2's BitmapUtils (not served by any registry): loads an image URL into an ImageView over
 * HttpURLConnection on a background thread, with a shared memory cache and a disk cache under getCacheDir(). */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// The URL last asked for each view (main thread only), so a recycled row keeps its newest image.
	private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	private final File cacheDir;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private long cacheExpiry = 30L * 24 * 60 * 60 * 1000;
	private boolean diskCacheEnabled = true;
	private boolean memoryCacheEnabled = true;
	private BitmapSize maxSize;
	private Animation loadAnimation;

	public BitmapUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), "xbitmap");
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDefaultBitmapMaxSize(BitmapSize size) {
		maxSize = size;
	}

	public void configDefaultImageLoadAnimation(Animation animation) {
		loadAnimation = animation;
	}

	public void display(final ImageView view, final String url) {
		requested.put(view, url);
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(url) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		// This stub starts a new thread for every request, while xUtils 2 runs its loads as tasks
		// on a shared thread pool of limited size.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = load(url);
				} catch (Exception e) {
					Log.w(TAG, "cannot load " + url + ": " + e);
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(requested.get(view)))
							return;
						view.setImageBitmap(bitmap);
						if (loadAnimation != null)
							view.startAnimation(loadAnimation);
					}
				});
			}
		}, TAG).start();
	}

	private Bitmap load(String url) throws Exception {
		File file = new File(cacheDir, md5(url));
		byte[] data = null;
		if (diskCacheEnabled && file.exists()
				&& System.currentTimeMillis() - file.lastModified() < cacheExpiry)
			data = HttpUtils.readAll(new FileInputStream(file));
		if (data == null) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				throw new IOException("HTTP " + code);
			data = HttpUtils.readAll(conn.getInputStream());
			if (diskCacheEnabled) {
				cacheDir.mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = bitmapConfig;
		if (maxSize != null) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / sample > maxSize.getWidth()
					|| opts.outHeight / sample > maxSize.getHeight())
				sample *= 2;
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null)
			throw new IOException("not an image");
		if (memoryCacheEnabled)
			memoryCache.put(url, bitmap);
		return bitmap;
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
