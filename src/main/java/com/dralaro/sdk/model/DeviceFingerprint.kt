/*
 * Groups a vendor identifier with device, browser, GPU and font details into one object that Moshi
 * serializes through a generated adapter.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceFingerprint(val idForVendor:String,
                        val devInfo:DeviceInfo,
                        val browserInfo : BrowserInfo,
                        val gpu: GPU,
                        val fonts: Fonts)
