package com.sh.mwgame

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonParser
import com.sh.bridge.base.localActivity
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.game.GameRepository
import com.sh.core.flowbus.observeEvent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.gamesdk.ui.activity.ShUnityActivity
import com.sh.mwgame.ui.component.RoomMinimize
import com.sh.mwgame.ui.component.navigateToMinimizedRoom
import com.sh.mwgame.ui.page.RoomCenterPage
import com.sh.mwgame.ui.page.RoomPage
import com.sh.mwgame.viewmodel.CreateRoomUiIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The room jobs: room list and join, create, quick join, the room page's seats, settings, invites and game start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h860dp")
class RoomJobsTest {
    private val compose = createAndroidComposeRule<GameTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerGameTestActivity()).around(compose)

    private val sent = CopyOnWriteArrayList<RecordedRequest>()
    private val opened = CopyOnWriteArrayList<String>()
    private lateinit var socket: RoomSocketServer

    /** The room the server lets us into; its socket is [socket]. */
    private fun roomAnswer() = """{"roomId":"r1","socketServerUrl":"${socket.url}","socketServerToken":"tok-1","mapIcon":"m1.png","mapId":"m1"}"""

    /** The room snapshot the socket sends first: one team, the owner (us), a guest, a closed seat. */
    private val roomResult = """{"code":"0","data":{"userId":"u1","chatMuted":false,
        "mapDownloadInfo":{"mapId":"m1","versionNum":"1.0","mapZipPath":"m1.zip","size":10,"mapNo":"no1"},
        "roomFull":{"id":"r1","name":"AlphaRoom","mapName":"Tower","ownerId":"u1","playerMapLevelLimit":{"type":"none"},"teams":[{"id":"t1","name":"RedTeam","gmeTeamId":1,"places":[
          {"status":"1","player":{"userId":"u1","name":"Alice","status":"1","userLevel":3,"canInviteJoinRoom":true}},
          {"status":"1","player":{"userId":"u2","name":"Bob","status":"0","userLevel":5}},
          {"status":"0"}]}]}}}"""

    private fun serve(answer: (path: String) -> String?) = TestBackend.answer { request ->
        sent += request
        answer(request.requestUrl!!.encodedPath) ?: ok("{}")
    }

    private fun request(method: String, path: String): RecordedRequest {
        waitMain("$method $path") { sent.any { it.method == method && it.requestUrl!!.encodedPath == path } }
        return sent.first { it.method == method && it.requestUrl!!.encodedPath == path }
    }

    private fun shows(text: String, millis: Long = 5_000) =
        waitMain(text, millis) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun setUp() {
        TestBackend.answer(ok("{}"))
        socket = RoomSocketServer { emit("/result", roomResult) }
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "token-1"
        CacheUserUtils.updateCacheUser(uid = "u1", verifyState = true, nickName = "Alice")
        val dir = File(compose.activity.filesDir, "maps/m1").apply { mkdirs() }
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "m1", version = "1.0", mapDir = dir.path, mapPath = "${dir.path}/m1.zjms"))
        compose.activity.observeEvent<String>("Base.OpenPage") { opened += it }
    }

    @After
    fun tearDown() = socket.shutdown()

    /** The room page for the room we entered, with its own view models. */
    private fun showRoom() {
        val vms = GameViewModels(mapOf("data" to roomAnswer()))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms, localActivity provides compose.activity) {
                RoomPage(rememberNavController())
            }
        }
        shows("Bob")
    }

    @Test
    fun roomCenterListsRoomsAndJoinsOneIntoTheRoomPageWithItsSeatsAndMembers() {
        serve { path ->
            when (path) {
                "/game/room/list" -> ok("""{"records":[{"id":"r1","roomNo":"1001","mapId":"m1","mapVersion":"1.0","mapName":"Tower","name":"AlphaRoom","playerCount":2,"playerMax":3,"status":0}]}""")
                "/game/room/join" -> ok(roomAnswer())
                "/game/room/chat/history" -> ok("""{"records":[{"type2":"2","scope":"2","senderName":"Bob","content":"hello there"}]}""")
                else -> null
            }
        }
        lateinit var nav: NavHostController
        val center = GameViewModels()
        // As the main activity does: the minimized room's bubble follows the socket manager.
        val minimized = mutableStateOf(false)
        compose.runOnUiThread { RoomSocketManager.minimizeStatus.observe(compose.activity) { minimized.value = it } }
        compose.setContent {
            nav = rememberNavController()
            Box(Modifier.fillMaxSize()) {
                NavHost(nav, "center") {
                    composable("center") { CompositionLocalProvider(LocalViewModelStoreOwner provides center) { RoomCenterPage(nav) } }
                    composable("/game/Room/{data}") { entry ->
                        val vms = remember(entry) { GameViewModels(mapOf("data" to entry.arguments?.getString("data"))) }
                        CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { RoomPage(nav) }
                    }
                }
                RoomMinimize(minimized.value, Modifier.align(Alignment.BottomEnd)) { nav.navigateToMinimizedRoom() }
            }
        }
        shows("AlphaRoom")
        assertEquals("lobby", request("GET", "/game/room/list").requestUrl!!.queryParameter("area"))

        compose.onNodeWithText("AlphaRoom").performClick()
        val join = JsonParser.parseString(request("POST", "/game/room/join").body.readUtf8()).asJsonObject
        assertEquals("r1", join["roomId"].asString)
        assertEquals("1.0", join["mapVersion"].asString)
        waitMain("room route") { opened.any { it.startsWith("/game/Room/") } }
        assertEquals(1, sent.count { it.requestUrl!!.encodedPath == "/game/room/join" })

        // The app opens the route; the room page connects to the socket the answer named.
        compose.runOnUiThread { nav.navigate(opened.last { it.startsWith("/game/Room/") }) }
        shows("Alice")
        assertTrue(socket.auth.single().contains("tok-1"))
        shows("Bob")
        shows("房主")
        shows("未准备")
        compose.onNodeWithText("RedTeam").assertExists()
        compose.onNodeWithText("开始游戏").assertExists()
        waitMain("chat history") { compose.onAllNodesWithText("hello there", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("r1", request("GET", "/game/room/chat/history").requestUrl!!.queryParameter("roomId"))

        // Minimized, the page closes and the bubble leads back into the same room.
        compose.onNodeWithText("收起").performClick()
        shows("返回房间")
        compose.onNodeWithText("返回房间").performClick()
        shows("Alice")
        assertEquals("r1", RoomSocketManager.roomResult?.roomId)
    }

    @Test
    fun createRoomAndQuickJoinOpenTheRoomAndNoRoomShowsTheDialog() {
        var quick = ok(roomAnswer())
        serve { path ->
            when (path) {
                "/game/room" -> ok(roomAnswer())
                "/game/room/join/quick" -> quick
                else -> null
            }
        }
        val vm = CreateRoomViewModel(GameRepository())
        vm.dispatch(CreateRoomUiIntent.CreateRoom("m1"))
        val create = JsonParser.parseString(request("POST", "/game/room").body.readUtf8()).asJsonObject
        assertEquals("m1", create["mapId"].asString)
        assertEquals("1.0", create["mapVersion"].asString)
        waitMain("created room") { opened.size == 1 }
        assertEquals(CreateRouteUtils.room(EnterRoomResult("r1", socket.url, "tok-1", "m1.png", "m1")), opened[0])

        vm.dispatch(CreateRoomUiIntent.QuickJoin("m1"))
        val body = JsonParser.parseString(request("POST", "/game/room/join/quick").body.readUtf8()).asJsonObject
        assertEquals("m1", body["mapId"].asString)
        waitMain("quick joined room") { opened.size == 2 }

        // 10031: no room to join, so the no-room dialog is offered instead of a toast.
        quick = """{"code":"10031","message":"没有可加入的房间","data":null,"timestamp":1}"""
        vm.dispatch(CreateRoomUiIntent.QuickJoin("m1"))
        waitMain("no-room dialog") { vm.viewStates.showNoRoomDialog }
        vm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
        waitMain("dialog closed") { !vm.viewStates.showNoRoomDialog }
    }

    @Test
    fun theOwnerChangesTheRoomSettings() {
        serve { null }
        showRoom()
        compose.onNodeWithText("设置").performClick()
        shows("保存")
        compose.onNode(hasSetTextAction() and hasText("AlphaRoom")).performTextReplacement("BetaRoom")
        compose.onNodeWithText("保存").performClick()

        val body = JsonParser.parseString(request("PUT", "/game/room/r1").body.readUtf8()).asJsonObject
        assertEquals("BetaRoom", body["name"].asString)
        waitMain("dialog closed") { compose.onAllNodesWithText("保存").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun inviteFriendsListsFriendsAndSendsTheInvite() {
        serve { path ->
            when (path) {
                "/follow/friends" -> ok("""{"records":[{"userId":"f1","nickname":"Frank","online":true,"followStatus":1}]}""")
                else -> null
            }
        }
        showRoom()
        compose.onNodeWithText("邀请好友").performClick()
        shows("Frank")
        compose.onNodeWithText("邀请").performClick()
        val body = JsonParser.parseString(request("POST", "/game/room/invite").body.readUtf8()).asJsonObject
        assertEquals("r1", body["roomId"].asString)
        assertEquals("f1", body["userId"].asString)
        shows("已邀请")
    }

    @Test
    fun theGameStartedBySocketLaunchesTheGameAfterTheCountdown() {
        showRoom()
        compose.onNodeWithText("开始游戏").performClick()
        socket.next("startGame")

        socket.emit("gameStarted", """{"roomId":"r1","isUserFirstVs":false}""")
        shows("游戏即将开始")
        // The countdown (3, 2, 1, 0) runs on the composition's clock.
        compose.mainClock.advanceTimeBy(3_500)
        waitMain("game activity", 8_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(ShUnityActivity::class.java.name, started.component!!.className)
        val info = JsonParser.parseString(started.getStringExtra("info")).asJsonObject
        assertEquals("r1", info["param"].asJsonObject["roomId"].asString)
        assertTrue(info["path"].asString.endsWith("m1.zjms"))
    }
}
