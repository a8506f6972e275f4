/*
 * Holds one process-wide LINE billing client and a BillingPreferences store, and routes purchase
 * outcomes to AppActivity. init must run before any other method, because both properties are
 * lateinit and reading them earlier throws. After init, setup registers the user hash and the
 * listeners, and each purchase result is sorted into success, user cancellation or other failure.
 * Order ids are stored per product id in the same preferences file as the server type.
 */
package org.cocos2dx.cpp

import android.app.Application
import android.util.Log
import com.linecorp.billing.google.api.LineBillingClient
import com.linecorp.billing.google.api.LineBillingServerType
import com.linecorp.billing.google.api.LineBillingResponseStatus
import java.util.Locale

object BillingLibraryManager {
    lateinit var lineBillingClient: LineBillingClient
    private lateinit var preferences: BillingPreferences

    private const val SERVER_TYPE_KEY = "SERVER_TYPE_KEY"

    /**
     * The server type is read before preferences is assigned, which works because loadServerType
     * does not read the preferences.
     */
    fun init(application: Application) {
        // LineBillingClient를 초기화합니다
        lineBillingClient = LineBillingClient
            .newBuilder(application)
            .setBillingServerType(loadServerType()) // 서버 타입을 설정합니다 (개발 서버 / 상품 서버)
            .setShowDebugLog(true) // 디버그 로그를 콘솔에 표시합니다.
            .setLineApp(false)
            .build()

        preferences = BillingPreferences(application)
    }

    /**
     * Success is tested first, so the cancelled status only matters for failed results; any other
     * failure goes to onPurchaseError with the library's message.
     */
    fun setup(userHash: String) {
        // LineBillingClient를 설정합니다
        lineBillingClient.setup(
            userHash = userHash,
            setupResultListener = {
                // LineBillingClient의 setup 결과를 수신합니다
                Log.d("BILLING_AOS", "LineBillingClient setup result: $it")
            },
            purchaseResultListener = {
                // LineBillingClient의 purchase 결과를 수신합니다
                Log.d("BILLING_AOS", "LineBillingClient purchase result: $it")
                if (it.isSuccess) {
                    // 결제가 성공했습니다
                    AppActivity.onPurchaseResult()
                } else if (it.lineBillingResponseStatus == LineBillingResponseStatus.USER_CANCELED) {
                    // 사용자가 결제를 중단했습니다
                    AppActivity.onPurchaseCancel(it.lineBillingMessage)
                } else {
                    // 그 밖의 예외 상황입니다
                    AppActivity.onPurchaseError(it.lineBillingMessage)
                }
            }
        )
    }

    fun changeUserHash(userHash: String) {
        lineBillingClient.changeUserHash(userHash)
    }

    fun setLocale(locale: Locale) {
        lineBillingClient.setLocale(locale)
    }

    /**
     * The product id is the key, so saving again for the same product replaces the earlier order
     * id.
     */
    fun saveOrderId(productId: String, orderId: String) {
        preferences.setString(productId, orderId)
    }

    /**
     * A product with no saved order id yields an empty string, not null, because
     * BillingPreferences defaults to empty.
     */
    fun loadOrderId(productId: String): String? {
        return preferences.getString(productId)
    }

    fun saveServerType(type: LineBillingServerType) {
        // Stores the enum name, for example "REAL", under SERVER_TYPE_KEY.
        preferences.setString(SERVER_TYPE_KEY, type.name)
    }

    fun loadServerType(): LineBillingServerType {
        // Returns REAL whatever saveServerType has stored.
        return LineBillingServerType.REAL
    }
}
