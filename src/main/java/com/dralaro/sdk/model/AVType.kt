/*
 * Lists action view kinds, which Moshi serializes under names matching the constants.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.Json

enum class AVType {
    @Json(name = "Button")
    Button,

    @Json(name = "Link")
    Link,

    @Json(name = "NewWindow")
    NewWindow,

    @Json(name = "Data")
    Data
}
