package selrotra.hualong.alertview;

/**
 * alertView dismiss callback.
 */
public interface OnDismissListener {
	/**
	 * when alert dismiss.
	 * @param o alert object.
	 */
	void onDismiss(Object o);
}
