/*
 * Wraps the Google Play Billing client behind LineBillingClient. It adds three steps to the plain
 * client: it connects on demand, checks a reservation with a server before a purchase, and
 * confirms each purchase with a server before it is consumed or acknowledged. A purchase starts in
 * launchPurchase, which loads the product, verifies the reservation and opens the Play flow. Play
 * reports back through purchasesUpdatedListener, which passes purchased items through
 * processPurchases and handlePurchased to confirmPurchase and consumeOrAck. Every outcome goes
 * through toss to the listener registered in setup, on the main thread. Work runs in
 * externalScope, and the userHash in ClientInfo, the purchase listener and the locale are shared
 * mutable state, so setup must run first.
 */
package com.linecorp.billing.google.api.internal

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.api.LineBillingClient
import com.linecorp.billing.google.api.LineBillingPurchaseResult
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.api.LineBillingResponseStep
import com.linecorp.billing.google.api.LineBillingServerType
import com.linecorp.billing.google.api.LineBillingSetupResult
import com.linecorp.billing.google.api.LineBillingSubsResult
import com.linecorp.billing.google.api.LineBillingTestConfig
import com.linecorp.billing.google.data.DeveloperPayload
import com.linecorp.billing.google.data.ProfileId
import com.linecorp.billing.google.data.PurchaseInfo
import com.linecorp.billing.google.data.internal.ClientInfo
import com.linecorp.billing.google.getStringByLocale
import com.linecorp.billing.google.network.BillingGatewayType
import com.linecorp.billing.google.network.IBillingGateway
import com.linecorp.billing.google.network.createLocalBillingGateway
import com.linecorp.billing.google.network.dto.VerifyReservationResDto
import com.linecorp.billing.google.network.response.Result
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * externalScope defaults to a SupervisorJob scope on Dispatchers.Default, so one failing coroutine
 * does not cancel its siblings. billingGatewayType decides whether an external gateway handles
 * reservation checks and logging.
 */
class LineBillingClientImpl(
    private val application: Application,
    isLineApp: Boolean,
    serverType: LineBillingServerType,
    showDebugLog: Boolean,
    debugLogTag: String,
    internal val billingGatewayType: BillingGatewayType,
    internal val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : LineBillingClient {

    /**
     * Null until setLocale is called. idToString reads it each time a message is built, so a later
     * setLocale affects only messages built afterwards.
     */
    private var locale: Locale? = null

    /**
     * Runs before the fields declared below are initialised, so the Logger settings apply to any
     * logging done while the billing client and gateways are built. An empty debugLogTag keeps the
     * Logger's current tag.
     */
    init {
        Logger.show = showDebugLog
        if (debugLogTag.isNotEmpty()) {
            Logger.tag = debugLogTag
        }
        ClientInfo.init(application)
    }

    /**
     * Listener for purchase results, registered in [setup].
     */
    private var purchaseResultListener: ((result: LineBillingPurchaseResult) -> Unit)? = null

    /**
     * Receives purchase updates from Google Play billing and forwards them for processing.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        Logger.v("PurchasesUpdatedListener: ${billingResult.responseCode}")
        // logDispatcher is declared further down. The lambda reads it only when Play calls back,
        // so a callback must not arrive before construction finishes.
        logDispatcher.purchasesUpdated(billingResult, purchases)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchase list becomes a null set, which processPurchases ignores.
                processPurchases(purchases?.toSet())
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PURCHASE_RESPONSE,
                        LineBillingResponseStatus.USER_CANCELED,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_cancel),
                        debugMessage = "PurchasesUpdatedListener returns USER_CANCELED",
                        billingResult = billingResult,
                        purchaseList = purchases
                    )
                )
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PURCHASE_RESPONSE,
                        LineBillingResponseStatus.ALREADY_OWNED,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                        debugMessage = "PurchasesUpdatedListener returns ITEM_ALREADY_OWNED",
                        billingResult = billingResult,
                        purchaseList = purchases
                    )
                )

                // The caller hears ALREADY_OWNED first, and the listed purchases are still
                // processed afterwards. An owned but unconfirmed item can therefore finish
                // confirmation and consumption or acknowledgement.
                processPurchases(purchases?.toSet())
            }
            else -> toss(
                LineBillingPurchaseResult(
                    LineBillingResponseStep.PURCHASE_RESPONSE,
                    LineBillingResponseStatus.FAILURE,
                    idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                    debugMessage = "PurchasesUpdatedListener returns an error",
                    billingResult = billingResult,
                    purchaseList = purchases
                )
            )
        }
    }

    /**
     * The proxy is built with purchasesUpdatedListener, which is why that listener has to be
     * initialised above this line.
     */
    private val billingClientProxy = BillingClientProxy(application, purchasesUpdatedListener)
    override val googleBillingClient: BillingClient = billingClientProxy.billingClient

    internal val localBillingGateway = createLocalBillingGateway(
        isLineApp,
        billingGatewayType,
        serverType,
    )
    /**
     * Null unless the gateway type is External. When present it takes over reservation checks and
     * log dispatch, while server confirmation always goes through localBillingGateway.
     */
    internal val externalBillingGateway = (billingGatewayType as? BillingGatewayType.External)?.billingGateway
    internal val logDispatcher = LogDispatcher(externalBillingGateway ?: localBillingGateway)

    /**
     * Connect to Google Play billing service.
     */
    override fun setup(
        userHash: String,
        setupResultListener: (billingResult: LineBillingSetupResult) -> Unit,
        purchaseResultListener: (billingPurchaseResult: LineBillingPurchaseResult) -> Unit
    ) {
        // The hash is stored before connecting, so the purchases processed right after a
        // successful setup already see it.
        ClientInfo.userHash = userHash
        this.purchaseResultListener = purchaseResultListener

        billingClientProxy.setup { billingResult ->
            Logger.i("setup: onBillingSetupFinished: ${billingResult.billingResult.responseCode}")
            if (billingResult.billingResult.isSuccess) {
                // On success the caller is notified on Main while existing purchases are queried
                // and processed on IO. These two coroutines are independent, so purchase results
                // may reach the caller before or after the setup callback.
                externalScope.launch(Dispatchers.Main) {
                    setupResultListener(billingResult)
                }
                externalScope.launch(Dispatchers.IO) {
                    processPurchases(queryAllPurchases())
                }
            } else {
                externalScope.launch(Dispatchers.Main) {
                    setupResultListener(billingResult)
                }
            }
        }
    }

    /**
     * Connects to the billing service when it is not ready and, on success,
     * optionally processes all existing purchases.
     */
    internal suspend fun maybeConnectToPlayBillingServiceIfNeeded(needRefreshPurchase: Boolean = true): BillingResult = if (googleBillingClient.isReady) {
        // Already connected: a built OK result is returned without contacting the service or
        // refreshing purchases.
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
    } else {
        billingClientProxy.connectToPlayBillingServiceLocked().also {
            // Purchases are refreshed only after a new, successful connection and only when
            // needRefreshPurchase is true. processPurchases launches its own job, so this function
            // returns without waiting for that work.
            if (!it.isSuccess || !needRefreshPurchase) return@also
            processPurchases(queryAllPurchases())
        }
    }

    override fun changeUserHash(userHash: String) {
        // Only later calls see the new hash, for example the account id hashed in
        // createBillingFlowParamsBuilder.
        ClientInfo.userHash = userHash
    }

    @Throws(IllegalArgumentException::class, NullPointerException::class)
    override fun launchPurchase(activity: Activity, purchaseInfo: PurchaseInfo) {
        externalScope.launch { launchPurchaseFlow(purchaseInfo, activity) }
    }

    /**
     * The inline form of the purchase flow; launchPurchase runs the fuller launchPurchaseFlow.
     */
    private fun launchPurchaseInline(activity: Activity, purchaseInfo: PurchaseInfo) {
        // The steps run in order, and each failure tosses a PREPARE result and stops: connect,
        // load product details, verify the reservation, then open the Play purchase flow. The
        // outcome of the flow itself arrives later through purchasesUpdatedListener, not here.
        externalScope.launch {
            val billingResult = maybeConnectToPlayBillingServiceIfNeeded()
            if (!billingResult.isSuccess) {
                Logger.w("Billing client disconnected! Tried to connect.")
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PREPARE,
                        LineBillingResponseStatus.SERVICE_NOT_CONNECTED,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_try_again),
                        debugMessage = "Google billing library is not connected. try again.",
                        billingResult = billingResult
                    )
                )
                return@launch
            }
            // queryProductDetails checks the connection again, but the client is normally ready at
            // this point, so the query goes straight to Play.
            val productDetailsResult = queryProductDetails(purchaseInfo.productType, listOf(purchaseInfo.productId))
            // Only the first returned product is used. An empty or null list means Play found no
            // product with this id for this product type.
            val productDetails = productDetailsResult.productDetailsList?.firstOrNull()
            if (productDetails == null) {
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PREPARE,
                        LineBillingResponseStatus.FAILURE,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                        debugMessage = "Product details not found",
                        billingResult = productDetailsResult.billingResult
                    )
                )
                return@launch
            }
            // The first block runs when the server accepts the reservation, the second when it
            // rejects it. If verifyReservation returns null, neither block runs and nothing is
            // tossed.
            verifyReservation(productDetails, purchaseInfo)?.returnResult(
                {
                    val billingFlowParams = createBillingFlowParamsBuilder(
                        productDetails,
                        purchaseInfo,
                        createProfileIdString(purchaseInfo)
                    ).build()
                    // launchBillingFlow shows Play UI over the activity, so it is called on the
                    // main thread. The coroutine then resumes with the launch result.
                    val launchResult = withContext(Dispatchers.Main) {
                        googleBillingClient.launchBillingFlow(activity, billingFlowParams)
                    }
                    if (!launchResult.isSuccess) {
                        toss(
                            LineBillingPurchaseResult(
                                LineBillingResponseStep.PREPARE,
                                LineBillingResponseStatus.FAILURE,
                                idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                                debugMessage = "Launching billing flow failed",
                                billingResult = launchResult
                            )
                        )
                    }
                },
                {
                    toss(
                        LineBillingPurchaseResult(
                            LineBillingResponseStep.PREPARE,
                            LineBillingResponseStatus.FAILURE,
                            idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                            debugMessage = "Reservation verification failed"
                        )
                    )
                }
            )
        }
    }

    internal fun createProfileIdString(purchaseInfo: PurchaseInfo): String {
        val profileId = ProfileId.newBuilder(purchaseInfo.lineBillingOrderId)
            .setProductType(purchaseInfo.productType)
            .setUserData(purchaseInfo.userData)

        if (purchaseInfo is PurchaseInfo.InAppPurchaseInfo) {
            profileId.setConsumable(purchaseInfo.consumable)
        }

        return profileId.build()
    }

    internal suspend fun createBillingFlowParamsBuilder(
        productDetails: ProductDetails,
        purchaseInfo: PurchaseInfo,
        profileIdString: String
    ): BillingFlowParams.Builder {
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()

        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            if (purchaseInfo is PurchaseInfo.SubscriptionPurchaseInfo) {
                // Only subscriptions carry an offerToken. In-app products are sent with their
                // product details alone.
                setOfferToken(purchaseInfo.offerToken)
            }
        }

        billingFlowParamsBuilder.setProductDetailsParamsList(
            listOf(productDetailsParamsBuilder.build())
        ).setObfuscatedProfileId(profileIdString)

        val isOfferPersonalized = purchaseInfo.isOfferPersonalized
        // When null the setting is left out and the builder keeps its default.
        if (isOfferPersonalized != null) {
            billingFlowParamsBuilder.setIsOfferPersonalized(isOfferPersonalized)
        }

        // In-app purchases and subscriptions without an oldSku use the SHA-256 hex of the current
        // userHash as the account id.
        if (purchaseInfo !is PurchaseInfo.SubscriptionPurchaseInfo) {
            return billingFlowParamsBuilder.apply {
                setObfuscatedAccountId(getObfuscatedUserHash())
            }
        }

        val oldSku = purchaseInfo.oldSku
        if (oldSku == null) {
            return billingFlowParamsBuilder.apply {
                setObfuscatedAccountId(getObfuscatedUserHash())
            }
        }
        // Upgrade scenario
        val purchases = queryPurchasesInternal(BillingClient.ProductType.SUBS)
        billingFlowParamsBuilder.apply {
            val accountId = purchases.find { it.products.contains(oldSku) }?.accountIdentifiers?.obfuscatedAccountId
            // oldPurchaseToken identifies the subscription being replaced.
            purchaseInfo.oldPurchaseToken.run {
                setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(this)
                        .build()
                )
            }
            setObfuscatedAccountId(accountId ?: getObfuscatedUserHash())
        }
        return billingFlowParamsBuilder
    }

    /**
     * Converts Play's price into a decimal string and asks a gateway whether the order reservation
     * matches. The external gateway is used when present, otherwise the local one. In-app items
     * use the one-time offer price, and subscriptions use the first pricing phase of their first
     * offer.
     */
    internal suspend fun verifyReservation(productDetails: ProductDetails, purchaseInfo: PurchaseInfo): Result<VerifyReservationResDto>? {
        val productId = productDetails.productId
        val lineBillingOrderId = purchaseInfo.lineBillingOrderId

        val (price, priceCurrencyCode) = if (purchaseInfo is PurchaseInfo.InAppPurchaseInfo) {
            val offerDetails = productDetails.oneTimePurchaseOfferDetails
            offerDetails?.priceAmountMicros to offerDetails?.priceCurrencyCode
        } else {
            val pricingPhase = productDetails.subscriptionOfferDetails
                ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
            pricingPhase?.priceAmountMicros to pricingPhase?.priceCurrencyCode
        }
        // Micros are divided down to units and formatted with two decimals in Locale.US, so the
        // separator is always a dot. For example, 1_990_000 micros gives "1.99", 1_234_567 gives
        // "1.23", and a missing price gives "0.00".
        val priceStr = String.format(Locale.US, "%.2f", (price ?: 0L) / 1_000_000.0)
        val priceCurrencyCodeStr = priceCurrencyCode ?: ""
        val productTitle = productDetails.name

        return externalBillingGateway?.verifyReservation(
            lineBillingOrderId,
            productId,
            productTitle,
            priceStr,
            priceCurrencyCodeStr
        ) ?: localBillingGateway.verifyReservation(
            lineBillingOrderId,
            productId,
            productTitle,
            priceStr,
            priceCurrencyCodeStr
        )
    }

    override fun refreshPurchases() {
        externalScope.launch {
            Logger.v("refreshPurchases")
            // needRefreshPurchase is false because purchases are processed just below in any case.
            // Passing true would process them twice after a reconnect.
            val result = maybeConnectToPlayBillingServiceIfNeeded(
                needRefreshPurchase = false
            )
            if (!result.isSuccess) {
                Logger.w("Billing client disconnected! Tried to connect.")
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PREPARE,
                        LineBillingResponseStatus.SERVICE_NOT_CONNECTED,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_try_again),
                        debugMessage = "Google billing library is not connected. try again.",
                        billingResult = result
                    )
                )
                return@launch
            }

            processPurchases(queryAllPurchases())
        }
    }

    override fun confirmPurchase(
        productType: String,
        lineBillingOrderId: String,
        purchaseToConfirm: Purchase?,
        userData: String,
        isConsumable: Boolean?
    ) {
        externalScope.launch {
            Logger.v("confirmPurchase")
            // A reconnect here also reprocesses all purchases in the background, alongside this
            // explicit confirmation.
            val result = maybeConnectToPlayBillingServiceIfNeeded()
            if (!result.isSuccess) {
                Logger.w("Billing client disconnected!")
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PURCHASE_CONFIRM,
                        LineBillingResponseStatus.SERVICE_NOT_CONNECTED,
                        idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                        billingResult = result
                    )
                )
                return@launch
            }
            // The purchase is sent to the billing server first, and consumption or acknowledgement
            // follows only a successful confirm. Even then, it happens only for in-app purchases
            // that come with both a purchase and a consumable flag. Subscriptions, and calls with
            // a null purchase or flag, are confirmed with no Play-side step.
            confirmPurchase(
                productType,
                lineBillingOrderId,
                purchaseToConfirm,
                userData
            ) {
                if (productType == BillingClient.ProductType.INAPP && purchaseToConfirm != null && isConsumable != null) {
                    consumeOrAck(
                        lineBillingOrderId,
                        isConsumable,
                        purchaseToConfirm
                    )
                }
            }
        }
    }

    override fun queryProductDetailsAsync(
        productType: String,
        productIdList: List<String>,
        responseListener: ProductDetailsResponseListener
    ) {
        externalScope.launch { queryProductDetailsFlow(productType, productIdList, responseListener) }
    }

    /**
     * The inline form of the product query; queryProductDetailsAsync runs queryProductDetailsFlow.
     */
    private fun queryProductDetailsAsyncInline(
        productType: String,
        productIdList: List<String>,
        responseListener: ProductDetailsResponseListener
    ) {
        externalScope.launch {
            val productDetailsResult = queryProductDetails(productType, productIdList)
            // The listener always gets a non-null list on Main. A failed connection arrives as its
            // failing BillingResult with an empty list.
            withContext(Dispatchers.Main) {
                responseListener.onProductDetailsResponse(
                    productDetailsResult.billingResult,
                    productDetailsResult.productDetailsList.orEmpty()
                )
            }
        }
    }

    override suspend fun queryProductDetails(
        productType: String,
        productIdList: List<String>
    ): ProductDetailsResult {
        Logger.v("queryProductDetails productType: $productType, list: $productIdList")
        // When the connection fails, the function returns that BillingResult with a null list and
        // sends nothing to logDispatcher. Only real queries are logged.
        val billingResult: BillingResult = maybeConnectToPlayBillingServiceIfNeeded()
        if (!billingResult.isSuccess) {
            Logger.w("Billing client disconnected! Tried to connect.")
            return ProductDetailsResult(billingResult, null)
        }
        return innerQueryProductDetails(productType, productIdList).also {
            logDispatcher.queryProductDetails(it.billingResult)
        }
    }

    internal suspend fun innerQueryProductDetails(productType: String, productIdList: List<String>): ProductDetailsResult {
        // Every product id is paired with the same productType, so in-app and subscription ids
        // need separate calls.
        val product = QueryProductDetailsParams.newBuilder().setProductList(
            productIdList.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
            }
        ).build()

        return googleBillingClient.queryProductDetails(product)
    }

    /**
     * Query Google Play Billing for existing purchases of [productType]
     * and deliver the result to [queryResultListener] on the main thread.
     */
    override fun queryPurchasesAsync(productType: String, queryResultListener: (purchasesResult: PurchasesResult) -> Unit) {
        // Unlike queryProductDetails, this makes no connection attempt first. The listener is
        // posted in a new Main coroutine, so this IO coroutine ends without waiting for the
        // listener to run.
        externalScope.launch(Dispatchers.IO) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(productType).build()
            val purchaseResult = googleBillingClient.queryPurchasesAsync(params)
            logDispatcher.queryPurchases(purchaseResult.billingResult)

            externalScope.launch(Dispatchers.Main) {
                queryResultListener(purchaseResult)
            }
        }
    }

    override suspend fun queryPurchases(productType: String): PurchasesResult {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        // Queries Play directly without connecting first, and logs the response code through
        // logDispatcher.
        return googleBillingClient.queryPurchasesAsync(params).also {
            logDispatcher.queryPurchases(it.billingResult)
        }
    }

    /**
     * In-app and subscription purchases are queried one after the other and merged into one set.
     * Entries equal under Purchase equality collapse into one.
     */
    internal suspend fun queryAllPurchases(): HashSet<Purchase> {
        val purchases = hashSetOf<Purchase>()
        purchases.addAll(queryPurchasesInternal(BillingClient.ProductType.INAPP))
        purchases.addAll(queryPurchasesInternal(BillingClient.ProductType.SUBS))
        return purchases
    }

    private suspend fun queryPurchasesInternal(productType: String): HashSet<Purchase> {
        val purchases = hashSetOf<Purchase>()
        val purchasesResult = queryPurchases(productType)
        purchases.addAll(purchasesResult.purchasesList)
        Logger.d("$productType purchases: ${purchasesResult.purchasesList.size}")
        return purchases
    }

    /**
     * Called from the purchases updated listener and after all purchases were queried.
     */
    internal fun processPurchases(purchases: Set<Purchase>?): Job = externalScope.launch(Dispatchers.IO) {
        purchases?.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                handlePurchased(purchase, ProfileId.from(purchase.accountIdentifiers?.obfuscatedProfileId))
            }
        }
    }

    /**
     * Decides how to finish one purchased item. A non-empty developer payload marks a legacy
     * purchase, which is migrated using the order id and flags in that payload. Otherwise, an
     * unacknowledged purchase is confirmed with the server and then consumed or acknowledged. An
     * already acknowledged consumable is consumed directly without being confirmed again.
     */
    internal fun handlePurchased(purchase: Purchase, profileId: ProfileId) {
        val developerPayload = purchase.developerPayload
        // When there is neither a payload nor an order id, the acknowledged flag is read from the
        // raw JSON, with false as the default. Such a purchase is then reported as NO_ORDER_ID
        // unless the JSON marks it as acknowledged.
        val isAcknowledged = if (developerPayload.isEmpty() && profileId.lineBillingOrderId.isNullOrEmpty()) {
            JSONObject(purchase.originalJson).optBoolean("acknowledged", false)
        } else {
            purchase.isAcknowledged
        }

        if (developerPayload.isNotEmpty()) {
            // Migrate legacy developer payload
            val legacyDeveloperPayload = DeveloperPayload.from(developerPayload)
            // A payload that cannot be parsed is only logged and dispatched. No result is tossed
            // to the caller.
            if (legacyDeveloperPayload == null) {
                Logger.e("Developer payload parsing failed! ${purchase.developerPayload}")
                logDispatcher.handlePurchasedLegacy(purchase)
                return
            }
            // An acknowledged, non-consumable legacy purchase needs no more work. All other legacy
            // purchases are confirmed with the legacy order id and iabVersion before being
            // consumed or acknowledged.
            if (legacyDeveloperPayload.consumable || !purchase.isAcknowledged) {
                Logger.v("Migrate developerPayload: ${purchase.developerPayload}")
                confirmPurchase(
                    legacyDeveloperPayload.productType,
                    legacyDeveloperPayload.nhnOrderId,
                    purchase,
                    iabVersion = legacyDeveloperPayload.iabVersion
                ) {
                    consumeOrAck(
                        legacyDeveloperPayload.nhnOrderId,
                        legacyDeveloperPayload.consumable,
                        purchase
                    )
                }
            }
            // Legacy purchases never fall through to the profile id path below.
            return
        }

        if (!isAcknowledged) { // Purchase not acknowledged yet
            if (developerPayload.isEmpty() && profileId.lineBillingOrderId.isNullOrEmpty()) { // Occurs When a purchase is invalid or made outside the app
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PURCHASE_CONFIRM,
                        LineBillingResponseStatus.NO_ORDER_ID,
                        debugMessage = "A purchase is invalid or made outside the app",
                        purchaseList = listOf(purchase)
                    )
                )
                return
            } else if (LineBillingTestConfig.confirmFail) {
                Logger.d("confirmFail")
                toss(
                    LineBillingPurchaseResult(
                        LineBillingResponseStep.PURCHASE_CONFIRM,
                        LineBillingResponseStatus.FAILURE,
                        orderId = purchase.orderId,
                        productList = purchase.products,
                        userData = profileId.userData
                    )
                )
                return
            }
            val lineBillingOrderId = profileId.lineBillingOrderId
            if (lineBillingOrderId != null) {
                // consumeOrAck runs only after the server confirms. If the server fails, the
                // purchase stays unacknowledged and is picked up again the next time all purchases
                // are processed.
                confirmPurchase(profileId.productType, lineBillingOrderId, purchase, profileId.userData) {
                    consumeOrAck(lineBillingOrderId, profileId.isConsumable, purchase)
                }
            } else {
                Logger.e("OrderID is empty!")
                logDispatcher.handlePurchasedNormal(purchase)
            }
            return
        } else if (profileId.isConsumable) {
            // An acknowledged consumable was confirmed earlier, so only the consume step is
            // repeated. An acknowledged non-consumable needs nothing.
            consumeOrAck(profileId.lineBillingOrderId, true, purchase)
        }
    }

    /**
     * @param productType BillingClient.ProductType.INAPP or BillingClient.ProductType.SUBS
     *
     * Send a new purchase to the billing server.
     * After a successful response, [onConfirmSuccess] proceeds with consumption or acknowledgement of a purchase.
     */
    internal fun confirmPurchase(
        productType: String,
        lineBillingOrderId: String,
        purchase: Purchase? = null,
        userData: String = "",
        iabVersion: String = "4",
        onConfirmSuccess: () -> Unit = {}
    ) {
        externalScope.launch(Dispatchers.IO) {
            ConfirmPurchase(productType, this@LineBillingClientImpl, lineBillingOrderId, purchase, iabVersion, userData, onConfirmSuccess)()
        }
    }

    /**
     * The inline form of the confirmation, which ignores the response's status; confirmPurchase
     * runs the ConfirmPurchase use case instead.
     */
    private fun confirmPurchaseInline(
        productType: String,
        lineBillingOrderId: String,
        purchase: Purchase? = null,
        userData: String = "",
        iabVersion: String = "4",
        onConfirmSuccess: () -> Unit = {}
    ) {
        // This always uses localBillingGateway, even when an external gateway exists. On failure,
        // a PURCHASE_CONFIRM FAILURE is tossed and onConfirmSuccess does not run.
        externalScope.launch(Dispatchers.IO) {
            localBillingGateway.confirm(
                productType,
                lineBillingOrderId,
                purchase,
                iabVersion
            ).returnResult(
                {
                    onConfirmSuccess()
                },
                {
                    toss(
                        LineBillingPurchaseResult(
                            LineBillingResponseStep.PURCHASE_CONFIRM,
                            LineBillingResponseStatus.FAILURE,
                            idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                            orderId = purchase?.orderId,
                            productList = purchase?.products,
                            userData = userData
                        )
                    )
                }
            )
        }
    }

    /**
     * Consume or acknowledge purchased products
     */
    private fun consumeOrAck(lineBillingOrderId: String?, isConsumable: Boolean, purchase: Purchase) {
        // A test switch that returns before calling Play, so no result at all is tossed for this
        // purchase.
        if (LineBillingTestConfig.consumeFail) {
            Logger.d("consumeFail")
            return
        }
        // Consuming the item lets it be bought again, while acknowledging keeps it owned. The
        // confirmation already reported the purchase, so both results only go to the logs
        // (ConsumeResult, AckResult).
        if (isConsumable) {
            // Consume the purchase
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build().let {
                googleBillingClient.consumeAsync(
                    it
                ) { consumeResult, _ ->
                    ConsumeResult(consumeResult, this, purchase, lineBillingOrderId.orEmpty())()
                }
            }
        } else {
            // Acknowledge the purchase
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build().let {
                googleBillingClient.acknowledgePurchase(it) { ackResult ->
                    AckResult(ackResult, this, purchase, lineBillingOrderId.orEmpty())()
                }
            }
        }
    }

    private fun tossConsumeOrAckResult(billingResult: BillingResult, purchase: Purchase, lineBillingOrderId: String?) {
        Logger.v("consumeOrAck result: ${billingResult.responseCode}, order: $lineBillingOrderId")
        // Success carries no message, and failure carries the localized purchase-failed text. The
        // purchase is attached either way so the caller can match the order.
        toss(
            LineBillingPurchaseResult(
                LineBillingResponseStep.PURCHASE_CONFIRM,
                if (billingResult.isSuccess) LineBillingResponseStatus.SUCCESS else LineBillingResponseStatus.FAILURE,
                if (billingResult.isSuccess) null else idToString(com.linecorp.billing.google.R.string.line_billing_google_purchase_fail),
                orderId = purchase.orderId,
                productList = purchase.products,
                billingResult = billingResult,
                purchaseList = listOf(purchase)
            )
        )
    }

    override fun validateSubscriptionAsync(
        productIds: Set<String>,
        validateResultListener: (billingSubsResult: LineBillingSubsResult) -> Unit
    ) {
        Logger.v("validateSubscriptionAsync: $productIds")
        // Validation runs on IO, and the result is handed to the listener on Main.
        externalScope.launch(Dispatchers.IO) {
            val subsValidateResult = validateSubscription(productIds)
            withContext(Dispatchers.Main) {
                validateResultListener(subsValidateResult)
            }
        }
    }

    override suspend fun validateSubscription(
        productIds: Set<String>
    ): LineBillingSubsResult {
        Logger.v("validateSubscription: $productIds")
        // Subscriptions are read without a connection attempt. If no purchase matches, the result
        // is NO_SUBS.
        val purchases = queryPurchasesInternal(BillingClient.ProductType.SUBS)
        // The sets must match in both directions. For productIds {a}, a purchase of [a] matches,
        // but [a, b] does not.
        val purchase = purchases.find {
            // Target purchase must have exactly the products in productIds
            productIds.containsAll(it.products) && it.products.containsAll(productIds)
        }
        if (purchase == null) {
            Logger.w("no target purchase exists")
            return LineBillingSubsResult(
                LineBillingResponseStep.VALIDATE_SUBS,
                LineBillingResponseStatus.NO_SUBS,
                idToString(com.linecorp.billing.google.R.string.line_billing_google_subs_no_exist),
                debugMessage = "Not found target subscription or accountId"
            )
        }

        val developerPayload = DeveloperPayload.from(purchase.developerPayload)
        val lineBillingOrderId = ProfileId.from(purchase.accountIdentifiers?.obfuscatedProfileId).lineBillingOrderId
        if (developerPayload != null) {
            val developerPayloadResult = confirmForValidate(developerPayload.nhnOrderId, purchase, developerPayload.iabVersion)
            // confirmForValidate never returns null. So when a legacy payload parses, its result
            // is returned and the profile id path is never reached.
            if (developerPayloadResult != null) return developerPayloadResult
        }
        if (lineBillingOrderId == null) {
            Logger.w("no target purchase exists")
            return LineBillingSubsResult(
                LineBillingResponseStep.VALIDATE_SUBS,
                LineBillingResponseStatus.NO_SUBS,
                idToString(com.linecorp.billing.google.R.string.line_billing_google_subs_no_exist),
                debugMessage = "Not found target subscription or accountId"
            )
        }
        // Confirms the subscription with the billing server, and that outcome becomes the
        // validation result.
        return confirmForValidate(lineBillingOrderId, purchase)
    }

    override fun setLocale(locale: Locale) {
        this.locale = locale
    }

    private suspend fun confirmForValidate(
        lineBillingOrderId: String,
        purchase: Purchase,
        iabVersion: String = "4"
    ): LineBillingSubsResult {
        // Uses only the local gateway, with SUBS as the product type. No Play acknowledgement
        // happens during validation.
        return localBillingGateway.confirm(
            BillingClient.ProductType.SUBS,
            lineBillingOrderId,
            purchase,
            iabVersion
        ).returnResult(
            { ConfirmForValidateSuccess(this, purchase, lineBillingOrderId)(it) },
            { ConfirmForValidateFailure(this, purchase, lineBillingOrderId)(it) }
        )
    }

    /**
     * The inline form of the validation, which ignores the response's status; confirmForValidate
     * runs the ConfirmForValidateSuccess and ConfirmForValidateFailure use cases instead.
     */
    private suspend fun confirmForValidateInline(
        lineBillingOrderId: String,
        purchase: Purchase,
        iabVersion: String = "4"
    ): LineBillingSubsResult {
        return localBillingGateway.confirm(
            BillingClient.ProductType.SUBS,
            lineBillingOrderId,
            purchase,
            iabVersion
        ).returnResult(
            {
                Logger.v("confirmForValidate succeeded: $lineBillingOrderId, ${purchase.orderId}")
                LineBillingSubsResult(
                    LineBillingResponseStep.VALIDATE_SUBS,
                    LineBillingResponseStatus.SUCCESS
                )
            },
            {
                Logger.w("confirmForValidate failed: $lineBillingOrderId, ${purchase.orderId}")
                LineBillingSubsResult(
                    LineBillingResponseStep.VALIDATE_SUBS,
                    LineBillingResponseStatus.FAILURE,
                    idToString(com.linecorp.billing.google.R.string.line_billing_google_try_again)
                )
            }
        )
    }

    /**
     * Resolves a string resource using the locale set by setLocale, read at call time.
     */
    internal fun idToString(resId: Int): String = application.getStringByLocale(resId, locale)

    internal fun toss(purchaseResult: LineBillingPurchaseResult) {
        // Results are dropped silently until setup registers a listener. After that, each result
        // is delivered in its own coroutine on Main.
        purchaseResultListener?.let { listener ->
            externalScope.launch(Dispatchers.Main) {
                listener(purchaseResult)
            }
        }
    }

    /**
     * Only OK counts as success. Every other code, including ITEM_ALREADY_OWNED, is treated as a
     * failure.
     */
    internal val BillingResult.isSuccess: Boolean
        get() = responseCode == BillingClient.BillingResponseCode.OK

    @JvmName("isSuccessResult")
    internal fun isSuccess(billingResult: BillingResult): Boolean = billingResult.isSuccess

    internal fun launchPurchaseFlowUi(activity: Activity, builder: BillingFlowParams.Builder) =
        LaunchPurchase(activity, this, builder)()

    internal fun notifyBillingDisconnected(listener: ProductDetailsResponseListener, result: BillingResult) =
        listener.onProductDetailsResponse(result, emptyList())

    internal fun notifyProductDetails(listener: ProductDetailsResponseListener, result: BillingResult, list: List<ProductDetails>) =
        listener.onProductDetailsResponse(result, list)

    private fun getObfuscatedUserHash(): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // SHA-256 of the UTF-8 bytes of the current userHash, written as lowercase hex with two
        // characters per byte, 64 in all.
        return digest.digest(ClientInfo.userHash.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
