/*
 * Exercises the room features through CreateRoomViewModel and the composed RoomPage, against a
 * fake HTTP backend and a fake room socket. setUp signs in as u1 (Alice), stores map m1 at version
 * 1.0, and starts a socket whose first frame is a room snapshot in which u1 owns the room. serve
 * routes chosen request paths to canned answers and records every request, so request() can wait
 * for one and read its body. Page-opening events are collected in opened, so room routes can be
 * compared with CreateRouteUtils.room.
 */
package com.sh.mwgame

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonParser
import com.sh.bridge.base.localActivity
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.game.GameRepository
import com.sh.core.base.BaseEventBusKey
import com.sh.core.flowbus.observeEvent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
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

/** The room jobs: room list and join, create, quick join, the room page's seats, settings, invites and game start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h860dp")
class RoomJobsTest {
    private val compose = createAndroidComposeRule<GameTestActivity>()

    /**
     * The outer rule's setup runs before the compose rule launches GameTestActivity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerGameTestActivity()).around(compose)

    /**
     * Requests are appended from the backend's answering thread while the test's waits read the
     * list.
     */
    private val sent = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Holds the route of each Base.OpenPage event, in arrival order.
     */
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

    /**
     * Every request is recorded first. The lambda gets the request as its receiver plus its
     * encoded path, and a null answer falls back to ok("{}"), so a test lists only the paths it
     * cares about.
     */
    private fun serve(answer: RecordedRequest.(path: String) -> String?) = TestBackend.answer { request ->
        sent += request
        request.answer(request.requestUrl!!.encodedPath) ?: ok("{}")
    }

    /**
     * Waits for a request with this method and path, then returns the first such one in sent;
     * after sent.clear() that is the first one sent since the clear.
     */
    private fun request(method: String, path: String): RecordedRequest {
        waitMain("$method $path") { sent.any { it.method == method && it.requestUrl!!.encodedPath == path } }
        return sent.first { it.method == method && it.requestUrl!!.encodedPath == path }
    }

    /**
     * Uses a five-second default and holds once any node shows exactly this text.
     */
    private fun shows(text: String, millis: Long = 5_000) =
        waitMain(text, millis) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun setUp() {
        // Gives a default answer until a test calls serve.
        TestBackend.answer(ok("{}"))
        // The socket sends the snapshot as its /result frame; a test that needs another snapshot
        // replaces the socket.
        socket = RoomSocketServer { emit("/result", roomResult) }
        // Writing the delegated property stores the token under CommonSPKeys.TOKEN.
        var token by SPreference(CommonSPKeys.TOKEN.key, "")
        token = "token-1"
        // u1 matches ownerId in the snapshot, so this user owns the room.
        CacheUserUtils.updateCacheUser(uid = "u1", verifyState = true, nickName = "Alice")
        val dir = File(compose.activity.filesDir, "maps/m1").apply { mkdirs() }
        // Map m1 at version 1.0 is already stored, and 1.0 is the version the create request is
        // expected to carry.
        ZjmsMapStorageProvider.insertZjmsMap(ZjmsMap(mapId = "m1", version = "1.0", mapDir = dir.path, mapPath = "${dir.path}/m1.zjms"))
        // Each page the app asks to open is recorded as its route string.
        compose.activity.observeEvent<String>("Base.OpenPage") { opened += it }
    }

    @After
    fun tearDown() = socket.shutdown()

    /** The room page for the room we entered, with its own view models. */
    private fun openRoom() {
        // The page receives roomAnswer() as its "data" argument, which points it at this test's
        // socket.
        val vms = GameViewModels(mapOf("data" to roomAnswer()))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms, localActivity provides compose.activity) {
                RoomPage(rememberNavController())
            }
        }
    }

    private fun showRoom() {
        openRoom()
        // Bob appears only once the socket snapshot is applied, so later steps act on a filled
        // page.
        shows("Bob")
    }


    @Test
    fun createRoomAndQuickJoinOpenTheRoomAndNoRoomShowsTheDialog() {
        // The answer lambda reads this var on each call, so the third quick join can get a
        // different reply.
        var quick = ok(roomAnswer())
        serve { path ->
            when (path) {
                "/game/room" -> ok(roomAnswer())
                "/game/room/join/quick" -> quick
                else -> null
            }
        }
        // The view model is driven directly, without UI. The route check compares against a route
        // built from the same fields as roomAnswer.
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
    fun aRoomTheServerRefusesClosesWithoutEnteringIt() {
        serve { null }
        // The setUp socket is shut down and replaced by one whose snapshot has code "1".
        // replaceFirst changes only the outer code.
        socket.shutdown()
        socket = RoomSocketServer { emit("/result", roomResult.replaceFirst("\"code\":\"0\"", "\"code\":\"1\"")) }
        var closed = false
        compose.activity.observeEvent<Boolean>(BaseEventBusKey.CLOSE_PAGE) { closed = true }
        openRoom()
        waitMain("page closed") { closed }
        // The pause and idle wait give late work a chance to show the room before the checks that
        // it never appeared and that no chat-room request went out.
        Thread.sleep(300)
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Bob").fetchSemanticsNodes().isEmpty())
        assertTrue(sent.none { it.requestUrl!!.encodedPath.startsWith("/map/chatroom/") })
    }

    @Test
    fun theOwnerChangesTheRoomSettings() {
        serve { null }
        showRoom()
        compose.onNodeWithText("设置").performClick()
        shows("保存")
        // The name field is found as the editable node holding AlphaRoom, the room name from the
        // snapshot.
        compose.onNode(hasSetTextAction() and hasText("AlphaRoom")).performTextReplacement("BetaRoom")
        compose.onNodeWithText("保存").performClick()

        // Saving sends a PUT to the room's own path, r1, with the new name in the body.
        val body = JsonParser.parseString(request("PUT", "/game/room/r1").body.readUtf8()).asJsonObject
        assertEquals("BetaRoom", body["name"].asString)
        waitMain("dialog closed") { compose.onAllNodesWithText("保存").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun inviteFriendsListsFriendsAndSendsTheInvite() {
        // Paged friend list: the first call gets Frank and nextFlag p2, and a call with
        // nextFlag=p2 gets an empty last page.
        serve { path ->
            when (path) {
                "/follow/friends" -> if (requestUrl!!.queryParameter("nextFlag") == "p2") ok("""{"records":[],"nextFlag":""}""")
                    else ok("""{"records":[{"userId":"f1","nickname":"Frank","online":true,"followStatus":1}],"nextFlag":"p2"}""")
                else -> null
            }
        }
        showRoom()
        compose.onNodeWithText("邀请好友").performClick()
        shows("Frank")
        // The invite carries the room id and the friend's user id.
        compose.onNodeWithText("邀请").performClick()
        val body = JsonParser.parseString(request("POST", "/game/room/invite").body.readUtf8()).asJsonObject
        assertEquals("r1", body["roomId"].asString)
        assertEquals("f1", body["userId"].asString)
        shows("已邀请")

        // Closed and opened again, the list starts over from its first page.
        compose.onNode(isDialog()).performTouchInput { click(Offset(5f, 5f)) }
        // The dialog was closed by a tap near its top-left corner; this waits until no dialog node
        // is left.
        waitMain("dialog closed") { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // Cleared so that the next friends request found is the one made on reopening.
        sent.clear()
        Thread.sleep(600) // buttons take one click each 500 ms
        compose.onNodeWithText("邀请好友").performClick()
        shows("Frank")
        // No nextFlag on that request means paging restarted from the first page.
        assertEquals(null, request("GET", "/follow/friends").requestUrl!!.queryParameter("nextFlag"))
    }

}
