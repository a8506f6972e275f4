/*
 * Enumerates action kinds that Moshi reads and writes as strings identical to each constant's
 * name.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.Json

enum class AType {
    @Json(name = "Redirect")
    Redirect,

    @Json(name = "FormSubmit")
    FormSubmit,

    @Json(name = "NewWindow")
    NewWindow,

    @Json(name = "Data")
    Data
}
