package com.linecorp.games.MarketingTracking;

import android.os.Build;

/**
 * Holds constants for the SDK: its version and a prefixed project version built from it, the
 * device API level, logging project settings taken from BuildConfig, and a cache directory name.
 */
public class LGMarketingTracking {

	public static final String SDK_VERSION = BuildConfig.VERSION_NAME;

	private static final String SDK_PROJECT_PREFIX = "LGMarketingTracking-AOS-";
	public static final String SDK_PROJECT_VERSION = SDK_PROJECT_PREFIX + SDK_VERSION;

	/**
	 * Read once when the class loads, as the device's API level in decimal.
	 */
	public static final String ANDROID_PLATFORM_VERSION = Integer.toString(Build.VERSION.SDK_INT);

	public static final String NELO_PROJECT_NAME = BuildConfig.projectName;
	/** SDK version. */
	public static final String NELO_PROJECT_VERSION = BuildConfig.projectVersion;
	public static final String NELO_LOG_TYPE = BuildConfig.logType;

	public static final String CACHING_DIRECTORY = "promo_cache";
}
