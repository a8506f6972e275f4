/*
 * Declares the server calls of the billing flow as suspend functions, so gateways with different
 * request formats can stand behind one type.
 */
package com.linecorp.billing.google.network

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.network.dto.ConfirmResDto
import com.linecorp.billing.google.network.dto.VerifyReservationResDto
import com.linecorp.billing.google.network.response.Result
import org.json.JSONObject

internal interface IBillingGateway {
    /**
     * Overrides inherit the default iabVersion of "4" when callers omit it.
     */
    suspend fun confirm(productType: String?, lineBillingOrderId: String, purchase: Purchase?, iabVersion: String = "4"): Result<ConfirmResDto>
    suspend fun sendLog(data: JSONObject)
    suspend fun verifyReservation(lineBillingOrderId: String, productId: String, productName: String, price: String, currency: String): Result<VerifyReservationResDto>
}
