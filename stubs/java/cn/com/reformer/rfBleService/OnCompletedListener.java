/* Stand-in for the door-lock Bluetooth SDK's OnCompletedListener (not served by any registry). */
package cn.com.reformer.rfBleService;

public interface OnCompletedListener {
	/** result: 0 opened, 1 wrong password, 2 Bluetooth lost, 3 retry timeout. */
	void OnCompleted(byte[] status, int result);
}
