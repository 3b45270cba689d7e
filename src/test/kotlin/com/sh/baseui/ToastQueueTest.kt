/*
 * Robolectric tests of the global ToastManager. Its timers run on the main looper, which idle
 * moves forward by a set number of milliseconds. The content shown is looked up in
 * ToastContentRegistry by the class of the message.
 */
package com.sh.baseui

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.Composable
import com.sh.baseui.toast.compose.IToastContent
import com.sh.baseui.toast.compose.ToastContentRegistry
import com.sh.baseui.toast.compose.ToastManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastQueueTest {
    private class Reward(val amount: Int)

    private object RewardToast : IToastContent {
        @Composable
        override fun Content(message: Any?) = Unit
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun newerToastReplacesOlderAndKeepsItsFullTime() {
        ToastManager.showToast("first")
        idle(1500)
        // Shown at 1500 ms, the second toast should live until 3500 ms rather than end at 2000 ms
        // with the first.
        ToastManager.showToast("second")

        // The first toast's timer would have ended here; the second keeps its own 2 s.
        idle(1000)
        assertEquals("second", ToastManager.toastMessage.value)

        // Now 1500 + 2000 = 3500 ms have passed, so the second toast is gone.
        idle(1000)
        assertNull(ToastManager.toastMessage.value)
    }

    @Test
    fun contentFollowsTheMessageClassAndDismissClearsIt() {
        ToastContentRegistry.register(Reward::class.java, RewardToast)

        ToastManager.showToast(Reward(5))
        assertSame(RewardToast, ToastManager.content)

        // Nothing is registered for Integer, so a new message of that class leaves content null.
        ToastManager.showToast(42)
        assertNull(ToastManager.content)

        // Even with a 10 s duration, dismiss clears both the message and the content at once.
        ToastManager.showToast(Reward(1), duration = 10_000)
        ToastManager.dismiss()
        assertNull(ToastManager.toastMessage.value)
        assertNull(ToastManager.content)
    }
}
