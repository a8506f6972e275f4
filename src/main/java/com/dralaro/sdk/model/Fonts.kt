/*
 * Holds an array of font name strings; Moshi generates its JSON adapter.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fonts(val fonts: Array<String>)
