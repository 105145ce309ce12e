/*
 * Maps a dialog gravity to its enter or exit animation resource: bottom slides, center fades. Any
 * other gravity, including combined flags such as BOTTOM with CENTER_HORIZONTAL, yields INVALID
 * (-1).
 */
package selrotra.hualong.alertview;

import android.view.Gravity;

import com.seltatro.hualong.R;

/**
 * 动画加载工具类 <br />
 */
public class AlertAnimateUtil {

	private static final int INVALID = -1;

	public AlertAnimateUtil() {
		// blank default constructor essential.default构造函数
	}

	/**
	 * in out的动画
	 * @param gravity
	 * @param isInAnimation
	 * @return anim id.动画ID值
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int animID = INVALID;
		switch (gravity) {
		case Gravity.BOTTOM:
			animID = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			break;
		case Gravity.CENTER:
			animID = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
			break;
		}
		return animID;
	}
}
