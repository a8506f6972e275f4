/*
 * Pairs a token string with an isRenewed flag; it has no generated Moshi adapter.
 */
package com.dralaro.sdk.model

data class TokenStatus(
  val token: String,
  val isRenewed: Boolean
)
