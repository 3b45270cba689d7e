package com.sh.baseui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app manifest does not declare the ComponentActivity that compose tests host their content
 * in (ui-test-manifest's manifest is not merged), so it is registered before the compose rule
 * launches it.
 */
fun registerComposeHostActivity(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}
