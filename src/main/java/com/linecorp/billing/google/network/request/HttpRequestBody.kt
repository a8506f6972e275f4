/*
 * A request body: a raw string (JSON or text), or a form map sent as URL-encoded k=v pairs.
 */
package com.linecorp.billing.google.network.request

import com.linecorp.billing.google.encode

class HttpRequestBody(private val data: String) {

    constructor(form: Map<String, String>) : this(
        form.entries.joinToString("&") { (key, value) -> "${key.encode()}=${value.encode()}" }
    )

    fun getByteData(): ByteArray = data.toByteArray(Charsets.UTF_8)
}
