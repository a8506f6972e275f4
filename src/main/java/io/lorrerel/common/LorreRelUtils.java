/*
 * Two static helpers. isConnectivity reports whether the active network is connected, answering
 * false when there is no ConnectivityManager or no active network. checkNotNull returns its
 * argument, or throws NullPointerException when it is null.
 */
package io.lorrerel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LorreRelUtils {

    public static boolean isConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
