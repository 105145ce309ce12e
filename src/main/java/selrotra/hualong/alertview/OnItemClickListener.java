package selrotra.hualong.alertview;

/**
 * item click callback
 */
public interface OnItemClickListener {
	/**
	 * callback
	 * @param o alert view
	 * @param position item position-->start 0
	 */
	void onItemClick(Object o, int position);
}
