/*
 * Holds a confirm response; only status is required, and the other fields default to empty or
 * false.
 */
package com.linecorp.billing.google.network.dto

data class ConfirmResDto(
    override val status: String,
    override val errorCode: String = "",
    override val msg: String = "",
    val returnParam: String = "",
    val level: String = "",
    val retriable: Boolean = false,
) : ResDto
