/*
 * Queries Google Play product details for several product IDs of one type, connecting first if
 * needed, and reports back to responseListener on the main dispatcher. The listener receives
 * either a disconnected notice carrying the connect result or the query's result and product list.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.linecorp.billing.google.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun LineBillingClientImpl.queryProductDetailsFlow(
    productType: String,
    productIdList: List<String>,
    responseListener: ProductDetailsResponseListener
) {
    Logger.v("queryProductDetailsAsync productType: $productType, list: $productIdList")
    val connectResult = maybeConnectToPlayBillingServiceIfNeeded()
    if (!isSuccess(connectResult)) {
        Logger.w("Billing client disconnected! Tried to connect.")
        // When connecting fails, no query is sent, but the listener still hears back with
        // connectResult.
        externalScope.launch(Dispatchers.Main) {
            notifyBillingDisconnected(responseListener, connectResult)
        }
        return
    }

    // Each ID becomes its own Product entry sharing productType. The callback logs the result,
    // then moves to Main before notifying the listener.
    googleBillingClient.queryProductDetailsAsync(
        QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIdList.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                }
            )
            .build()
    ) { result, product ->
        logDispatcher.queryProductDetails(result)
        externalScope.launch(Dispatchers.Main) {
            notifyProductDetails(responseListener, result, product)
        }
    }
}
