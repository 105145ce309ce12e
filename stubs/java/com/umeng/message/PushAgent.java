/* Stand-in for Umeng push's PushAgent (a service that is not rebuilt here): logs the calls and keeps the tags. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}

	public void enable() {
		Log.i(TAG, "enable");
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public static class TagManager {
		private final List<String> tags = new ArrayList<String>();

		/**
		 * Tags are kept in memory only, while Umeng's SDK sends them to its push server.
		 */
		public synchronized void add(String... newTags) {
			for (String t : newTags) {
				Log.i(TAG, "add tag " + t);
				if (!tags.contains(t))
					tags.add(t);
			}
		}

		public synchronized List<String> getTags() {
			return new ArrayList<String>(tags);
		}
	}
}
