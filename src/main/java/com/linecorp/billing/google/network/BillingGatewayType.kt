/*
 * Sealed set of gateway choices: Test carries its own base URL, and External wraps a
 * caller-supplied gateway.
 */
package com.linecorp.billing.google.network

sealed class BillingGatewayType {
    data object Legacy : BillingGatewayType()
    data object Gaia : BillingGatewayType()
    internal class External(val billingGateway: IBillingGateway) : BillingGatewayType()
    data class Test(val baseUrl: String): BillingGatewayType()
}
