/*
 * Holds either a success value or a Failure; handleResult feeds it to optional callbacks, while
 * returnResult maps either case to one value through suspending functions.
 */
package com.linecorp.billing.google.network.response

internal sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error internal constructor(
        val failure: Failure
    ) : Result<Nothing>()

    fun handleResult(
        onSuccess: ((R) -> Unit)? = null,
        onFailure: ((Failure) -> Unit)? = null,
        onComplete: (() -> Unit)? = null
    ) {
        when(this) {
            is Success<R> -> {
                onSuccess?.invoke(data)
            }
            is Error -> {
                onFailure?.invoke(failure)
            }
        }
        /**
         * Runs after either branch, so callers get one completion signal whether the result
         * succeeded or failed.
         */
        onComplete?.invoke()
    }

    suspend fun <E> returnResult(
        onSuccess: suspend (R) -> E,
        onFailure: suspend (Failure) -> E
    ): E {
        return when(this) {
            is Success -> onSuccess.invoke(data)
            is Error -> onFailure.invoke(failure)
        }
    }
}
