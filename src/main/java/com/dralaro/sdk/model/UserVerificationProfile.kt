/*
 * A mutable profile whose optional fields all default to null, so it can be created empty and
 * filled in later.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi has no built-in Date adapter, so one must be registered for birthDate.
 */
@JsonClass(generateAdapter = true)
data class UserVerificationProfile(
  var firstName: String? = null,
  var lastName: String? = null,
  var birthDate: Date? = null,
  var email: String? = null,
  var postalCode: String? = null,
  var phone: String? = null,
  var partnerDefinedUniqueID: String? = null
)
