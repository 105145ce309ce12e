/* Stand-in for Umeng push's UmengRegistrar (a service that is not rebuilt here): one random device id per install,
 * kept in the app's SharedPreferences "umeng_stub". */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	/**
	 * Returns a local random UUID at once, not a device token issued by Umeng's servers.
	 */
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_stub", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
