/*
 * Moshi model with no properties, so its generated adapter skips every JSON field.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPU
