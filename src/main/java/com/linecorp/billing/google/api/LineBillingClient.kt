/*
 * The public face of the LINE billing client: Play Billing behind a billing gateway that checks
 * reservations and confirms purchases. newBuilder(application) builds the one implementation,
 * LineBillingClientImpl.
 */
package com.linecorp.billing.google.api

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.linecorp.billing.google.api.internal.LineBillingClientImpl
import com.linecorp.billing.google.data.PurchaseInfo
import com.linecorp.billing.google.network.BillingGatewayType
import java.util.Locale

/**
 * Each query and validation has two forms: an Async one that reports to a listener, and a suspend
 * one that returns its result to the calling coroutine.
 */
interface LineBillingClient {
    /**
     * The underlying Play Billing client, exposed so callers can use its API directly alongside
     * these methods.
     */
    val googleBillingClient: BillingClient

    fun setup(
        userHash: String,
        setupResultListener: (billingResult: LineBillingSetupResult) -> Unit,
        purchaseResultListener: (billingPurchaseResult: LineBillingPurchaseResult) -> Unit
    )

    fun changeUserHash(userHash: String)

    fun setLocale(locale: Locale)

    @Throws(IllegalArgumentException::class, NullPointerException::class)
    fun launchPurchase(activity: Activity, purchaseInfo: PurchaseInfo)

    fun refreshPurchases()

    fun confirmPurchase(
        productType: String,
        lineBillingOrderId: String,
        purchaseToConfirm: Purchase?,
        userData: String,
        isConsumable: Boolean?
    )

    fun queryProductDetailsAsync(
        productType: String,
        productIdList: List<String>,
        responseListener: ProductDetailsResponseListener
    )

    suspend fun queryProductDetails(productType: String, productIdList: List<String>): ProductDetailsResult

    fun queryPurchasesAsync(productType: String, queryResultListener: (purchasesResult: PurchasesResult) -> Unit)

    suspend fun queryPurchases(productType: String): PurchasesResult

    fun validateSubscriptionAsync(
        productIds: Set<String>,
        validateResultListener: (billingSubsResult: LineBillingSubsResult) -> Unit
    )

    suspend fun validateSubscription(productIds: Set<String>): LineBillingSubsResult

    companion object {
        /** Manifest meta-data naming the billing gateway's base URL; without it the GAIA hosts serve. */
        const val GATEWAY_URL_KEY = "com.linecorp.billing.google.GatewayUrl"

        /**
         * The Builder constructor is internal, so outside this module newBuilder is the way to
         * obtain one.
         */
        @JvmStatic
        fun newBuilder(application: Application): Builder = Builder(application)
    }

    class Builder internal constructor(private val application: Application) {
        /**
         * Defaults are the REAL server, no debug log and not the LINE app; each setter returns
         * this Builder, so calls chain.
         */
        private var serverType = LineBillingServerType.REAL
        private var showDebugLog = false
        private var isLineApp = false

        fun setBillingServerType(serverType: LineBillingServerType): Builder = apply { this.serverType = serverType }

        fun setShowDebugLog(showDebugLog: Boolean): Builder = apply { this.showDebugLog = showDebugLog }

        fun setLineApp(isLineApp: Boolean): Builder = apply { this.isLineApp = isLineApp }

        /**
         * Each call reads the manifest again and returns a new client; getApplicationInfo's
         * NameNotFoundException is not caught here.
         */
        fun build(): LineBillingClient {
            // metaData is null when the manifest declares no meta-data, and getString gives null
            // when the key is absent or its value is not a string.
            val gatewayUrl = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(GATEWAY_URL_KEY)
            // Example: a meta-data string under GATEWAY_URL_KEY yields Test carrying that exact
            // string; every null case above yields Gaia.
            val gatewayType = if (gatewayUrl != null) BillingGatewayType.Test(gatewayUrl) else BillingGatewayType.Gaia
            // The three builder settings pass through unchanged beside the chosen gateway type.
            return LineBillingClientImpl(application, isLineApp, serverType, showDebugLog, "", gatewayType)
        }
    }
}
