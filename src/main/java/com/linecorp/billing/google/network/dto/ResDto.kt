/*
 * Shared response shape; success means status is exactly the string "0".
 */
package com.linecorp.billing.google.network.dto

interface ResDto {
    val status: String
    val msg: String
    val errorCode: String

    val isSuccess: Boolean get() = status == "0"
}
