/*
 * Holds process-wide client details in mutable singleton fields. init must run before anything
 * reads info or the other fields, because they stay empty strings until then.
 */
package com.linecorp.billing.google.data.internal

import android.content.Context
import android.os.Build

internal object ClientInfo {
    var info = ""

    var userHash = ""

    var appPackage = ""

    var appVersion = ""

    var sdkVersion = ""

    var device = ""

    var osVersion = ""

    fun init(context: Context) {
        appPackage = context.packageName
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        sdkVersion = "7.1.4"
        device = Build.MODEL
        osVersion = Build.VERSION.RELEASE

        info = "Billing:release/${context.packageName}:$appVersion/sdk:$sdkVersion/android:$osVersion/$device"
    }
}
