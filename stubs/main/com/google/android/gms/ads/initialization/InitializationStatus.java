/*
 * Stand-in for the Mobile Ads SDK (play-services-ads is not served): the state of its adapters.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
