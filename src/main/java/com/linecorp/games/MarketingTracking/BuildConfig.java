package com.linecorp.games.MarketingTracking;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.linecorp.games.MarketingTracking";
    public static final String VERSION_NAME = "1.3.1";
    public static final String BUILD_TYPE = "release";
    
    public static final boolean channelUseSSl = true;
    // NELO
    public static final String projectVersion = "MarketingTrackingSDK-Android-1.3.1";
    public static final String projectName ="PION";
    public static final String logType = "MarketingTrackingSDK-Android";
    public static final String serviceCode = "MarketingTrackingSDK-Android";
    
    
    public static final boolean DEBUG = false;
    
}
