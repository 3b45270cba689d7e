/*
 * Drives the program from the launcher through the agreement and the channel login to the main
 * page. It also covers the branches off that path: an app update, a closed service, a declined
 * agreement, token expiry and teen mode. Each test seeds backend answers, acts through the driver
 * and waits with settle. It then checks the top activity, the texts on screen, the requests sent
 * and the stored preferences. The helpers below pass straight through to jobs, which the base
 * class supplies.
 */
package com.sh.zjmsplatform

import android.content.Intent
import android.net.Uri
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.TestBackend
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdquick.ui.QuickSplashActivity
import com.sh.zjmsplatform.ui.GameNotOpenPageActivity
import com.sh.zjmsplatform.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The program's start and MainActivity's jobs, from the manifest's launcher with the real ShApplication. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class StartJobsTest : AppJobsTest() {
    /**
     * The recorded requests, each starting with its method and path, for example "GET
     * service/status".
     */
    private val sent get() = jobs.sent

    private fun backend(vararg data: Pair<String, String>) = jobs.backend(*data)
    private fun startToMainPage(vararg data: Pair<String, String>) = jobs.startToMainPage(*data)
    private fun route() = jobs.route()

    @Test
    fun startReachesMainPageThroughAgreementAndChannelLogin() {
        startToMainPage()
        assertTrue(app.top is MainActivity)
        assertTrue(app.texts().containsAll(listOf("首页", "发现", "房间", "圈子", "我的")))
        // The SPreference delegate reads the stored value with the default false, so a key that
        // was never written reads as not agreed.
        val agreed by SPreference(SPKeys.AGREEMENT.key, false)
        assertTrue(agreed)
        assertTrue(sent.any { it.startsWith("GET service/status") })
        // the channel stand-in's account goes to the server, whose token is kept
        assertTrue(sent.any { it.startsWith("POST channel/quicksdk/login") && "20001" in it && "sdk-token" in it })
        val token by SPreference(CommonSPKeys.TOKEN.key, "")
        assertEquals("t-20001", token)
    }

    @Test
    fun anAppUpdateAtTheChannelLoginShowsTheUpdateDialogAndHoldsTheLoginBack() {
        backend("service/status" to """{"status":"1"}""", "app/version/check" to """{"hasUpdate":true,"version":"1.0.13","updateLog":"新版修复了登录问题"}""")
        app.launch()
        app.click("同意")
        // The first argument is the failure message and prints what is on screen. settle returns
        // whether the condition came true.
        assertTrue(app.texts().toString(), app.settle { app.shows("新版修复了登录问题") && app.shows("更新内容：") })
        assertTrue(app.shows("登录"))
        // The login button still shows, yet no login request went out, so the update dialog held
        // the login back.
        assertFalse(sent.any { it.startsWith("POST channel/quicksdk/login") })
    }

    @Test
    fun closedServiceShowsTheNotice() {
        // A status of "0" is the closed case, and its notice text must reach
        // GameNotOpenPageActivity.
        backend("service/status" to """{"status":"0","notice":"停服维护中"}""")
        app.launch()
        app.click("同意")
        assertTrue(app.settle { app.top is GameNotOpenPageActivity && app.shows("停服维护中") })
    }

    @Test
    fun decliningTheAgreementFinishes() {
        backend()
        app.launch()
        assertTrue(app.top is QuickSplashActivity)
        app.click("不同意并退出")
        // An empty running list means every activity has finished.
        assertTrue(app.settle { app.running.isEmpty() })
        val agreed by SPreference(SPKeys.AGREEMENT.key, false)
        assertFalse(agreed)
    }

    @Test
    fun everyTabOpens() {
        startToMainPage()
        // each tab's page reports that it opened
        for ((tab, page) in listOf("发现" to "FIND_GAME", "房间" to "ROOM_CENTER", "圈子" to "COMMUNITY", "我的" to "MINE_PAGE")) {
            // Clearing before each tab stops an earlier tab's report from satisfying the next
            // check. For "发现", the wait is for a request containing "\"FIND_GAME_OPEN\"", quotes
            // included.
            sent.clear()
            app.click(tab)
            assertTrue("$tab: $sent", app.settle { app.shows(tab) && sent.any { "\"${page}_OPEN\"" in it } })
        }
    }

    @Test
    fun deepLinksReachTheirPages() {
        startToMainPage()
        // The query carries the URI-encoded JSON {"id":"m1"}. route() may be null, which the ==
        // true comparison treats as not arrived.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("zjmsplatform://app/map/home?query=" + Uri.encode("""{"id":"m1"}"""))))
        assertTrue(app.settle { route()?.startsWith("/map/MapDetail") == true })
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("zjmsplatform://app/article/detail?query=" + Uri.encode("""{"id":"a7"}"""))))
        assertTrue(app.settle { route()?.startsWith("/community/ArticleDetail") == true })
    }

    @Test
    fun tokenExpiryLogsOut() {
        startToMainPage()
        assertTrue(LoginManager.loginState)
        // After this answer, the request made by opening the 发现 tab must end the login and clear
        // the stored token.
        TestBackend.answer("""{"code":"401","message":"Token过期","data":null}""")
        app.click("发现")
        assertTrue(app.settle { !LoginManager.loginState })
        val token by SPreference(CommonSPKeys.TOKEN.key, "")
        assertEquals("", token)
    }

    @Test
    fun teenModeRestrictsTheCommunityTab() {
        // The teen-mode status is seeded as true before the main page opens.
        startToMainPage("user/teen-mode/status" to """{"isTeenMode":true}""")
        app.click("圈子")
        assertTrue(app.settle { app.shows("正处于青少年模式中，无法查看当前内容") })
    }

    @Test
    fun doubleBackExits() {
        startToMainPage()
        // The first back press only shows the toast. The second press must close every activity.
        app.pressBack()
        assertEquals("再按一次退出App", ShadowToast.getTextOfLatestToast())
        app.pressBack()
        assertTrue(app.settle { app.running.isEmpty() })
    }
}
