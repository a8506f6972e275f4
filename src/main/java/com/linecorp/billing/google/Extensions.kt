/*
 * Helpers for URL-encoding path values, reading a string resource in a given locale, and turning
 * nullable booleans into plain ones; replacePath uses encode, so a "/" in the value becomes "%2F".
 */
package com.linecorp.billing.google

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets

internal fun String.encode(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

/**
 * A non-null locale is set on a copy of the configuration, so only the temporary configuration
 * context sees it and this context keeps its own.
 */
fun Context.getStringByLocale(stringRes: Int, locale: Locale? = null): String {
    if (locale == null) {
        return this.getString(stringRes)
    }

    val currentLocale = resources.configuration.locales.get(0)
    val configuration =   Configuration(resources.configuration)

    setLocaleInternal(configuration, locale)
    return createConfigurationContext(configuration).resources.getString(stringRes)
}

private fun setLocaleInternal(configuration: Configuration, locale: Locale) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
        configuration.locale = locale
    } else {
        configuration.setLocale(locale)
    }
}

fun Boolean?.nullToFalse(): Boolean {
    return this == true
}

fun Boolean?.nullToTrue(): Boolean {
    // Null counts as true here, unlike nullToFalse.
    return this == null || this == true
}

/**
 * Puts the URL-encoded value in place of the path's %s, as in "/purchase/%s/confirm".
 */
fun String.replacePath(value: String): String = format(value.encode())
