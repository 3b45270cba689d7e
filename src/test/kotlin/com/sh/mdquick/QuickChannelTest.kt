/*
 * Exercises channel login and payment against QuickBackend, with setUp wiring the startup pieces
 * in a fixed order. That order is preferences, a fresh backend, a main-activity route, the startup
 * initializer, a real activity, and that activity's onCreate forwarded to the activity hooks. The
 * channel user is fed in through the system properties quicksdk.uid and quicksdk.token, which
 * tearDown clears, so a test that sets none sees a login that sends nothing. Each test then checks
 * the stored token or the payment callbacks together with the exact requests QuickBackend
 * recorded.
 */
package com.sh.mdquick

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.sh.bridge.navigation.ActivityRouter
import com.sh.bridge.navigation.ActivityRouterPath
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mdquick.QuickBackend.envelope
import com.sh.mdquick.di.impl.QuickLoginInterfaceImpl
import com.sh.mdquick.di.impl.QuickPayInterfaceImpl
import com.sh.mdquick.init.QuickApplicationLifecycleInitializer
import com.sh.mwchannel.inter.PayConfig
import com.sh.mwchannel.manager.MainActivityLifecycleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The channel SDK wired as the app wires it: the startup initializer installs the strategy and
 * the main-activity hooks, MainActivity's onCreate is forwarded to them (as BaseMainActivity
 * does), and login and payment go through the LoginInterface and PayInterface implementations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickChannelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var main: ComponentActivity
    private lateinit var nav: NavHostController
    /**
     * Delegates to the stored token key with an empty default; the login tests wait on and assert
     * this value.
     */
    private var token by SPreference(CommonSPKeys.TOKEN.key, "")

    @Before
    fun setUp() {
        GlobalApp.init(app)
        SPreference.setContext(app)
        // Reset comes before anything can send, since it clears recorded requests and reinstalls
        // the responder that fills QuickBackend.sent.
        QuickBackend.reset()
        // Routes to the main-activity key resolve to ComponentActivity, the same class built just
        // below.
        ActivityRouter.register(ActivityRouterPath.MAIN_ACTIVITY, ComponentActivity::class.java)
        // The initializer must run before onCreate is forwarded, so that the hooks receiving it
        // are the ones it installed.
        QuickApplicationLifecycleInitializer().create(app)
        main = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        nav = NavHostController(main)
        MainActivityLifecycleManager.onCreate(main)
        // Cleared last, after all setup steps, so a token only counts if the test itself produced
        // it.
        token = ""
    }

    @After
    fun tearDown() {
        // Both properties are cleared so a later test does not log in as this test's user.
        System.clearProperty("quicksdk.uid")
        System.clearProperty("quicksdk.token")
    }

    @Test
    fun sdkLoginSendsTheChannelLoginAndStoresTheToken() {
        System.setProperty("quicksdk.uid", "qk-10086")
        System.setProperty("quicksdk.token", "channel-token")
        QuickBackend.answer(
            "/channel/quicksdk/login",
            envelope("""{"token":"tk-1","uid":"u-1","nickName":"Tom","registerTime":"2024-01-01","newRegister":true}""")
        )

        // login returns before the request completes; waitFor runs the main looper until the
        // answer's token has been stored.
        QuickLoginInterfaceImpl().login(main, nav)
        waitFor { token.isNotEmpty() }

        assertEquals("tk-1", token)
        // single() also fails if login sent more than one request.
        val sent = QuickBackend.sent.single()
        assertEquals("POST", sent.method)
        assertEquals("/channel/quicksdk/login", sent.path)
        val body = sent.body.readUtf8()
        // The body must carry both property values, as uid and token fields.
        assertTrue(body, body.contains("\"uid\":\"qk-10086\"") && body.contains("\"token\":\"channel-token\""))
    }

    @Test
    fun tokenExpiryLogsOutOfTheChannelAndClearsTheToken() {
        token = "tk-old"
        // Expiry must clear the token without contacting the server, as the empty sent list
        // confirms.
        QuickLoginInterfaceImpl().tokenExpired(main, nav)
        waitFor { token.isEmpty() }
        assertTrue(QuickBackend.sent.isEmpty())
    }

    @Test
    fun cancelledSdkLoginSendsNothing() {
        // With no uid property set, login sends nothing; settle allows 300 ms for any stray
        // request before the checks.
        QuickLoginInterfaceImpl().login(main, nav)
        settle()
        assertTrue(QuickBackend.sent.isEmpty())
        assertEquals("", token)
    }

    @Test
    fun rejectedChannelLoginStoresNoToken() {
        System.setProperty("quicksdk.uid", "qk-1")
        // A failed envelope with code 500 and data null.
        QuickBackend.answer("/channel/quicksdk/login", envelope("null", code = "500", message = "channel login failed"))

        QuickLoginInterfaceImpl().login(main, nav)
        waitFor { QuickBackend.sent.isNotEmpty() }
        // settle lets the failed answer be handled on the main thread before the token is checked.
        settle()

        assertEquals("", token)
    }

    @Test
    fun paymentCreatesTheChannelOrderAndEndsUnpaid() {
        // The order id is part of the path, so this answer only fits order-7.
        QuickBackend.answer(
            "/unify-pay/pay/order-7/quicksdk",
            envelope("""{"goodsID":"g1","goodsName":"60 coins","cpOrderID":"order-7","count":1,"amount":6.0,"price":6.0}""")
        )
        var paid = false
        var failed = false
        var cancelled = false

        QuickPayInterfaceImpl().pay(main, nav, PayConfig(
            orderId = "order-7", success = { paid = true }, error = { failed = true }, cancel = { cancelled = true }
        ))
        // Any callback ends the wait; only paid is asserted false, so both error and cancel pass.
        waitFor { failed || cancelled || paid }

        assertFalse(paid)
        val sent = QuickBackend.sent.single()
        assertEquals("POST", sent.method)
        assertEquals("/unify-pay/pay/order-7/quicksdk", sent.path)
    }

    @Test
    fun failedOrderNeverReachesPaymentAndReportsTheError() {
        // Creating the order fails with a server code and no data.
        QuickBackend.answer("/unify-pay/pay/order-8/quicksdk", envelope("null", code = "60001", message = "no order"))
        var paidOrCancelled = false
        var failed = false

        QuickPayInterfaceImpl().pay(main, nav, PayConfig(
            orderId = "order-8", success = { paidOrCancelled = true }, error = { failed = true }, cancel = { paidOrCancelled = true }
        ))
        waitFor { failed }
        // settle gives a late success or cancel the chance to arrive before it is asserted absent.
        settle()

        assertFalse(paidOrCancelled)
    }
}
