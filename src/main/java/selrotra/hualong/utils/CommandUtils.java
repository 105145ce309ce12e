/*
 * Returns the screen width and height in pixels, taken from the context's current display metrics.
 */
package selrotra.hualong.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class CommandUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
