/* Stand-in for the door-lock Bluetooth SDK's BleDevContext (not served by any registry): a lock in range. */
package cn.com.reformer.rfBleService;

public class BleDevContext {
	public byte[] mac; // 9 bytes
	public int rssi;

	public BleDevContext(byte[] mac, int rssi) {
		this.mac = mac;
		this.rssi = rssi;
	}
}
