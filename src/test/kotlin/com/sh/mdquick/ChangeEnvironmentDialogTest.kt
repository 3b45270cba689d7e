/*
 * Checks the environment picker dialog against the stored environment preference. setUp resets the
 * stored value to release, shows the dialog over a plain activity, and records in cancelled
 * whether the dialog's callback ran. Confirming another choice writes it to preferences and leaves
 * the dialog open. Cancelling closes the dialog, keeps the stored value and runs the callback.
 */
package com.sh.mdquick

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.sh.core.debug.EnvEnum
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.mdquick.ui.ChangeEnvironmentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeEnvironmentDialogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reads and writes the same preference key as the dialog, with release as default, so
     * assertions see exactly what the dialog stored.
     */
    private var storedEnv by SPreference(CommonSPKeys.CURRENT_ENV.key, EnvEnum.RELEASE.env)
    private var cancelled = false
    private lateinit var dialog: ChangeEnvironmentDialog

    @Before
    fun setUp() {
        // Both contexts are set before anything touches preferences, including the reset of
        // storedEnv right after.
        GlobalApp.init(app)
        SPreference.setContext(app)
        storedEnv = EnvEnum.RELEASE.env
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The lambda only flips cancelled; the tests show it runs on cancel and not on confirm.
        dialog = ChangeEnvironmentDialog(activity) { cancelled = true }
        dialog.show()
    }

    private fun view(id: Int): TextView = dialog.findViewById<TextView>(id)!!

    @Test
    fun choosingAnotherEnvironmentStoresIt() {
        // The current-environment label reflects the release value stored in setUp.
        assertEquals("正式环境", view(R.id.tv_current_environment).text)
        assertTrue(view(R.id.btn_environment_release).isSelected)

        view(R.id.btn_environment_pre).performClick()
        assertTrue(view(R.id.btn_environment_pre).isSelected)
        assertFalse(view(R.id.btn_environment_release).isSelected)
        view(R.id.btn_confirm).performClick()

        // The process restart is scheduled for later; the dialog stays until then.
        assertEquals(EnvEnum.PRE.env, storedEnv)
        assertTrue(dialog.isShowing)
        assertFalse(cancelled)
    }

    @Test
    fun keepingOrCancellingLeavesTheEnvironmentAndGoesOn() {
        // A choice made without confirming is dropped when the dialog is cancelled.
        view(R.id.btn_environment_test).performClick()
        view(R.id.btn_cancel).performClick()

        assertEquals(EnvEnum.RELEASE.env, storedEnv)
        assertFalse(dialog.isShowing)
        assertTrue(cancelled)
    }
}
