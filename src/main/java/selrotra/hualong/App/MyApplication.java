/*
 * Persists Serializable objects across runs by writing each one with Java serialisation into an
 * app-private file named by its key. saveObject reports success as a boolean, and readObject
 * returns null for a missing or unreadable file.
 */
package selrotra.hualong.App;

import android.content.Context;

import selrotra.hualong.utils.App;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用程序，缓存对象到私有文件
 */
public class MyApplication extends App {

	/**
	 * 保存对象，每个key一个私有文件
	 */
	public boolean saveObject(Serializable ser, String key) {
		try {
			// MODE_PRIVATE replaces any earlier file kept under the same key.
			ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(key,
					Context.MODE_PRIVATE));
			try {
				oos.writeObject(ser);
			} finally {
				oos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取对象，没有或读不出时返回null
	 */
	public Serializable readObject(String key) {
		try {
			ObjectInputStream ois = new ObjectInputStream(openFileInput(key));
			try {
				// A failed cast ends in the catch below as well, so it also yields null.
				return (Serializable) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
