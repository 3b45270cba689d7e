/*
 * Tests the event bus against fake lifecycle owners whose state each test sets directly, running
 * the paused main looper with idle() so queued deliveries happen before each assertion. The first
 * test shows delivery waiting for STARTED and payloads filtered by type. The second shows a value
 * posted as sticky reaching a late sticky observer but not a plain one.
 */
package com.sh.core.flowbus

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowBusTest {
    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the tests can set the state from their own
         * thread.
         */
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deliversTypedPayloadsOnceStarted() {
        val owner = Owner().apply { lifecycle.currentState = Lifecycle.State.CREATED }
        val got = mutableListOf<String>()
        owner.observeEvent<String>(eventName = "t1") { got += it }
        idle()

        postEventValue("t1", "held")
        // The Int posted under the same name must never reach this String observer, so only "held"
        // arrives.
        postEventValue("t1", 42)
        idle()
        assertEquals(emptyList<String>(), got)

        // Moving to STARTED releases the value that was posted while the owner was only CREATED.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        idle()
        assertEquals(listOf("held"), got)
    }

    @Test
    fun stickyValueReachesLateObserverUnderAnyKeyName() {
        FlowBus.getInstance().postEventValue("t2", "first", isSticky = true)
        val owner = Owner().apply { lifecycle.currentState = Lifecycle.State.RESUMED }
        val sticky = mutableListOf<Any>()
        val plain = mutableListOf<Any>()

        owner.observeEvent(isSticky = true, eventName = "t2") { sticky += it }
        // This observer is registered without the sticky flag, so it receives nothing posted
        // before it existed.
        owner.observeEvent<Any>(key = "t2") { plain += it }
        idle()

        assertEquals(listOf<Any>("first"), sticky)
        assertEquals(emptyList<Any>(), plain)
    }
}
