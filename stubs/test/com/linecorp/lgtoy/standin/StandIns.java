/*
 * Starts the stand-in servers once per process, each on the port of the manifest setting that
 * points the app at it.
 */
package com.linecorp.lgtoy.standin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public final class StandIns {
    public static BillingGatewayStandIn gateway;
    public static LorreRelServerStandIn lorreRel;
    public static ChatStandIn chat;
    public static TokenEndpointStandIn tokenEndpoint;
    public static CollectorStandIn collector;
    public static AdjustStandIn adjust;

    public static synchronized void start(Context context) throws Exception {
        if (gateway != null) {
            return;
        }
        Bundle settings = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        gateway = (BillingGatewayStandIn) new BillingGatewayStandIn()
                .start(port(settings, "com.linecorp.billing.google.GatewayUrl"), null);
        lorreRel = (LorreRelServerStandIn) new LorreRelServerStandIn().start(port(settings, "io.lorrerel.ServerUrl"), null);
        tokenEndpoint = (TokenEndpointStandIn) new TokenEndpointStandIn(10 * 60 * 1000L)
                .start(port(settings, "org.cocos2dx.cpp.GoogleTokenUrl"), null);
        collector = (CollectorStandIn) new CollectorStandIn()
                .start(port(settings, "com.linecorp.common.android.growthy.CollectorUrl"), Tls.serverContext());
        adjust = (AdjustStandIn) new AdjustStandIn()
                .start(Uri.parse("https://" + settings.getString("com.adjust.sdk.Domain")).getPort(), Tls.serverContext());
        chat = new ChatStandIn().start(port(settings, "io.lorrerel.ChatUrl"));
    }

    private static int port(Bundle settings, String key) {
        return Uri.parse(settings.getString(key)).getPort();
    }
}
