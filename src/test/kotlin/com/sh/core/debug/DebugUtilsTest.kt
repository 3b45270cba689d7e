/*
 * Checks that DebugUtils reports the debug plugin only after a package with that name is installed
 * in Robolectric's package manager.
 */
package com.sh.core.debug

import android.app.Application
import android.content.pm.PackageInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugUtilsTest {
    @Test
    fun debugPluginIsDetectedByPackage() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(DebugUtils.checkDebugPluginInstalled(context))

        // The shadow package manager registers the package in memory for this test only.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.sh.rx.debug" })

        assertTrue(DebugUtils.checkDebugPluginInstalled(context))
    }
}
