/*
 * Robolectric tests of the channel layer's singleton managers. The pay test collects PayManager's
 * status flow while statuses are sent, then checks that the service and config hooks are called
 * and that clear drops only the config. The login test stores and reads the logged flag through
 * SPreference, then waits on the SDK init state flow. The lifecycle test registers listeners, one
 * of which removes itself, and records which ones each event reaches.
 */
package com.sh.mwchannel

import android.app.Activity
import android.app.Application
import com.sh.core.spreference.SPreference
import com.sh.mwchannel.inter.MainActivityLifecycleInterface
import com.sh.mwchannel.manager.IPayService
import com.sh.mwchannel.manager.LoggedStatusManager
import com.sh.mwchannel.manager.MainActivityLifecycleManager
import com.sh.mwchannel.manager.PayManager
import com.sh.mwchannel.manager.PayReportType
import com.sh.mwchannel.manager.PayStatus
import com.sh.mwchannel.manager.PayStatusEnum
import com.sh.mwchannel.inter.PayConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The channel layer: pay results reach their listeners, login state persists, lifecycle events fan out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelManagersTest {

    @Test
    fun payResultsReachCollectorsAndCallbacks() = runBlocking {
        PayManager.sendPayStatus(PayStatusEnum.FAIL) // nobody listens yet: dropped
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // subscribed before the next send; under runBlocking's single thread a normal start would
        // only begin after both sends. take(2) ends collection after two items.
        val got = async(start = CoroutineStart.UNDISPATCHED) { PayManager.payStatusFlow.take(2).toList() }
        PayManager.sendPayStatus(PayStatusEnum.SUCCESS, openResultPage = true)
        PayManager.sendPayStatus(PayStatusEnum.CANCEL, "c1", "cancelled")
        assertEquals(
            listOf(PayStatus(PayStatusEnum.SUCCESS, openResultPage = true), PayStatus(PayStatusEnum.CANCEL, "c1", "cancelled")),
            withTimeout(5000) { got.await() }
        )

        val reports = mutableListOf<String>()
        PayManager.setPayService(object : IPayService {
            override fun report(type: PayReportType, orderId: String) { reports += "$type:$orderId" }
        })
        var paid: Boolean? = null
        PayManager.payConfig = PayConfig(orderId = "o1", amount = 6, success = { paid = it })
        // Calls the stored callback directly, which sets paid to true.
        PayManager.payConfig?.success?.invoke(true)
        PayManager.payService?.report(PayReportType.RECHARGE, "o1")
        // clear must null payConfig but leave the pay service in place, as the last two assertions
        // check.
        PayManager.clear()
        assertEquals(true, paid)
        assertEquals(listOf("RECHARGE:o1"), reports)
        assertNull(PayManager.payConfig)
        assertTrue(PayManager.payService != null)
    }

    @Test
    fun loginStateAndSdkInitLatch() = runBlocking {
        // SPreference needs a context before LoggedStatusManager reads or writes the flag.
        SPreference.setContext(RuntimeEnvironment.getApplication())
        assertFalse(LoggedStatusManager.isLogged())
        LoggedStatusManager.saveLoggedStatus(true)
        assertTrue(LoggedStatusManager.isLogged())

        // Started undispatched so it is already waiting for a true value when initSuccess runs.
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { ChannelSdkInitState.isInitSuccess().first { it } }
        ChannelSdkInitState.initSuccess()
        assertTrue(withTimeout(5000) { waiting.await() })
        // The state stays true after init, so a later reader sees it without waiting.
        assertTrue(ChannelSdkInitState.isInitSuccess().value)
    }

    @Test
    fun lifecycleEventsFanOutOnceInOrder() {
        val seen = mutableListOf<String>()
        val first = object : MainActivityLifecycleInterface {
            // Removes itself while the manager is dispatching onResume.
            override fun onResume(activity: Activity) { seen += "a"; MainActivityLifecycleManager.removeInterface(this) }
        }
        val second = object : MainActivityLifecycleInterface {
            override fun onResume(activity: Activity) { seen += "b" }
        }
        MainActivityLifecycleManager.addInterface(first)
        MainActivityLifecycleManager.addInterface(second)
        // Added twice, yet expected to be called only once per event.
        MainActivityLifecycleManager.addInterface(second)
        // The activity is only passed to the callbacks and is never created or resumed.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        MainActivityLifecycleManager.onResume(activity)
        MainActivityLifecycleManager.onResume(activity)
        MainActivityLifecycleManager.onStop(activity)
        MainActivityLifecycleManager.removeInterface(second)

        // First resume reaches a and then b once; second resume reaches only b because a removed
        // itself; onStop adds nothing since neither listener overrides it.
        assertEquals(listOf("a", "b", "b"), seen)
    }
}
