/*
 * Wraps one private SharedPreferences file, named billing_pref unless another name is passed, as a
 * simple string key-value store.
 */
package org.cocos2dx.cpp

import android.content.Context
import android.content.SharedPreferences

class BillingPreferences(context: Context, name: String? = null) {
    private val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            name ?: PREFS_NAME,
            Context.MODE_PRIVATE
        )

    fun setString(key: String, value: String) {
        sharedPreferences
            .edit()
            .putString(key, value)
            .apply()
    }

    fun getString(key: String): String? {
        // A key that was never set returns an empty string rather than null.
        return sharedPreferences.getString(key, "")
    }

    companion object {
        private const val PREFS_NAME = "billing_pref"
    }
}
