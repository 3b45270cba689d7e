/*
 * Runs the channel splash screen through its gates: consent to the agreement, the patch state,
 * then a service status request that picks the next screen. setUp resets the patch state and
 * backend and registers MainScreen under the main-activity key. Each test stores consent through
 * the agreement preference before launching. The open and closed service tests check the started
 * intent's class and payload, while the consent test checks that declining finishes the page
 * before any request is sent.
 */
package com.sh.mdquick

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.navigation.ActivityRouter
import com.sh.bridge.navigation.ActivityRouterPath
import com.sh.bridge.patch.PatchLoadState
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mdquick.QuickBackend.envelope
import com.sh.mdquick.ui.QuickSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickSplashActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nullable so tearDown can skip destroying a splash a test never launched.
     */
    private var splash: ActivityController<QuickSplashActivity>? = null

    /** Stands for the app's MainActivity, registered under its router key as ShApplication does. */
    class MainScreen : Activity()

    @Before
    fun setUp() {
        GlobalApp.init(app)
        SPreference.setContext(app)
        ActivityRouter.register(ActivityRouterPath.MAIN_ACTIVITY, MainScreen::class.java)
        /**
         * Set back to NONE so a NO_PATCH from an earlier test cannot start the service check
         * early.
         */
        PatchLoadState.updateState(PatchLoadState.State.NONE)
        QuickBackend.reset()
    }

    /** A splash left running would answer the next test's patch state too. */
    @After
    fun tearDown() {
        splash?.destroy()
    }

    private fun agree(value: Boolean) {
        // A local delegate writes the agreement key directly; it has to run before the splash is
        // built.
        var agree by SPreference(SPKeys.AGREEMENT.key, false)
        agree = value
    }

    /** Launches the splash, then lets the patch query answer "no patch" as the Sophix listener does. */
    private fun launchToServiceCheck(): QuickSplashActivity {
        // This uri must come back as the data of the main activity's intent.
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("zjms://open?page=home"))
        splash = Robolectric.buildActivity(QuickSplashActivity::class.java, launch).setup()
        // Pending main-thread work from launch runs before the patch state moves from NONE to
        // NO_PATCH.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        PatchLoadState.updateState(PatchLoadState.State.NO_PATCH)
        return splash!!.get()
    }

    @Test
    fun openServiceLeadsToMainActivityWithTheLaunchData() {
        agree(true)
        QuickBackend.answer("/service/status", envelope("""{"status":"1","notice":""}"""))

        val page = launchToServiceCheck()
        // The status answer arrives on an OkHttp thread; waitFor runs the looper until some
        // activity start is recorded.
        waitFor { shadowOf(page).peekNextStartedActivity() != null }

        val main = shadowOf(page).nextStartedActivity
        assertEquals(MainScreen::class.java.name, main.component!!.className)
        assertEquals(Uri.parse("zjms://open?page=home"), main.data)
        // Exactly one request, the status check, is sent on the way to the main activity.
        assertEquals(listOf("/service/status"), QuickBackend.sent.map { it.path })
    }

    @Test
    fun closedServiceShowsTheNoticePage() {
        agree(true)
        // Status "0" with a notice; the notice text must be passed on unchanged.
        QuickBackend.answer("/service/status", envelope("""{"status":"0","notice":"停服维护中"}"""))

        val page = launchToServiceCheck()
        waitFor { shadowOf(page).peekNextStartedActivity() != null }

        val notOpen = shadowOf(page).nextStartedActivity
        assertEquals("com.sh.zjmsplatform.ui.GameNotOpenPageActivity", notOpen.component!!.className)
        // The notice travels as the "notice" string extra.
        assertEquals("停服维护中", notOpen.getStringExtra("notice"))
    }

    @Test
    fun withoutConsentTheAgreementComesFirstAndDecliningCloses() {
        agree(false)
        // No launch intent and no patch step here: without consent the agreement screen is started
        // first.
        splash = Robolectric.buildActivity(QuickSplashActivity::class.java).setup()
        val page = splash!!.get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The agreement is started for a result, which the next line answers.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals("com.sh.zjmsplatform.ui.QuickAgreementActivity", request.intent.component!!.className)

        // Returning RESULT_CANCELED is the decline; the page must finish and no request may have
        // been sent.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(page.isFinishing)
        assertTrue(QuickBackend.sent.isEmpty())
    }
}
