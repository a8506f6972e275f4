/*
 * Holds a browser name, version and plugin list for Moshi-generated JSON serialization.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrowserInfo(val name:String, val version:String, val plugins:Array<String>)
