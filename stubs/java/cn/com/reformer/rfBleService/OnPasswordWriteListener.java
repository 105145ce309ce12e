/* Stand-in for the door-lock Bluetooth SDK's OnPasswordWriteListener (not served by any registry). */
package cn.com.reformer.rfBleService;

public interface OnPasswordWriteListener {
	void OnPasswordWrite(byte[] mac, int result);
}
