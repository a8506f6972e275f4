@file:JvmName("DralaroBackupAgentKt")

package com.dralaro.sdk.internal

/**
 * Changing this key stops earlier backups from restoring into this helper.
 */
const val DralaroPreferenceBackupKey: String = "dralaro-preferences-backup"

const val DralaroPreferenceKey: String = "dralaro-preferences"
