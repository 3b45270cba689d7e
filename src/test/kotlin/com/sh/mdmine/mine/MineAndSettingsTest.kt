/*
 * Checks the Mine tab and the settings pages under it under Robolectric against a faked server,
 * including navigation, logout and teen mode. Each test installs replies with serve or serveMine
 * and builds view models with real repositories. show composes the page with the given destination
 * routes and returns a getter for the nav controller, so a click can be checked by the current
 * route. Teen mode lives in the global TeenageModeCache, and the After hook resets it. The logout
 * test also reads the token through SPreference to see it cleared.
 */
package com.sh.mdmine.mine

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.cache.TeenageModeCache
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdmine.ui.page.MinePage
import com.sh.mdmine.ui.page.PushSettingPage
import com.sh.mdmine.ui.page.SettingPage
import com.sh.mdmine.viewmodel.MineViewmodel
import com.sh.mdmine.viewmodel.PushSettingViewModel
import com.sh.mdmine.viewmodel.SettingIntent
import com.sh.mdmine.viewmodel.SettingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Mine tab and the settings pages under it, against the server's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class MineAndSettingsTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * TeenageModeCache is shared across tests, so teen mode is switched off after each one to keep
     * the teen-mode test from leaking into the rest.
     */
    @After
    fun teenModeOff() = TeenageModeCache.update(false)

    /**
     * Paths not listed get null from the handler, yet they are still recorded in sent, as the
     * /exp/card/info check in the first test relies on.
     */
    private fun serveMine() = serve { path, _ ->
        when (path) {
            "/user/info/mine" -> ok("""{"accountId":"10001","nickname":"Tester","fansCount":12,"starCount":3,"rxCoinBalance":40,"coin":7,"level":5}""")
            "/map/played" -> ok("""{"records":[]}""")
            "/map/follow" -> ok("""{"records":[{"id":"m9","name":"Frozen Land","mapScore":4.5}]}""")
            "/remind/badge/center" -> ok("""{"notificationCenterUnreadCount":3}""")
            else -> null
        }
    }

    @Test
    fun mineTabShowsTheProfileAndOpensItsEntries() {
        serveMine()
        val vm = MineViewmodel(CommonRepository(), MineRepository())
        // The page may navigate to these routes. show returns a function that yields the nav
        // controller, so the current destination can be read after a click.
        val nav = compose.show("/mine/Knapsack", "/mine/Setting") { MinePage(vm, it) }
        compose.shows("Tester")
        compose.onNodeWithText("ID:10001").assertExists()
        listOf("GET /user/info/mine", "GET /remind/badge/center", "GET /exp/card/info").forEach {
            assertTrue("$it in $sent", sent.contains(it))
        }
        // Matched by prefix, since the played-maps request carries query parameters.
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /map/played?") })
        compose.onNodeWithText("我的背包").performClick()
        // The target destination renders "page" followed by its route, and that text confirms the
        // navigation landed before the route itself is checked.
        compose.shows("page /mine/Knapsack")
        assertEquals("/mine/Knapsack", nav().currentDestination?.route)
    }

    @Test
    fun teenModeKeepsTheKnapsackShut() {
        serveMine()
        // Teen mode is turned on before the view model and page are built.
        TeenageModeCache.update(true)
        val vm = MineViewmodel(CommonRepository(), MineRepository())
        val nav = compose.show("/mine/Knapsack") { MinePage(vm, it) }
        compose.shows("Tester")
        compose.onNodeWithText("我的背包").performClick()
        compose.waitForIdle()
        // "start" is the destination the host opens on, so the knapsack click left navigation
        // where it was.
        assertEquals("start", nav().currentDestination?.route)
    }

    @Test
    fun logoutClearsTheTokenSoMineNeedsALoginAgain() {
        serve { path, _ -> if (path == "/partner/invite/can/be/invite") ok("""{"canBeInvite":false}""") else ok("{}") }
        // The token is written through the same preference key that logout is expected to clear.
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "t-1"
        val vm = SettingViewModel(MineRepository(), CommonRepository(), SavedStateHandle())
        compose.show("/mine/AccountSafe") { SettingPage(it, vm) }
        compose.shows("账号与安全")
        // The logout row lies outside the visible area, so the scrollable node is scrolled to it
        // before clicking. The confirm button in the dialog then sends the POST.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("退出登录"))
        compose.onNodeWithText("退出登录").performClick()
        compose.onNodeWithText("确定").performClick()
        waitMain("logout") { vm.viewStates.loginOutSuccess }
        assertTrue(sent.toString(), sent.contains("POST /user/logout"))
        val after by SPreference(CommonSPKeys.TOKEN.key, "")
        assertEquals("", after)
        // Then the channel's login logs out too.
        waitMain("channel logout") { compose.mainClock.advanceTimeBy(100); MineEntries.loginCalls.contains("logout") }
    }

    @Test
    fun settingsRowsOpenTheirPagesAndTheRedeemCodeSendsTheCode() {
        serve { path, _ ->
            when (path) {
                "/partner/invite/can/be/invite" -> ok("""{"canBeInvite":true}""")
                "/gift-pack/redeem" -> ok("""[{"name":"Gold Pack","count":1}]""")
                else -> null
            }
        }
        val vm = SettingViewModel(MineRepository(), CommonRepository(), SavedStateHandle())
        val nav = compose.show("/mine/PushSetting") { SettingPage(it, vm) }
        compose.shows("推送设置")
        // The redeem code goes out in the POST query string, and the granted pack sets
        // rewardReceived.
        vm.dispatch(SettingIntent.RedeemCode("ABC123"))
        waitMain("redeem") { vm.viewStates.rewardReceived }
        assertTrue(sent.toString(), sent.contains("POST /gift-pack/redeem?code=ABC123"))
        vm.dispatch(SettingIntent.ResetRewardDialog)
        compose.onNodeWithText("推送设置").performClick()
        compose.shows("page /mine/PushSetting")
        assertEquals("/mine/PushSetting", nav().currentDestination?.route)
    }

    @Test
    fun pushSettingsShowTheServersSwitchesAndFlipOne() {
        serve { path, _ ->
            if (path == "/user/push-settings") ok("""[{"name":"互动消息","items":[{"id":"p1","name":"评论提醒","on":true}]}]""")
            else ok("{}")
        }
        val vm = PushSettingViewModel(MineRepository(), SavedStateHandle())
        compose.show { PushSettingPage(it, vm) }
        compose.shows("评论提醒")
        compose.onNodeWithText("互动消息").assertExists()
        // SetPushItem takes the group index and then the item index, so 0, 0 picks p1. The flip
        // sends p1 with on=false and must update that item in pushList.
        vm.dispatch(com.sh.mdmine.viewmodel.PushSettingIntent.SetPushItem(0, 0))
        waitMain("switched off") { vm.viewStates.pushList?.first()?.items?.first()?.on == false }
        assertTrue(sent.toString(), sent.contains("PUT /user/push-setting?id=p1&on=false"))
    }
}
