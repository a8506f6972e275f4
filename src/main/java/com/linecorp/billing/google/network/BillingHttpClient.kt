/*
 * Runs billing server requests over HttpURLConnection on the IO dispatcher and turns each outcome
 * into a Result. executeApi drives the sequence: it applies the optional test delay, opens and
 * configures a connection, copies the headers, logs the request and writes the body. The status
 * code then chooses between parsing the input stream with the caller's HttpResponseParser and
 * reading the error stream into a Failure. Open failures, JSON failures and IO failures each map
 * to their own LineBillingResponseStatus and message resource. The optional URLStreamHandler is
 * passed into every URL this client builds.
 */
package com.linecorp.billing.google.network

import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.R
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.network.request.HttpRequest
import com.linecorp.billing.google.network.request.HttpRequestHeader
import com.linecorp.billing.google.network.response.Failure
import com.linecorp.billing.google.network.response.HttpResponseParser
import com.linecorp.billing.google.network.response.Result
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.net.URLStreamHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * [BillingHttpClient] is the HTTP client the LINE billing library uses to call its server APIs.
 */
internal class BillingHttpClient(private val urlStreamHandler: URLStreamHandler? = null) {

    /**
     * Executes the given request and parses the response.
     *
     * @param request [HttpRequest] The data of the request
     * @param responseParser [HttpResponseParser] to parse response
     * @return the parsed response, or a [Failure], wrapped in [Result]
     */
    suspend fun <T> executeApi(
        request: HttpRequest,
        responseParser: HttpResponseParser<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        // The test delay runs before the connection is opened, so it lengthens the call without
        // holding a connection.
        checkApiDelayRequest(request)

        // Every branch inside this block returns or throws, so the code after it only runs when
        // openConnection gave null.
        openConnection(request)?.let { conn ->
            try {
                // Headers are set and request properties are logged before connect(), because
                // HttpURLConnection refuses these calls once connected.
                setRequestHeaders(conn, request.header)
                showRequestLog(conn, request)
                conn.connect()
                // A request without a body writes nothing.
                request.body?.let { body ->
                    BufferedOutputStream(conn.outputStream).use { bos ->
                        bos.write(body.getByteData())
                        bos.flush()
                    }
                }

                // Any code below 400, including 3xx, counts as success and is read from
                // inputStream; 400 and above are read from errorStream.
                if (conn.responseCode < 400) {
                    BufferedInputStream(conn.inputStream).use { bis ->

                        HttpResponseParser.getResponseString(bis).let { result ->
                            showResponseLog(conn, result)
                            // A JSONException thrown by the parser is caught below and reported as
                            // INTERNAL_ERROR, not as a network error.
                            return@withContext Result.Success(responseParser.parse(result))
                        }
                    }

                } else {
                    Logger.e(":server error ${conn.responseCode}")
                    var message: String?
                    try {
                        // Reading the error body is best effort: on IOException the message stays
                        // null and still appears in the Failure text as "null".
                        BufferedInputStream(conn.errorStream).use { messageBis ->
                            HttpResponseParser.getResponseString(messageBis).let { errorMsg ->
                                message = errorMsg
                            }
                        }
                    } catch (e: IOException) {
                        message = null
                        Logger.e(":no server error message")
                    }

                    // For example, a 404 whose body is "x" yields "server error with http response
                    // code: 404, response message: x".
                    return@withContext Result.Error(
                        Failure(
                            LineBillingResponseStatus.SERVER_ERROR,
                            R.string.line_billing_google_try_again,
                            "server error with http response code: ${conn.responseCode}, response message: $message"
                        )
                    )
                }
            } catch (e: JSONException) {
                Logger.e("JSONException: ${e.message}")
                return@withContext Result.Error(
                    Failure(
                        LineBillingResponseStatus.INTERNAL_ERROR,
                        R.string.line_billing_google_try_again,
                        "JSON parsing failed"
                    )
                )
            } catch (e: IOException) {
                // This catch covers connect(), the body write, responseCode and reading the
                // success stream.
                Logger.e("IOException: ${e.message}")
                return@withContext Result.Error(
                    Failure(
                        LineBillingResponseStatus.NETWORK_ERROR,
                        R.string.line_billing_google_connection_error,
                        "network error, connect() or write() failed"
                    )
                )
            } finally {
                // The finally block runs after each return@withContext, so the connection is
                // released on success and on every caught error.
                conn.disconnect()
            }
        }
        // Reached only when the URL is malformed, opening throws, or the connection is not an
        // HttpURLConnection.
        Logger.e("connection error occurred")
        return@withContext Result.Error(
            Failure(
                LineBillingResponseStatus.NETWORK_ERROR,
                R.string.line_billing_google_connection_error,
                "network error, openConnection() failed"
            )
        )
    }

    /**
     * open [HttpURLConnection] and return the connection correctly opened or null
     *
     * @param request [HttpRequest] The data of the request
     * @return [HttpURLConnection] for communication to server
     */
    private fun openConnection(
        request: HttpRequest
    ) = try {
        // With a null context the spec must be an absolute URL; a non-null handler decides how the
        // connection is created instead of the scheme's default.
        val conn = URL(
            /* context = */ null,
            /* spec = */ request.url,
            /* handler = */ urlStreamHandler
        ).openConnection()

        (conn as? HttpURLConnection)?.apply {
            // doOutput is needed for the body write in executeApi; both timeouts are 15000 ms.
            doOutput = true
            connectTimeout = 15000
            readTimeout = 15000
            // An unsupported method makes this setter throw ProtocolException, an IOException, so
            // openConnection returns null.
            requestMethod = request.method
        }


    } catch (e: MalformedURLException) {
        Logger.e("openConnection is failed by MalformedURLException: ${e.message}")
        null
    } catch (e: IOException) {
        Logger.e("openConnection is failed by IOException: ${e.message}")
        null
    }

    /**
     * Sets [HttpRequestHeader] to the [HttpURLConnection]
     *
     * @param conn - [HttpURLConnection]
     * @param header [HttpRequestHeader] to set to the given [HttpURLConnection]
     */
    private fun setRequestHeaders(conn: HttpURLConnection, header: HttpRequestHeader) {
        // Each entry goes through setRequestProperty, which replaces any value already set for
        // that key.
        header.headers.forEach { (key, value) ->
            conn.setRequestProperty(key, value)
        }
    }

    /**
     * Prints the request header and body for the given request.
     *
     * @param conn The http connection
     * @param request The request object to print
     */
    private fun showRequestLog(conn: HttpURLConnection, request: HttpRequest) {

        Logger.d("== Request Header ==")
        Logger.d("| ${conn.requestMethod} : ${conn.url}")
        conn.requestProperties.run {
            forEach {
                Logger.d("| ${it.key} : ${it.value}")
            }
        }

        request.body?.let { body ->
            Logger.d("== Request Body ==")
            Logger.d(
                try {
                    // The body is URL-decoded for readability; if decoding throws, for example on
                    // a stray '%', the raw UTF-8 text is logged instead.
                    URLDecoder.decode(body.getByteData().decodeToString(), Charsets.UTF_8.name())
                } catch (e: Exception) {
                    body.getByteData().decodeToString()
                }
            )
        }
        Logger.d("== Request End ==")
    }

    /**
     * Prints the response header and body for the given [HttpURLConnection] and the response result from the server
     *
     * @param conn The [HttpURLConnection]
     * @param bodyString The response string from the server
     */
    private fun showResponseLog(conn: HttpURLConnection, bodyString: String) {

        Logger.d("== Response Header ==")
        Logger.d("| ${conn.responseCode} : ${conn.responseMessage}")

        // headerFields also holds the status line under a null key, so one logged line shows
        // "null" as its key.
        conn.headerFields.run {
            forEach {
                Logger.d("| ${it.key} : ${it.value}")
            }
        }

        bodyString.run {
            // An empty body prints only the header and end markers.
            if (isNotEmpty()) {
                Logger.d("== Response Body ==")
                Logger.d(this)
            }
        }
        Logger.d("== Response End ==")
    }

    /**
     * Delays the request only when the test API delay flag of the request is set.
     *
     * @param request The request object to pass
     */
    private suspend fun checkApiDelayRequest(request: HttpRequest) {
        // testApiDelayTime is passed straight to delay(), so it is read as milliseconds.
        if (request.testApiDelay) {
            Logger.d("api delay test - start: ${request.testApiDelayTime}")
            delay(request.testApiDelayTime)
            Logger.d("api delay test - done")
        }
    }

}
