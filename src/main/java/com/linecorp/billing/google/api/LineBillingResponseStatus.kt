/*
 * Statuses a billing result can carry; only SUCCESS makes isSuccess true in either result type.
 */
package com.linecorp.billing.google.api

enum class LineBillingResponseStatus {
    SUCCESS,
    FAILURE,
    USER_CANCELED,
    ALREADY_OWNED,
    SERVICE_NOT_CONNECTED,
    NO_ORDER_ID,
    NO_PRODUCT,
    PURCHASE_INFO_MISMATCH,
    NO_SUBS,
    SERVER_ERROR,
    INTERNAL_ERROR,
    NETWORK_ERROR
}
