/*
 * Checks that the mine page's logout ends the login only when the server agrees. With a 500
 * envelope the view state shows no success and the user stays logged in. With the default empty ok
 * answer the state reports success and both login checks turn false. setUp stores a token and
 * marks the user logged in before each test.
 */
package com.sh.mdauthorcenter

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdauthorcenter.viewmodel.MineIntent
import com.sh.mdauthorcenter.viewmodel.MineViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The author center's own logout (its pages' jobs run in the real app: zjmsplatform/AuthorJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorCenterJobsTest {
    private val backend = AuthorBackend()

    @Before
    fun setUp() {
        // A null answer makes the backend reply with an empty ok envelope.
        backend.serve { _, _ -> null }
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "token-1"
        LoginManager.loginState = true
    }

    @Test
    fun logoutClearsTheTokenOnlyWhenTheServerAgrees() {
        backend.serve { _, _ -> """{"code":"500","message":"busy","data":null,"timestamp":1}""" }
        val vm = MineViewModel(CommonRepository(), SavedStateHandle())
        vm.dispatch(MineIntent.LoginOut)
        // Waits until the logout POST has reached the server; pause then gives the refusal time to
        // be handled on the main looper before the asserts.
        backend.request("POST", "/user/logout")
        pause(300)
        assertFalse(vm.viewStates.loginOutSuccess)
        assertTrue(LoginManager.isLogin())

        backend.serve { _, _ -> null }
        vm.dispatch(MineIntent.LoginOut)
        waitMain("logged out") { vm.viewStates.loginOutSuccess }
        assertFalse(LoginManager.isLogin())
        waitMain("login state") { !LoginManager.loginState }
    }
}
