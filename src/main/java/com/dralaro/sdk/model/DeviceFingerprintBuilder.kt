/*
 * Reads display metrics and build properties from the Android context once, in the constructor,
 * and assembles them into a single DeviceFingerprint that build returns unchanged on every call.
 */
package com.dralaro.sdk.model

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

class DeviceFingerprintBuilder(context:Context) {
    private val deviceFingerprint : DeviceFingerprint

    init {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getMetrics fills the metrics object in place, and the width, height and density below
        // are read from it.
        windowManager.defaultDisplay.getMetrics(metrics)

        val device = Build.DEVICE
        val model = Build.MANUFACTURER
        // An empty BASE_OS yields the fixed family name "Android".
        val family = Build.VERSION.BASE_OS.let { if (it.isEmpty()) "Android" else it }
        val version = Build.VERSION.RELEASE
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // Density is the scale factor, for example 2.0 when one dp spans two pixels.
        val ratio = metrics.density.toDouble()

        val deviceInfo = DeviceInfo(true, device, model, family, version, width, height, 32, ratio)

        val bInfoName = "AndroidWebView"
        val bInfoVer = "1"
        val plugins = arrayOf<String>()
        val browserInfo = BrowserInfo(bInfoName, bInfoVer, plugins)

        val gpu = GPU()

        val list = arrayOf<String>()
        val fonts = Fonts(list)

        deviceFingerprint = DeviceFingerprint(DeviceIdentifier(context).getIdentifier(), deviceInfo,
                browserInfo, gpu, fonts)
    }

    fun build(): DeviceFingerprint {
        return deviceFingerprint
    }
}
