/* Stand-in for Umeng analytics' MobclickAgent (a service that is not rebuilt here): logs the calls and keeps the
 * events in memory. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final List<Event> events = new ArrayList<Event>();

	public static class Event {
		public final String id;
		public final Map<String, String> attributes;

		Event(String id, Map<String, String> attributes) {
			this.id = id;
			this.attributes = attributes;
		}
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context);
	}

	/**
	 * Events stay in this process and are never uploaded, unlike Umeng's SDK; getEvents exists
	 * only in this stub.
	 */
	public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "onEvent " + eventId + " " + map);
		events.add(new Event(eventId, map == null ? null : new HashMap<String, String>(map)));
	}

	public static synchronized List<Event> getEvents() {
		return new ArrayList<Event>(events);
	}
}
