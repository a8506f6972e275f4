/*
 * Gives each verification method a fixed integer code, with gaps between codes.
 */
package com.dralaro.sdk.model

enum class VerificationMethodType(
    val method: Int
) {
    CreditCard(1),
    DriversLicense(2),
    Phone(4),
    SSN(5),
    CorporateEmail(6),
    PrintForm(7),
    PayPal(10)
}
