/*
 * Builds DralaroBackupAgent through Robolectric's backup-agent controller and inspects its
 * registered helpers by reflection. The test requires exactly one helper, keyed by
 * DralaroPreferenceBackupKey, which must be a SharedPreferencesBackupHelper whose preference
 * groups are exactly DralaroPreferenceKey.
 */
package com.dralaro.sdk.internal

import android.app.Application
import android.app.backup.SharedPreferencesBackupHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The game names no backup agent, so the framework's part is played by Robolectric's controller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DralaroBackupAgentTest {

    @Test
    fun backsUpTheSdkPreferencesFile() {
        val agent = Robolectric.buildBackupAgent(DralaroBackupAgent::class.java).create().get()
        // The framework's getDispatcher method and its mHelpers field are not public API, so both
        // are reached through ReflectionHelpers.
        val dispatcher: Any = ReflectionHelpers.callInstanceMethod(agent, "getDispatcher")
        val helpers: Map<String, Any> = ReflectionHelpers.getField(dispatcher, "mHelpers")
        assertEquals(setOf(DralaroPreferenceBackupKey), helpers.keys)
        val helper = helpers[DralaroPreferenceBackupKey] as SharedPreferencesBackupHelper
        assertArrayEquals(arrayOf(DralaroPreferenceKey), ReflectionHelpers.getField<Array<String>>(helper, "mPrefGroups"))
    }
}
