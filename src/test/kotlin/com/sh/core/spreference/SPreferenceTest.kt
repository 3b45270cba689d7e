/*
 * Tests the preference delegate. A value written through one delegate is read back by a second
 * delegate on the same key, and clearing the key makes reads fall back to the default. A
 * Serializable object survives a write and a later read under its own key.
 */
package com.sh.core.spreference

import android.app.Application
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SPreferenceTest {
    data class Profile(val name: String, val level: Int) : Serializable

    @Before
    fun setUp() = SPreference.setContext(RuntimeEnvironment.getApplication())

    @Test
    fun storesAndReadsThroughDelegates() {
        var token by SPreference(CommonSPKeys.CURRENT_ENV.key, "")
        token = "pre"

        val again by SPreference(CommonSPKeys.CURRENT_ENV.key, "")
        assertEquals("pre", again)

        SPreference.clearPreference(CommonSPKeys.CURRENT_ENV.key)
        assertFalse(SPreference.contains(CommonSPKeys.CURRENT_ENV.key))
        // The value is read from storage on each access rather than kept, so after the clear it
        // yields the default "" instead of "pre".
        assertEquals("", again)
    }

    @Test
    fun serializableValuesRoundTrip() {
        var profile by SPreference<Profile?>("profile", null)
        assertEquals(null, profile)

        profile = Profile("a", 3)

        val stored by SPreference<Profile?>("profile", null)
        assertEquals(Profile("a", 3), stored)
    }
}
