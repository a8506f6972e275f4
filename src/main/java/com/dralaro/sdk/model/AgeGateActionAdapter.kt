/*
 * Lets Moshi convert AgeGateAction to and from its integer code.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AgeGateActionAdapter {
    @FromJson
    fun fromJson(type: Int) = AgeGateAction.values().first { it.action == type }

    @ToJson
    fun toJson(enum: AgeGateAction) = enum.action
}
