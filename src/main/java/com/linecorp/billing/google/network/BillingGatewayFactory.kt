/*
 * Chooses a gateway implementation from the app flag and gateway type, resolving its host first
 * through BillingGatewayHost.
 */
package com.linecorp.billing.google.network

import com.linecorp.billing.google.api.LineBillingServerType

internal fun createLocalBillingGateway(
        isLineApp: Boolean,
        gatewayType: BillingGatewayType,
        serverType: LineBillingServerType
): IBillingGateway {
    val host = BillingGatewayHost.get(isLineApp, gatewayType, serverType)
    // Branch order matters: isLineApp wins over every type, so even a Test type then gets a
    // LegacyBillingGateway on the LINE entry's host. External gets a LegacyBillingGateway on the
    // LEGACY host.
    return when {
        isLineApp -> {
            LegacyBillingGateway(host)
        }
        gatewayType is BillingGatewayType.Test -> {
            GaiaBillingGateway(gatewayType.baseUrl)
        }
        gatewayType == BillingGatewayType.Legacy -> {
            LegacyBillingGateway(host)
        }
        gatewayType == BillingGatewayType.Gaia -> {
            GaiaBillingGateway(host)
        }
        gatewayType is BillingGatewayType.External -> {
            LegacyBillingGateway(host)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
