/*
 * Holds service and ag identifiers plus optional user and country fields, with a generated Moshi
 * adapter.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgStatusRecord(val serviceIdentifier: String, val agId: String, val extUserId: String?, val countryCode: String?)
