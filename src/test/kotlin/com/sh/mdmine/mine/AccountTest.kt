/*
 * Drives the account view models under Robolectric against a faked server, checking both the
 * request lines recorded in sent and the resulting view state. Each test first installs a serve
 * handler that maps a request path to a JSON reply. It then builds a view model with real
 * repositories and a SavedStateHandle holding its route arguments. Next it dispatches intents or
 * shows a page, and waitMain holds the test until a state flag or a recorded request appears. Only
 * then are the assertions made.
 */
package com.sh.mdmine.mine

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.ui.page.AccountSafePage
import com.sh.mdmine.viewmodel.AccountCancelApplyIntent
import com.sh.mdmine.viewmodel.AccountCancelApplyViewModel
import com.sh.mdmine.viewmodel.AccountSafeViewModel
import com.sh.mdmine.viewmodel.RealNameVerifyIntent
import com.sh.mdmine.viewmodel.RealNameVerifyViewModel
import com.sh.mdmine.viewmodel.ResetPasswordIntent
import com.sh.mdmine.viewmodel.ResetPasswordViewModel
import com.sh.mdmine.viewmodel.SafeVerifyIntent
import com.sh.mdmine.viewmodel.SafeVerifyViewModel
import com.sh.mdmine.viewmodel.TeenageModePasswordIntent
import com.sh.mdmine.viewmodel.TeenageModePasswordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account safety, the account-cancel flow, SMS checks, passwords, real name and teen mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class AccountTest {
    private val compose = createComposeRule()

    /**
     * RuleChain makes the host activity registration the outer rule, so it is in place before the
     * compose rule starts and is torn down only after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun accountSafetyShowsTheRealNameState() {
        // Only the settings path is answered; for every other path the handler returns null. The
        // reply carries masked mobile and id card values plus a realName, and the page must turn
        // that into the verified label checked below.
        serve { path, _ -> if (path == "/user/info/setting") ok("""{"mobile":"138****0000","realName":"张*","idCard":"1101**********1234","hasPassword":true}""") else null }
        val vm = AccountSafeViewModel(MineRepository(), SavedStateHandle())
        compose.show { AccountSafePage(it, vm) }
        compose.shows("已实名")
        // Each entry of sent is "METHOD path", and this is an exact match, so the settings were
        // fetched with a GET and no query string.
        assertTrue(sent.toString(), sent.contains("GET /user/info/setting"))
    }

    @Test
    fun accountCancelChecksThenCancelsOrShowsTheServersRefusal() {
        // The check reply carries three balances, and every other path, the cancel POST included,
        // gets an empty object.
        serve { path, _ ->
            when (path) {
                "/user/cancel/check" -> ok("""{"coin":5,"rxCoinBalance":6,"publicScore":7}""")
                else -> ok("{}")
            }
        }
        val vm = AccountCancelApplyViewModel(MineRepository(), SavedStateHandle())
        vm.dispatch(AccountCancelApplyIntent.CheckAccountCancel)
        // The confirm dialog must be up before ConfirmCancel is dispatched. rxCoinBalance reading
        // 6, not coin 5 or publicScore 7, shows the right field was copied from the reply.
        waitMain("check") { vm.viewStates.showConfirmDialog }
        assertEquals(6, vm.viewStates.rxCoinBalance)
        vm.dispatch(AccountCancelApplyIntent.ConfirmCancel)
        waitMain("cancelled") { vm.viewStates.applySuccess }
        assertTrue(sent.toString(), sent.contains("POST /user/cancel"))

        // Code 30002 is the server refusing, shown in the page rather than as a toast.
        serve { _, _ -> """{"code":"30002","message":"有未完成订单","data":null,"timestamp":1}""" }
        // A fresh view model is used, so the first one's showConfirmDialog, already true, cannot
        // mix into these checks. The envelope's message becomes applyErrorMsg, and the confirm
        // dialog stays shut.
        val refused = AccountCancelApplyViewModel(MineRepository(), SavedStateHandle())
        refused.dispatch(AccountCancelApplyIntent.CheckAccountCancel)
        waitMain("refusal") { refused.viewStates.showApplyError }
        assertEquals("有未完成订单", refused.viewStates.applyErrorMsg)
        assertFalse(refused.viewStates.showConfirmDialog)
    }

    @Test
    fun smsCheckRejectsAnEmptyCodeAndVerifiesAGivenOne() {
        serve { _, _ -> ok("{}") }
        // The page type and mobile come in through the saved state, as route arguments would.
        val vm = SafeVerifyViewModel(CommonRepository(), SavedStateHandle(mapOf("pageType" to "2", "mobile" to "13800000000")))
        // The empty code goes first and must produce no request. The count of exactly one check
        // below proves that only the 123456 attempt reached the server, and that it carried its
        // code in the query.
        vm.dispatch(SafeVerifyIntent.CheckVerifyCode("", skipNavigation = true))
        vm.dispatch(SafeVerifyIntent.CheckVerifyCode("123456", type = "2", skipNavigation = true))
        waitMain("verified") { vm.viewStates.verifySuccess }
        assertEquals(1, sent.count { it.startsWith("GET /user/code/check") })
        assertTrue(sent.toString(), sent.single { it.startsWith("GET /user/code/check") }.contains("code=123456"))
    }

    @Test
    fun newPasswordIsSentEncryptedNotInTheClear() {
        serve { _, _ -> ok("{}") }
        val vm = ResetPasswordViewModel(SavedStateHandle(mapOf("mobile" to "13800000000")), MineRepository())
        vm.dispatch(ResetPasswordIntent.SetPassword("secret123", "secret123"))
        waitMain("set") { sent.any { it.startsWith("PUT /user/setpwd") } }
        // The body and the request line are joined, so the plain password is searched for in both
        // the body and the query string. indexOfFirst relies on sentBodies holding bodies in the
        // same order as sent.
        val body = sentBodies[sent.indexOfFirst { it.startsWith("PUT /user/setpwd") }] + sent.first { it.startsWith("PUT /user/setpwd") }
        assertFalse(body, body.contains("secret123"))
    }

    @Test
    fun realNameAndTeenModeSendWhatWasEntered() {
        serve { _, _ -> ok("{}") }
        val real = RealNameVerifyViewModel(MineRepository(), SavedStateHandle())
        // The id card travels in the query string, so the assertion searches request lines rather
        // than bodies.
        real.dispatch(RealNameVerifyIntent.Verify("张三", "110101199001011234", skipNavigation = true))
        waitMain("real name") { sent.any { it.startsWith("PUT /user/verify/real") } }
        assertTrue(sent.toString(), sent.any { it.contains("idCard=110101199001011234") })

        // Every confirmation is compared with the saved-state password 1234. Confirming 9999 must
        // not match, so only the second, matching confirmation switches teen mode on, and exactly
        // one PUT is expected.
        val teen = TeenageModePasswordViewModel(MineRepository(), SavedStateHandle(mapOf("password" to "1234")))
        teen.dispatch(TeenageModePasswordIntent.ConfirmPassword("9999"))
        teen.dispatch(TeenageModePasswordIntent.ConfirmPassword("1234"))
        waitMain("teen mode on") { teen.viewStates.success }
        assertEquals(1, sent.count { it.startsWith("PUT /user/teen-mode/on") })
    }
}
