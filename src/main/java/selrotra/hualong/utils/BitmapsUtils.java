/*
 * Configures xUtils BitmapUtils loaders to decode as RGB_565, cache on disk and in memory, and
 * expire cached entries after one day. They are returned either bare from the static factory or
 * wrapped in an instance that keeps its Context so the size can later be capped to the screen. It
 * also writes a Bitmap to a JPEG file.
 */
package selrotra.hualong.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapsUtils {

	private BitmapUtils bitmap;
	private Context context;
      /**
       * 60 * 60 * 24 * 1000 = 86,400,000 milliseconds, one day.
       */
      private static final int CACHE_TIME =60 * 60 * 24 * 1000;

	public static BitmapUtils newInstance(Context context) {
		BitmapUtils b = new BitmapUtils(context);
		b.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		b.configDefaultCacheExpiry(CACHE_TIME);
		b.configDiskCacheEnabled(true);
		b.configMemoryCacheEnabled(true);
		return b;
	}

	public BitmapsUtils(Context context) {
		this.context = context;
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmap.configDefaultCacheExpiry(CACHE_TIME);
		bitmap.configDiskCacheEnabled(true);
		bitmap.configMemoryCacheEnabled(true);
	}

	// 按屏幕尺寸限制图片最大大小
	public void setSizeByScree() {
		// Uses the Context kept by the constructor, so this applies only to the wrapped loader,
		// not to ones from newInstance.
		bitmap.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context));
	}

	public BitmapUtils getBitmap() {
		return bitmap;
	}

	public static String saveImg(Bitmap bitmap, String path) throws Exception {
		File mediaFile = new File(path);
		// Any existing file at the path is replaced; createNewFile throws if the parent directory
		// does not exist.
		if (mediaFile.exists()) {
			mediaFile.delete();
		}
		mediaFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(mediaFile);
		try {
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
		// The bitmap is recycled after saving, so the caller must not draw or reuse it afterwards.
		bitmap.recycle();
		System.gc();
		return mediaFile.getPath();
	}

}
