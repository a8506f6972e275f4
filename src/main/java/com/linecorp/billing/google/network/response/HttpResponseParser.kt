/*
 * Base for parsers that turn a response body into a typed value; getResponseString reads a stream
 * as UTF-8 text, and each subclass parses that text.
 */
package com.linecorp.billing.google.network.response

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal abstract class HttpResponseParser<T> {
    abstract fun parse(rawString: String): T

    companion object {
        fun getResponseString(inputStream: InputStream): String {
            return buildString {
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8.name())).use { reader ->
                    var line: String? = reader.readLine()
                    // readLine strips line terminators, so the lines are joined with no
                    // separators; use closes the reader and its stream afterwards.
                    while (null != line) {
                        append(line)

                        line = reader.readLine()
                    }
                }
            }
        }
    }
}
