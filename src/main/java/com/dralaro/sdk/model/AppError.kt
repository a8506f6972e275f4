/*
 * Pairs a numeric error code with a message in an internal value type.
 */
package com.dralaro.sdk.model

internal data class AppError(val code: Int, val msg: String)
