/*
 * Provides a per-install identifier that is cached in a static field and persisted in private
 * SharedPreferences. get locks on sInstanceLock and, on first use, calls init, which reads the
 * stored value or else generates a random UUID without dashes, prefixes it with "GL", saves it and
 * caches it.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

class UUIDManager {
	/* TAG */
	private static final String TAG = UUIDManager.class.getSimpleName();
	/* UUID */
	private static String mUUID = null;
	/* thread safety lock */
	private static final Object sInstanceLock = new Object();

	/* Constructor */
	private UUIDManager() {
	}

	/* initialize uui */
	private static synchronized String init(Context context) {
		// init also locks the class, so this check keeps a second caller from generating another
		// identifier.
		if (mUUID != null) {
			return mUUID;
		}
		mUUID = loadUUIDFromSharedPreference(context);
		GLog.d(TAG, "load saved uui :" + mUUID);
		if (mUUID == null) {
			mUUID = makeAndSave(context);
		}
		return mUUID;
	}

	/* getter */
	public static String get(Context context) {
		synchronized (sInstanceLock) {
			if (mUUID == null) {
				return init(context);
			} else {
				return mUUID;
			}
		}
	}

	/* generate uui and save */
	private static String makeAndSave(Context context) {

		String uuid = mUUID;

		if (uuid == null) {
			// A UUID without dashes is 32 hex characters, so the stored identifier is 34
			// characters after the prefix.
			uuid = UUID.randomUUID().toString().replaceAll("-", "");
		}

		GLog.d(TAG, "makeAndSave uuid:" + uuid);
		String result = saveUUIDToSharedPreference(context, uuid);
		// The prefixed string is cached, matching what a later load returns.
		return mUUID = result == null || TextUtils.isEmpty(result) ? null : result;
	}

	private static String loadUUIDFromSharedPreference(Context context) {
		SharedPreferences pref = context.getSharedPreferences("GROWTHY_Terminal_ID", Context.MODE_PRIVATE);
		String uuid = pref.getString("GROWTHY_Key_Terminal_ID", null);
		return uuid;
	}

	private static String saveUUIDToSharedPreference(Context context, String uuid) {
		GLog.d(TAG, "Save UUID");
		String CHANNEL_GID_PREIX = "GL";

		uuid = CHANNEL_GID_PREIX + uuid;

		SharedPreferences pref = context.getSharedPreferences("GROWTHY_Terminal_ID", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("GROWTHY_Key_Terminal_ID", uuid);
		// apply writes in the background; the static cache serves the value meanwhile.
		edit.apply();

		return uuid;
	}

}
