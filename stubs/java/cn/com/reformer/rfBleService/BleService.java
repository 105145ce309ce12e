/* Stand-in for the door-lock Bluetooth SDK's BleService (not served by any registry): no real Bluetooth; the locks
 * "in range" are those a run or test places near with RfBleKey.placeNear. */
package cn.com.reformer.rfBleService;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class BleService extends Service {
	private static final String TAG = "BleService";
	private final LocalBinder binder = new LocalBinder();
	private final RfBleKey rfBleKey = new RfBleKey();

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public RfBleKey getRfBleKey() {
		return rfBleKey;
	}

	public static class RfBleKey {
		private final ArrayList<BleDevContext> near = new ArrayList<BleDevContext>();
		private volatile OnCompletedListener completedListener;
		private volatile OnPasswordWriteListener passwordWriteListener;

		public void init(ArrayList<byte[]> whiteList) {
			Log.i(TAG, "init, white list " + (whiteList == null ? "none" : whiteList.size() + " entries"));
		}

		public void setOnCompletedListener(OnCompletedListener listener) {
			completedListener = listener;
		}

		public void setOnPasswordWriteListener(OnPasswordWriteListener listener) {
			passwordWriteListener = listener;
		}

		public synchronized ArrayList<BleDevContext> getDiscoveredDevices() {
			return new ArrayList<BleDevContext>(near);
		}

		/** Reports OnCompleted about 100 ms later on another thread: 0 for a lock placed near, else 3. */
		public void openDoor(final byte[] mac, int timeoutSeconds, String password) {
			final int result = isNear(mac) ? 0 : 3;
			Log.i(TAG, "openDoor " + Arrays.toString(mac) + " -> " + result);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					OnCompletedListener l = completedListener;
					if (l != null)
						l.OnCompleted(mac, result);
				}
			}, TAG).start();
		}

		public void free() {
			completedListener = null;
			passwordWriteListener = null;
		}

		/** Stand-in control: puts a lock with this 9-byte mac in range. */
		public synchronized void placeNear(byte[] mac, int rssi) {
			near.add(new BleDevContext(mac.clone(), rssi));
		}

		public synchronized void clearNear() {
			near.clear();
		}

		private synchronized boolean isNear(byte[] mac) {
			for (BleDevContext d : near)
				if (Arrays.equals(d.mac, mac))
					return true;
			return false;
		}
	}
}
