package com.dralaro.sdk.internal

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper

/**
 * Changing this key stops earlier backups from restoring into this helper.
 */
const val DralaroPreferenceBackupKey: String = "dralaro-preferences-backup"

const val DralaroPreferenceKey: String = "dralaro-preferences"

/**
 * Adds the SDK's shared preferences file to the app's backup, so its values can be restored on
 * reinstall or on a new device.
 */
internal class DralaroBackupAgent : BackupAgentHelper() {

    //region public methods
    override fun onCreate() {
        // Create a SharedPreferencesBackupHelper for the Dralaro SDK Shared Preferences
        val preferencesHelper = SharedPreferencesBackupHelper(this, DralaroPreferenceKey)
        // Add the preference helper to back up the Dralaro SDK data
        addHelper(DralaroPreferenceBackupKey, preferencesHelper)
    }
    //endregion
}
