/*
 * Carries optional service, data and id strings for an analytics event.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AnalyticEvent(val serviceIdentifier: String?, val data: String?, val sid: String? = null, val tid: String? = null) {
    /**
     * Both values are fixed, so they are the same for every instance whatever the constructor
     * receives.
     */
    val svc: Int = 63
    val event: Int = 299
}
