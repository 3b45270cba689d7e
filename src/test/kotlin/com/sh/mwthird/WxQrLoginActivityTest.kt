/*
 * Checks that WxQrLoginActivity, started through its start helper, shows its title at once and
 * asks for GET /wx-scan/signature. When the backend returns null data, the page shows the
 * signature failure, neither calls back nor closes.
 */
package com.sh.mwthird

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.sh.commondata.TestBackend
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mwthird.login.WxQrLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WxQrLoginActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        GlobalApp.init(app)
        SPreference.setContext(app)
    }

    /**
     * Holds once any node shows exactly this text.
     */
    private fun showing(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun pageFetchesItsSignatureAndShowsWhenTheServerHasNone() {
        TestBackend.answer("""{"code":"0","message":"ok","data":null,"timestamp":1}""")
        var result: String? = null
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        WxQrLoginActivity.start(caller, "wx-app-id") { _, code -> result = code }
        // start only leaves the intent on the caller, and building the activity from that intent
        // opens the page.
        val page = Robolectric.buildActivity(WxQrLoginActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        assertTrue(showing("微信扫码登录"))
        // The failure text may appear only after the request returns, so the test waits for it up
        // to 5 s.
        compose.waitUntil(5000) { showing("获取签名失败") }
        val sent = TestBackend.taken()
        assertEquals("GET", sent.method)
        assertEquals("/wx-scan/signature", sent.path)
        assertEquals(null, result)
        assertTrue(!page.isFinishing)
    }
}
