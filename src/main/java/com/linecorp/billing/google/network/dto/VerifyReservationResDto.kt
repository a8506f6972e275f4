/*
 * Verify-reservation response whose three ResDto fields are all required, with no defaults.
 */
package com.linecorp.billing.google.network.dto

data class VerifyReservationResDto(
    override val status: String,
    override val errorCode: String,
    override val msg: String
) : ResDto
