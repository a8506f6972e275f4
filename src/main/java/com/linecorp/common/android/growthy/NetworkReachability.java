/*
 * Static connectivity helpers over ConnectivityManager using the application context stored by
 * initialize. Registering and unregistering use that context directly, so initialize must be
 * called first. Each registered listener gets a CONNECTIVITY_ACTION BroadcastReceiver that reports
 * isNetworkConnected on every broadcast. A map from listener to receiver lets unregistration find
 * the right receiver.
 */
package com.linecorp.common.android.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class NetworkReachability {
    private static final String TAG = "NetworkReachability";

    /**
     * Codes returned by getCurrentNetworkType; -1 means no active network info was available.
     */
    private static final int NW_TYPE_NOT_GET = -1;
    private static final int NW_TYPE_OTHER = 0;
    private static final int NW_TYPE_MOBILE = 1;
    private static final int NW_TYPE_WIFI = 2;
    private static Context sContext = null;
    /**
     * Keyed by listener so unregistNwChangeListener can find the receiver made for it.
     */
    private static HashMap<ConnectionListener, BroadcastReceiver> sMapBdRecievers = new HashMap<>();

    public interface ConnectionListener {
        void onChangeCurNwStat(boolean isConnectedNetwork);
    }

    private NetworkReachability() {
    }

    static void initialize(Context context) {
        // The application context is kept instead of the given one, so it stays valid beyond a
        // single component.
        sContext = context.getApplicationContext();
    }

    private static ConnectivityManager getConnectivityManager() {
        if (sContext == null) return null;
        return (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getNetworkInfo() {
        if (getConnectivityManager() == null) return null;
        return getConnectivityManager().getActiveNetworkInfo();
    }

    /**
     * No active network, or no context yet, gives false.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getNetworkInfo();
        if (info == null) {
            GLog.d(TAG, "NetworkInfo is null. Then return false");
            return false;
        }
        boolean isNwConnected = info.isConnected();
        // A network that is available and connecting also counts as connected.
        if (!isNwConnected && info.isAvailable() && info.isConnectedOrConnecting()) {
            isNwConnected = true;
        }
        return isNwConnected;
    }

    static int getCurrentNetworkType() {
        int networkType;

        NetworkInfo info = getNetworkInfo();
        if (info == null) {
            GLog.d(TAG, "NetworkInfo is null. Then return NW_TYPE_NOT_GET");
            return -1;
        }
        int connType = info.getType();
        switch (connType) {
            case ConnectivityManager.TYPE_WIFI:
                networkType = NW_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                networkType = NW_TYPE_MOBILE;
                break;
            default:
                networkType = NW_TYPE_OTHER;
                break;
        }
        return networkType;
    }

    /**
     * An unknown listener is logged and ignored, and exceptions while unregistering are swallowed.
     */
    static void unregistNwChangeListener(ConnectionListener listener) {
        BroadcastReceiver broadcastReceiver = sMapBdRecievers.get(listener);
        if (broadcastReceiver == null) {
            GLog.e(TAG, "listener not regist.");
            return;
        }

        try {
            sContext.unregisterReceiver(broadcastReceiver);
            GLog.d(TAG, "Unregist listener");
        } catch (Exception ex) {
            GLog.d(TAG, "Not exist listener");
        }
    }

    static void registNwChangeListener(final ConnectionListener listener) {
        BroadcastReceiver connectivityActionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity is queried again when each broadcast arrives instead of being read
                // from the intent.
                listener.onChangeCurNwStat(isNetworkConnected());
            }
        };
        GLog.d(TAG, "registNwChange: listener regist. " +
                "connectivityActionReceiver : " + connectivityActionReceiver);

        sContext.registerReceiver(
                connectivityActionReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sMapBdRecievers.put(listener, connectivityActionReceiver);
    }
}
