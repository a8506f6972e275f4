/*
 * Builds the default header map for each request: UTF-8 charset headers, the given content type,
 * and a User-Agent from ClientInfo.
 */
package com.linecorp.billing.google.network.request

import com.linecorp.billing.google.data.internal.ClientInfo
import kotlin.text.Charsets

open class HttpRequestHeader(contentType: String) {
    /**
     * Mutable, so entries can be added or overridden after init.
     */
    val headers = hashMapOf<String, String>()

    init {
        // Char set
        headers["Charset"] = Charsets.UTF_8.name()
        headers["Accept-Charset"] = Charsets.UTF_8.name()
        // Content type
        headers["Content-Type"] = contentType
        // User-Agent
        headers["User-Agent"] = ClientInfo.info
    }
}
