/*
 * Checks login state and how the shared request path in RequestScopeHelper reacts to server codes:
 * token-expiry variants, the real-name, under-age and anti-addiction prompts, hot-fix checks, and
 * joining a room while already in one. The tests also cover the bind-phone view model and the map
 * chat room calls. Responses come from TestBackend, outcomes are observed through an Events
 * recorder of bus events and through sentTo, which reads back the requests sent. setUp installs a
 * channel strategy that counts logouts, and tearDown restores the globals that LoginManager and
 * ChannelAppStrategyRegistry keep between tests.
 */
package com.sh.bridge

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonParser
import com.sh.bridge.channel.ChannelAppStrategy
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.manager.JoinRoomManager
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.viewmodel.BindPhoneIntent
import com.sh.bridge.viewmodel.BindPhoneViewModel
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.ToastData
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Login state and what the shared request path does with the server's codes: token expiry, the
 * real-name / under-age / anti-addiction prompts, joining while already in a room; plus the
 * shared bind-phone view model and the map chat room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginNetTest {
    /**
     * Counts calls to the channel strategy's loginOut; it is reset for each test because JUnit
     * creates a new instance per test.
     */
    private var channelLogouts = 0

    @Before
    fun setUp() {
        TestBackend.answer(ok("null"))
        // The registry is global, so this replacement strategy stays in effect for every request
        // until tearDown swaps it out.
        ChannelAppStrategyRegistry.strategy = object : ChannelAppStrategy {
            override fun loginOut() { channelLogouts++ }
        }
    }

    @After
    fun tearDown() {
        // Resets the global handlers and the stored token, so login state from one test does not
        // leak into the next.
        ChannelAppStrategyRegistry.strategy = object : ChannelAppStrategy {}
        LoginManager.imAutoLoginHandler = null
        LoginManager.imLogoutHandler = null
        SPreference.clearPreference(CommonSPKeys.TOKEN.key)
    }

    /** A request through the app's shared path; returns what reached its listener. */
    private fun call(): MutableList<String> {
        val got = mutableListOf<String>()
        // The returned list is filled when the listener runs, which can be after call returns;
        // tests that read it wait first.
        RequestScopeHelper.request(block = { CommonRepository().checkUserLoginStatus() }) {
            // Failures record only their code, and errors record only the exception's simple class
            // name.
            onFailed = { code, _ -> got += code }
            onError = { got += it.javaClass.simpleName }
        }
        return got
    }

    @Test
    fun loginStoresTheTokenLogsIntoImAndLogoutUndoesIt() {
        val events = Events("Base.LoginSuccess", "check_newbie_guide")
        val im = mutableListOf<String?>()
        LoginManager.imAutoLoginHandler = { im += it }
        LoginManager.imLogoutHandler = { im += "out" }
        // Logging in saves the token, triggers the IM auto-login handler with the uid, and posts
        // the login and newbie-guide check events.
        LoginManager.loginSuccess("tk-9", uid = "u9", nickName = "阿九")
        assertTrue(LoginManager.isLogin())
        assertEquals(listOf<String?>("u9"), im)
        events.await("Base.LoginSuccess"); events.await("check_newbie_guide")
        waitMain("login state") { LoginManager.loginStateFlow.value }
        call()
        // The next request carries the stored token in the RX-Token header.
        assertEquals("tk-9", sentTo("user/login/status").getHeader("RX-Token"))

        // Logging out runs the IM logout handler and the channel strategy's loginOut exactly once.
        LoginManager.loginOutSuccess()
        assertFalse(LoginManager.isLogin())
        assertEquals(listOf<String?>("u9", "out"), im)
        assertEquals(1, channelLogouts)
        waitMain("logged out") { !LoginManager.loginStateFlow.value }
    }

    @Test
    fun expiredTokenLogsOutWhileAnotherDeviceAsksFirst() {
        val events = Events("Base.TokenExpire", "Base.TokenAnotherDevice", "Base.ShowDialog", "Base.ShowToast")
        LoginManager.loginSuccess("tk-1", uid = "u1")
        // Code 401 expires the token: the user is logged out at once and loginBack is set.
        TestBackend.answer(failed("401", "Token过期"))
        call()
        events.await("Base.TokenExpire")
        assertFalse(LoginManager.isLogin())
        assertTrue(LoginManager.loginBack)

        LoginManager.loginSuccess("tk-2", uid = "u1")
        // Code 4011 does not post TokenExpire again, since the count stays 1; instead it logs out
        // and shows a dialog whose confirm posts TokenAnotherDevice.
        TestBackend.answer(failed("4011"))
        val got = call()
        val dialog = events.await("Base.ShowDialog") as GlobalDialogData
        assertEquals("当前账号已在别处登录，你被迫下线", dialog.message)
        assertFalse(LoginManager.isLogin())
        assertEquals(1, events.of("Base.TokenExpire").size)
        dialog.onConfirm!!()
        events.await("Base.TokenAnotherDevice")
        // The listener hears nothing of the token family.
        assertEquals(emptyList<String>(), got)

        // Code 4012 shows its message as an error toast and is the second code to post
        // TokenExpire, so the count reaches 2.
        TestBackend.answer(failed("4012", "账号被冻结"))
        call()
        assertEquals(ToastData.Error("账号被冻结"), events.await("Base.ShowToast"))
        waitMain("second expiry") { events.of("Base.TokenExpire").size == 2 }
    }

    @Test
    fun realNameUnderAgeAndAntiAddictionCodesShowTheirPrompts() {
        val events = Events("Base.ShowDialog", "Base.OpenPage", "check_game_hot_fix")
        // Code 10301 raises a dialog that reuses the server message and offers a verify button,
        // which opens the real-name page; unlike the token codes, the listener still receives the
        // failure.
        TestBackend.answer(failed("10301", "请先实名"))
        val got = call()
        val realName = events.await("Base.ShowDialog") as GlobalDialogData
        assertEquals("请先实名" to "立即认证", realName.message to realName.confirmText)
        waitMain("listener") { got.isNotEmpty() }
        realName.onConfirm!!()
        assertEquals("/mine/RealNameVerify", events.await("Base.OpenPage"))

        // The under-age (10201) and anti-addiction (10401) codes each add one dialog with a fixed
        // title, so they are checked by their position in the recorded list.
        TestBackend.answer(failed("10201", "未满12岁"))
        call()
        waitMain("under age") { events.of("Base.ShowDialog").size == 2 }
        assertEquals("温馨提示", (events.of("Base.ShowDialog")[1] as GlobalDialogData).title)
        TestBackend.answer(failed("10401", "今日时长已满"))
        call()
        waitMain("anti addiction") { events.of("Base.ShowDialog").size == 3 }
        assertEquals("防沉迷系统提示", (events.of("Base.ShowDialog")[2] as GlobalDialogData).title)

        // Code 10305 shows no dialog; it posts the hot-fix check event instead.
        TestBackend.answer(failed("10305"))
        call()
        events.await("check_game_hot_fix")
    }

    @Test
    fun joiningWhileInARoomAsksThenRetriesLeavingTheOldRoom() {
        val events = Events("Base.ShowDialog", "Base.OpenPage")
        var joins = 0
        // The first join fails with 11409, meaning already in a room, and the retry succeeds with
        // a room that opens the room page.
        TestBackend.answer { if (joins++ == 0) failed("11409") else ok("""{"roomId":"r7","mapId":"m7"}""") }
        JoinRoomManager.joinRoom("m7", roomId = "r7", password = "123")
        val dialog = events.await("Base.ShowDialog") as GlobalDialogData
        assertEquals("加入", dialog.confirmText)
        // The first attempt asks the server not to leave the old room; confirming the dialog
        // resends the same room and password with autoLeaveOldRoom true.
        val first = JsonParser.parseString(sentTo("game/room/join").body.readUtf8()).asJsonObject
        assertEquals(false, first["autoLeaveOldRoom"].asBoolean)

        dialog.onConfirm!!()
        val retry = JsonParser.parseString(sentTo("game/room/join").body.readUtf8()).asJsonObject
        assertEquals("r7" to "123", retry["roomId"].asString to retry["password"].asString)
        assertTrue(retry["autoLeaveOldRoom"].asBoolean)
        assertTrue((events.await("Base.OpenPage") as String).startsWith("/game/Room/"))
    }

    @Test
    fun bindPhoneChecksItsInputThenBindsAndLogsIn() {
        val events = Events("Base.ShowToast")
        // Delegated property backed by the temporary-token preference; the bind request sends it,
        // and the value is cleared once binding logs in.
        var temp by SPreference(CommonSPKeys.TEMP_TOKEN.key, "")
        temp = "temp-1"
        val vm = BindPhoneViewModel(CommonRepository(), MineRepository(), SavedStateHandle(mapOf("type" to "W")))
        // An empty code is rejected locally with an info toast, before anything is sent.
        vm.dispatch(BindPhoneIntent.CheckVerifyCode("13800000000", ""))
        assertEquals(ToastData.Info("请输入验证码"), events.await("Base.ShowToast"))

        TestBackend.answer(ok("""{"token":"tk-5","uid":"u5"}"""))
        vm.dispatch(BindPhoneIntent.CheckVerifyCode("13800000000", "1234"))
        // Binding returns a token and uid, after which the view model logs in and sets
        // loginSuccess.
        waitMain("bound") { vm.viewStates.loginSuccess == true }
        val body = sentTo("user/bindMobile").body.readUtf8()
        assertTrue(body, body.contains("13800000000") && body.contains("temp-1") && body.contains("1234"))
        assertTrue(LoginManager.isLogin())
        assertEquals("", temp)
    }

    @Test
    fun verifyCodeStartsTheResendCountdown() {
        TestBackend.answer(ok("""{"code":"0","intervalSeconds":60}"""))
        val vm = BindPhoneViewModel(CommonRepository(), MineRepository(), SavedStateHandle())
        vm.dispatch(BindPhoneIntent.GetVerifyCode("13800000000"))
        // With intervalSeconds 60, the lock holds a countdown value between 1 and 60 once the
        // request has returned.
        waitMain("countdown") { vm.lockedTillSecond.value in 1..60 }
        assertTrue(sentTo("user/verify/code").path!!.contains("13800000000"))
    }

    @Test
    fun mapChatRoomJoinsAndLeaves() {
        var joined = 0
        // The join callback runs after the server answers, so it is polled for on the main looper.
        MapChatRoomManager.joinChatRoom("m3") { joined++ }
        assertEquals("POST", sentTo("map/chatroom/m3/join").method)
        waitMain("joined") { joined == 1 }
        MapChatRoomManager.exitChatRoom("m3")
        assertEquals("POST", sentTo("map/chatroom/m3/exit").method)
    }
}
