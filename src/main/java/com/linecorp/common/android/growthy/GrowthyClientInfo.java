/*
 * What Growthy reports about this client; empty before GrowthyManager.init.
 */
package com.linecorp.common.android.growthy;

public class GrowthyClientInfo {
    /**
     * Package-private fields, filled directly by DeviceInfos.getClientInfo; outside the package
     * only toString reveals them.
     */
    String appId = "";
    String terminalId = "";
    String userId = "";
    int loginType = -1;
    String marketCode = "";
    String ua = "";

    public GrowthyClientInfo() {
    }

    @Override
    public String toString() {
        // Prints every field, user id and UA included.
        return "GrowthyClientInfo{appId=" + appId + ", terminalId=" + terminalId + ", userId=" + userId
                + ", loginType=" + loginType + ", marketCode=" + marketCode + ", ua=" + ua + "}";
    }
}
