/*
 * Robolectric tests that feed commands, push payloads, router codes, deep links and broadcasts
 * into the bridge objects. They check what comes out: bus events caught by Events, requests
 * recorded by TestBackend, started activities, and voice settings. CommandAction,
 * RoomSocketManager and TencentGMEManager are global objects. So setUp answers every request with
 * a null-data envelope and reopens commands, and each test resets the preferences and flags it
 * changes. Results are awaited through Events.await, sentTo or waitMain instead of being read at
 * once.
 */
package com.sh.bridge

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gme.TMG.ITMGContext
import com.igexin.sdk.message.GTTransmitMessage
import com.sh.bridge.broadcast.MainProcessReceiver
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.HomeRouterData
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.manager.TencentGMEManager
import com.sh.bridge.push.ShPushReceiveService
import com.sh.bridge.router.ExternalDeepLinkRouter
import com.sh.bridge.router.RouterNavigator
import com.sh.bridge.router.RouterPath
import com.sh.bridge.util.ConfigUtils
import com.sh.bridge.util.ScreenOrientUtils
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.common.bean.RouterBean
import com.sh.core.base.ToastData
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * What the server and the push channel make the app do: push payloads and commands, the RouterPath
 * router with its click flags, and the game process's broadcasts to the voice manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommandRouterTest {
    /**
     * This is a getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun json(s: String): JsonObject = JsonParser.parseString(s).asJsonObject
    /**
     * By default it watches "Base.OpenPage", the event every page opening below is checked
     * through.
     */
    private fun open(name: String = "Base.OpenPage") = Events(name)

    @Before
    fun setUp() {
        TestBackend.answer(ok("null"))
        // init runs before every test, so the closeCommand in one test does not leave commands
        // closed for the next.
        CommandAction.init()
    }

    @After
    fun tearDown() = CommandAction.setHasReachedHMainPage(false)

    @Test
    fun pushPayloadRunsItsCommand() {
        val events = Events("Base.ShowToast")
        // The push payload has the same type-and-params shape as a Command.
        val msg = GTTransmitMessage().apply { payload = """{"type":"toast","params":{"text":"新活动上线"}}""".toByteArray() }
        ShPushReceiveService().onReceiveMessageData(app, msg)
        assertEquals(ToastData.Info("新活动上线"), events.await("Base.ShowToast"))
    }

    @Test
    fun pageCommandOpensTheRouteAndReportsItsFlag() {
        val events = open()
        // The "comment" tab maps to index=1, and id 7 goes into the path. The "_t" value "push-7"
        // is then sent as the flag to track/flag.
        val handled = CommandAction.start(command = Command("page",
            json("""{"_t":"push-7","code":"/map/home","params":{"id":"7","tab":"comment"}}""")))
        assertTrue(handled)
        assertEquals("/map/MapDetail/7?index=1&showShareDialog=false", events.await("Base.OpenPage"))
        assertEquals("""{"flag":"push-7"}""", sentTo("track/flag").body.readUtf8())
    }

    @Test
    fun commandsAreDroppedWhenClosedAndUnknownTypesAreNotHandled() {
        CommandAction.closeCommand()
        // While commands are closed, even a known type returns false.
        assertFalse(CommandAction.start(command = Command("chkAppUpdate", null)))
        CommandAction.init()
        assertFalse(CommandAction.start(command = Command("refreshBadgeRemind", null)))
        // After init, refreshBadgeRemind and an unknown type both still return false.
        assertFalse(CommandAction.start(command = Command("nothing", null)))
    }

    @Test
    fun loginStatusCheckIsSentOnlyWithAToken() {
        SPreference.clearPreference(CommonSPKeys.TOKEN.key)
        // Without a token, the command still counts as handled. The assert below relies on it
        // sending nothing.
        assertTrue(CommandAction.start(command = Command("chkLoginStatus", null)))
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        // Setting the delegated property writes the token to preferences, where the next check
        // finds it.
        token = "tk-1"
        CommandAction.start(command = Command("chkLoginStatus", null))
        val sent = TestBackend.taken()
        assertEquals("/user/login/status", sent.path)
        assertEquals("tk-1", sent.getHeader("RX-Token"))
        // The token is cleared again so it does not reach other tests.
        SPreference.clearPreference(CommonSPKeys.TOKEN.key)
    }

    @Test
    fun disconnectedGameFollowsTheServersStrategy() {
        val events = Events("Base.ShowDialog", "check_game_hot_fix")
        // Strategy "3" shows a dialog whose message is the server's cantReconnectReason.
        TestBackend.answer(ok("""{"reconnectStrategy":"3","cantReconnectReason":"对局已结束"}"""))
        CommandAction.start(command = Command("chkDisconnectGame", null))
        assertEquals("对局已结束", (events.await("Base.ShowDialog") as GlobalDialogData).message)

        // Strategy "2" posts true on "check_game_hot_fix" instead of showing a dialog.
        TestBackend.answer(ok("""{"reconnectStrategy":"2"}"""))
        CommandAction.start(command = Command("chkDisconnectGame", null))
        assertEquals(true, events.await("check_game_hot_fix"))
    }

    @Test
    fun unfinishedGameAsksAndLeavingItOpensTheRoom() {
        val events = Events("Base.ShowDialog", "Base.OpenPage")
        // Strategy "1" with both a vs and a room asks first, and the dialog's cancel button is
        // "退出游戏".
        TestBackend.answer(ok("""{"reconnectStrategy":"1","vs":{"vsId":"vs9","mapId":"m1"},"room":{"roomId":"r1","mapId":"m1"}}"""))
        CommandAction.start(command = Command("chkDisconnectGame", null))
        val dialog = events.await("Base.ShowDialog") as GlobalDialogData
        assertEquals("退出游戏", dialog.cancelText)
        dialog.onCancel!!()
        // Leaving sends DELETE with the vsId vs9 in the path before the room page is opened.
        assertEquals("DELETE /game/vs/vs9", sentTo("game/vs/vs9").let { "${it.method} ${it.path}" })
        assertTrue((events.await("Base.OpenPage") as String).startsWith("/game/Room/"))
    }

    @Test
    fun roomLeftOutsideIsMinimizedAndReopensWhenTheGameStarts() {
        // The room's Socket.IO server: it accepts the namespace and then announces the game start.
        val socket = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        // The engine.io open packet ("0") gives the session id and ping timings
                        // the client expects first.
                        webSocket.send("""0{"sid":"e1","upgrades":[],"pingInterval":25000,"pingTimeout":60000}""")
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        // Only Socket.IO connect packets ("40") get an answer; all other frames
                        // are ignored.
                        if (!text.startsWith("40")) return
                        // The namespace is the part after "40" up to the first comma, or the whole
                        // rest when there is no comma.
                        val ns = text.substring(2).substringBefore(",")
                        webSocket.send("""40$ns,{"sid":"n1"}""")
                        // The sleep blocks this listener for 300 ms, so gameStarted arrives well
                        // after the connect acknowledgement.
                        Thread.sleep(300)
                        webSocket.send("""42$ns,["gameStarted",{"vsId":"v1"}]""")
                    }
                })
            }
            start()
        }
        // The trailing slash is trimmed before the URL is handed out as socketServerUrl.
        val url = socket.url("/").toString().trimEnd('/')
        val events = open()
        TestBackend.answer(ok("""{"reconnectStrategy":"1","room":{"roomId":"r2","mapId":"m2","socketServerUrl":"$url","socketServerToken":"st"}}"""))
        CommandAction.start(command = Command("chkDisconnectGame", null))
        assertTrue((events.await("Base.OpenPage") as String).startsWith("/game/Room/"))
        // A room reopened from outside is marked minimized and remembers its map, m2.
        assertEquals(true to "m2", RoomSocketManager.minimizeStatus.value to RoomSocketManager.mapId)
        // The data of the gameStarted event is stored unchanged.
        assertEquals("""{"vsId":"v1"}""", RoomSocketManager.startGameJson)
        // The socket is closed and the server shut down so that neither outlives this test.
        RoomSocketManager.discountSocket()
        socket.shutdown()
    }

    @Test
    fun landscapeQueuesRoomCommandsUntilTheMainPage() {
        var landscape by SPreference(CommonSPKeys.Landscape.key, false)
        // A stored landscape flag makes room commands wait for the main page.
        landscape = true
        val events = open()
        // The join request gets room r5, and every other request gets map m5.
        TestBackend.answer { r ->
            if (r.path!!.startsWith("/game/room/be-invited/join")) ok("""{"roomId":"r5"}""") else ok("""{"mapId":"m5","versionNum":"1"}""")
        }
        assertTrue(CommandAction.start(command = Command("beInvitedJoinRoom", json("""{"code":"c5","askUser":false}"""))))
        // The 200 ms pause gives any early page opening time to appear, and none must appear.
        Thread.sleep(200)
        assertEquals(0, events.of("Base.OpenPage").size)

        CommandAction.setHasReachedHMainPage(true)
        // Only once the flag is set does executePendingCommands run the queued command, and it
        // opens the landscape H_Room page.
        CommandAction.executePendingCommands()
        assertTrue((events.await("Base.OpenPage") as String).startsWith("/game/H_Room/"))
        assertEquals("/game/room/be-invited/c5", sentTo("game/room/be-invited/c5").path)
        // sentTo consumes requests in order, so this finds the join only if it was sent after the
        // be-invited/c5 request.
        assertTrue(sentTo("game/room/be-invited/join").body.readUtf8().contains(""""code":"c5""""))
        landscape = false
    }

    @Test
    fun sceneActionsAndScreenOrientationComeFromTheServer() {
        val events = Events("Base.ShowToast")
        // /actions/ paths answer with a list of commands, and any other path answers with
        // landscape true.
        TestBackend.answer { r ->
            if (r.path!!.startsWith("/actions/")) ok("""{"cmds":[{"type":"toast","params":{"text":"欢迎回来"}}]}""") else ok("""{"landscape":true}""")
        }
        // The "launch" scene fetches /actions/launch and runs each returned command, here a toast.
        ConfigUtils.configAction(app, "launch")
        assertEquals(ToastData.Info("欢迎回来"), events.await("Base.ShowToast"))
        assertEquals("/actions/launch", TestBackend.taken().path)
        ScreenOrientUtils.initScreenOrientation()
        // The orientation answer is stored in the background, so waitMain polls until CommonUtil
        // reports landscape.
        waitMain("landscape stored") { CommonUtil.isLandscape() }
        assertEquals("POST", sentTo("channel/screen/setting").method)
        SPreference.clearPreference(CommonSPKeys.Landscape.key)
    }

    @Test
    fun routerEncodesBrowserUrlsSwitchesTabsAndSkipsIncompleteCodes() {
        val events = open()
        assertTrue(RouterNavigator.navigation(RouterBean(RouterPath.browser, json("""{"title":"T","url":"a?b=1&c=2"}"""))))
        // The url parameter is percent-encoded, so "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2" and
        // cannot split the route's query.
        assertEquals("webPage?title=T&url=a%3Fb%3D1%26c%3D2", events.await("Base.OpenPage"))
        // A product without its shop opens nothing but counts as handled; an unlisted code does not.
        assertTrue(RouterNavigator.navigation(RouterBean(RouterPath.mall_map_prod_detail, json("""{"id":"9"}"""))))
        assertFalse(RouterNavigator.navigation(RouterBean(RouterPath.notice_simple, null)))
        // An empty userId still opens the profile page, as a bare "/mine/UserSpace" path.
        assertTrue(RouterNavigator.navigation(RouterBean(RouterPath.user_profile, json("""{"userId":""}"""))))
        // This waits for the second page opening, since the browser page was the first.
        waitMain("profile") { events.of("Base.OpenPage").size == 2 }
        assertEquals("/mine/UserSpace", events.of("Base.OpenPage").last())
        // The community code switches to the community tab (it used to name it as a find-game sub tab).
        val tabs = Events("back_home_tab")
        RouterNavigator.navigation(RouterBean(RouterPath.community_discover, null))
        assertEquals(HomeRouterData(MainTabIndex.COMMUNITY.index, 0), tabs.await("back_home_tab"))
    }

    @Test
    fun routerSendsSystemBrowserCodesOutOfTheApp() {
        // The system-browser code starts an ACTION_VIEW intent with the url, leaving the app.
        RouterNavigator.navigation(RouterBean(RouterPath.browser_system, json("""{"url":"https://example.org/x"}""")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/x", started.dataString)
        // A link whose query is not JSON reaches the same code without its url: nothing starts.
        ExternalDeepLinkRouter.navigate(Uri.parse("zjms://app/browser/system?query=notjson"))
        // nextStartedActivity already consumed the earlier intent, so null here means this link
        // started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun voiceRoomAppliesTheSwitchesTheGameBroadcasts() {
        TencentGMEManager.registerCallBack(app)
        TencentGMEManager.init(app, "gme-app", "g1")
        TencentGMEManager.enterRoom(app, "room-1", userSig = "sig")
        // registerCallBack, init and enterRoom together leave the room entered.
        assertTrue(ITMGContext.GetInstance(app).IsRoomEntered())
        // Entering applies the stored switches: speaker for all, mic off.
        assertTrue(ITMGContext.GetInstance(app).GetAudioCtrl().IsSpeakerEnabled())
        assertFalse(ITMGContext.GetInstance(app).GetAudioCtrl().IsMicEnabled())

        val receiver = MainProcessReceiver()
        // The broadcast's isRunning extra sets the receiver's static flag.
        receiver.onReceive(app, Intent(app.getString(R.string.ACTION_UNITY_ACTIVITY_STATE)).putExtra("isRunning", true))
        assertTrue(MainProcessReceiver.isUnityActivityRunning)

        // RECORD_AUDIO is granted before the mic broadcast. Status 2 then maps to TEAM and turns
        // the mic on.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        receiver.onReceive(app, Intent(app.getString(R.string.ACTION_SET_MIC_SWITCH)).putExtra("status", 2))
        assertEquals(AudioSwitchType.TEAM, TencentGMEManager.getCurrentMicSwitchStatus())
        assertTrue(ITMGContext.GetInstance(app).GetAudioCtrl().IsMicEnabled())
        // Speaker off turns the mic off too; an unknown status means ALL.
        receiver.onReceive(app, Intent(app.getString(R.string.ACTION_SET_SPEAKER_SWITCH)).putExtra("status", 0))
        // Speaker status 0 sets the mic to OFF as well.
        assertEquals(AudioSwitchType.OFF, TencentGMEManager.getCurrentMicSwitchStatus())
        assertFalse(ITMGContext.GetInstance(app).GetAudioCtrl().IsSpeakerEnabled())
        receiver.onReceive(app, Intent(app.getString(R.string.ACTION_SET_SPEAKER_SWITCH)).putExtra("status", 9))
        assertEquals(AudioSwitchType.ALL, TencentGMEManager.getCurrentSpeakerSwitchStatus())

        val events = open()
        TestBackend.answer(ok("""{"isShow":true,"mapMapping":"mm1","recommendMapInfoList":[]}"""))
        // The mapMapping extra mm1 goes into the query of the recommend-list request. With isShow
        // true, the dialog route is opened with the same mapMapping.
        receiver.onReceive(app, Intent(app.getString(R.string.ACTION_GET_NEWBIE_GUIDE_RECOMMEND_MAPS)).putExtra("mapMapping", "mm1"))
        assertEquals("/user/beginner/recommend/list?mapMapping=mm1", TestBackend.taken().path)
        assertTrue((events.await("Base.OpenPage") as String).contains("RecommendMapDialog?mapMapping=mm1"))
    }
}
