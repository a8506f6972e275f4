/*
 * Maps a client flag, gateway type and server stage to a base URL, with each entry storing one URL
 * per stage.
 */
package com.linecorp.billing.google.network

import com.linecorp.billing.google.api.LineBillingServerType

internal enum class BillingGatewayHost(
        val beta: String,
        val rc: String,
        val real: String
) {
    LEGACY(
            "https://beta.host-one.example",
            "https://rc.host-one.example",
            "https://www.host-one.example"
    ),
    GAIA(
            "https://beta.host-two.example",
            "https://shared.host-two.example",
            "https://shared.host-two.example"
    ),
    LINE(
            "https://beta.host-three.example",
            "https://rc.host-three.example",
            "https://www.host-three.example"
    );

    companion object {
        fun get(
                isLineApp: Boolean,
                gatewayType: BillingGatewayType,
                serverType: LineBillingServerType
        ): String {
            // isLineApp is checked first, so it overrides the gateway type. A Test type returns
            // its baseUrl directly and skips the stage lookup, while Legacy and External both fall
            // to LEGACY.
            val host = when {
                isLineApp -> LINE
                gatewayType is BillingGatewayType.Test -> return gatewayType.baseUrl
                gatewayType == BillingGatewayType.Gaia -> GAIA
                else -> LEGACY
            }

            return when (serverType) {
                LineBillingServerType.BETA -> host.beta
                LineBillingServerType.RC -> host.rc
                LineBillingServerType.REAL -> host.real
            }
        }

        /**
         * Compares against all three GAIA URLs; because GAIA uses the same URL for rc and real, a
         * match cannot tell those two stages apart.
         */
        fun isGaiaHost(host: String): Boolean {
            return host == GAIA.real || host == GAIA.rc || host == GAIA.beta
        }
    }
}
