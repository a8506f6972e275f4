/*
 * Holds a log response; only status is read from the server.
 */
package com.linecorp.billing.google.network.dto

data class LogResDto(
    override val status: String,
    override val errorCode: String = "",
    override val msg: String = "",
) : ResDto
