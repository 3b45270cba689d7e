/*
 * Tests RoomListViewModel and RoomViewModel without UI. A fake backend answers the HTTP calls, and
 * a fake socket first sends a snapshot of room r2, owned by u9, with us (u1) in the second seat.
 * joinedRoom builds a RoomViewModel from the room answer and waits for that snapshot. Tests then
 * push socket events with emit, read what the client sent with next and payload, and watch the
 * view state. Close-page and exit-room events are gathered in events.
 */
package com.sh.mwgame

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonParser
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.commondata.api.game.GameRepository
import com.sh.core.base.BaseEventBusKey
import com.sh.core.flowbus.observeEvent
import com.sh.mwgame.viewmodel.RoomIntent
import com.sh.mwgame.viewmodel.RoomListIntent
import com.sh.mwgame.viewmodel.RoomListViewModel
import com.sh.mwgame.viewmodel.RoomViewModel
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the room rests on: password joins, the socket's room changes, chat channels, ready and the server's exit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRulesTest {
    private val compose = createAndroidComposeRule<GameTestActivity>()

    /**
     * The outer rule's setup runs before the compose rule launches GameTestActivity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerGameTestActivity()).around(compose)

    /**
     * Appended by the backend's answer lambda while the waits read it.
     */
    private val sent = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Gets "close" for each CLOSE_PAGE event and "exit:" plus the value for each Base.ExitRoom
     * event.
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var socket: RoomSocketServer

    /**
     * Two players: Owner (u9) holds seat 0 and Me (u1) holds seat 1, so each test starts with us
     * not owning the room.
     */
    private val roomFull = """{"id":"r2","name":"Den","ownerId":"u9","teams":[{"id":"t1","places":[
        {"status":"1","player":{"userId":"u9","name":"Owner","status":"1"}},
        {"status":"1","player":{"userId":"u1","name":"Me","status":"0"}}]}]}"""

    @Before
    fun setUp() {
        TestBackend.answer(ok("{}"))
        // u1 is the signed-in user, the Me player in the snapshot.
        CacheUserUtils.updateCacheUser(uid = "u1", verifyState = true)
        socket = RoomSocketServer { emit("/result", """{"code":"0","data":{"roomFull":$roomFull}}""") }
        compose.activity.observeEvent<Any>(BaseEventBusKey.CLOSE_PAGE) { events += "close" }
        compose.activity.observeEvent<String>("Base.ExitRoom") { events += "exit:$it" }
    }

    /** Also runs the snapshot notices the view models' last writes queued, so later tests' UI dispatcher is not left busy. */
    @After
    fun tearDown() {
        socket.shutdown()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Client frames are read as JSON arrays whose element 1 is the payload object.
     */
    private fun payload(event: String) = JsonParser.parseString(event).asJsonArray[1].asJsonObject

    private fun joinedRoom(): RoomViewModel {
        val data = """{"roomId":"r2","socketServerUrl":"${socket.url}","socketServerToken":"t2","mapId":"m2"}"""
        val vm = RoomViewModel(SavedStateHandle(mapOf("data" to data)), GameRepository())
        // Two players means the snapshot has been applied.
        waitMain("room snapshot") { vm.viewStates.players?.size == 2 }
        return vm
    }

    @Test
    fun aRoomWithAPasswordAsksForItAndAWrongOneClearsTheField() {
        // The answer lambda reads this var on each call, so the second join gets a different
        // reply.
        var answer = """{"code":"11402","message":"需要输入密码","data":null}"""
        TestBackend.answer { request -> sent += request; answer }
        val vm = RoomListViewModel(SavedStateHandle(), null, "list", GameRepository())

        vm.dispatch(RoomListIntent.JoinRoom("m2", "r2"))
        waitMain("password dialog") { vm.viewStates.showPasswordDialog }
        // The clicked room id is kept in the state, and the retry below rebuilds its JoinRoom from
        // mapId and lastClickRoomId.
        assertEquals("r2", vm.viewStates.lastClickRoomId)

        answer = """{"code":"11401","message":"密码不正确","data":null}"""
        vm.dispatch(RoomListIntent.JoinRoom(vm.viewStates.mapId, vm.viewStates.lastClickRoomId, "1234"))
        waitMain("second join") { sent.size == 2 }
        // sent[1] is the second join, and its body carries the typed password.
        val body = JsonParser.parseString(sent[1].body.readUtf8()).asJsonObject
        assertEquals("1234", body["password"].asString)
        waitMain("field cleared") { vm.viewStates.password.text.isEmpty() }
        // A wrong password clears the field but leaves the dialog open for another try.
        assertTrue(vm.viewStates.showPasswordDialog)
    }

    @Test
    fun roomChangesArePatchedOntoTheSnapshotAndReadyFollowsTheServer() {
        val vm = joinedRoom()
        assertFalse(vm.viewStates.isMasterClient)
        assertFalse(vm.viewStates.ready)

        // The owner leaves the room to us: the patch moves ownership and empties the first seat.
        socket.emit("roomChanged", """{"patch":[{"op":"replace","path":"/ownerId","value":"u1"},{"op":"remove","path":"/teams/0/places/0/player"}]}""")
        // Worked patch: ownerId becomes u1 and seat 0 loses its player, so only Me is left and we
        // become master client.
        waitMain("patched room") { vm.viewStates.players?.map { it.name } == listOf("Me") }
        assertTrue(vm.viewStates.isMasterClient)

        vm.dispatch(RoomIntent.Ready)
        // The client's playerReady frame carries ready true; the state's ready flag is checked
        // only after that.
        assertTrue(payload(socket.next("playerReady"))["ready"].asBoolean)
        waitMain("ready") { vm.viewStates.ready }

        // Disabling seat 0 of team t1 sends enablePlace with those three values.
        vm.dispatch(RoomIntent.MasterAction(com.sh.bridge.consts.RoomMasterActionType.ENABLE_PLACE, "t1", 0, false))
        val enable = payload(socket.next("enablePlace"))
        assertEquals("t1", enable["teamId"].asString)
        assertEquals(0, enable["placeIndex"].asInt)
        assertFalse(enable["enabled"].asBoolean)
    }

    @Test
    fun chatOfTheOtherChannelCountsAsUnreadUntilThatChannelIsOpened() {
        val vm = joinedRoom()
        // A scope 3 message arrives while the room channel is shown, so it only counts as unread.
        socket.emit("chatOnMsg", """{"type2":"2","scope":"3","senderName":"Owner","content":"team only"}""")
        waitMain("team unread") { vm.viewStates.roomChatUiState.teamChatUnReadCount == 1 }
        assertTrue(vm.viewStates.roomChatUiState.chatListMessages.isEmpty())

        vm.dispatch(RoomIntent.ChangeSendMessageScope(RoomMessageScope.TEAM_MESSAGE))
        waitMain("team channel") { vm.viewStates.roomChatUiState.chatListMessages.map { it.content } == listOf("team only") }
        assertEquals(0, vm.viewStates.roomChatUiState.teamChatUnReadCount)

        vm.dispatch(RoomIntent.SendChatMessage(RoomMessageScope.TEAM_MESSAGE, "on my way"))
        val chat = payload(socket.next("chatSend"))
        // Team messages go out with type 3, the same value the incoming team message used as its
        // scope.
        assertEquals("3", chat["type"].asString)
        assertEquals("on my way", chat["content"].asString)
        // The send scope is held by RoomSocketManager, not by the view model, so it is set back to
        // the room channel for later tests.
        RoomSocketManager.setSendMessageScope(RoomMessageScope.ROOM_MESSAGE)

        socket.emit("chatMuteStatusChanged", """{"muted":true}""")
        waitMain("muted") { vm.viewStates.roomChatUiState.chatBlack }
    }

    @Test
    fun aFailedChatHistoryRequestEndsTheLoading() {
        val vm = joinedRoom()
        // Replaces the answer after joining, so only chat history calls fail, with code 500.
        TestBackend.answer { request ->
            sent += request
            if (request.path!!.startsWith("/game/room/chat/history")) """{"code":"500","message":"busy","data":null}""" else ok("{}")
        }

        vm.dispatch(RoomIntent.LoadMoreChatMessage)
        waitMain("history asked") { sent.any { it.path!!.startsWith("/game/room/chat/history") } }
        waitMain("loading ended") { !vm.viewStates.roomChatUiState.isLoadingMoreChatHistory }
    }

    @Test
    fun theServerClosingTheRoomClosesThePage() {
        joinedRoom()
        // The in-room-page flag is set for the exit and cleared after it, since the flag lives in
        // RoomSocketManager.
        RoomSocketManager.setInRoomPage(true)
        socket.emit("exitRoom", """{"code":"10100","message":"房主解散了房间","title":"提示"}""")
        // Both a close-page event and an exit-room event must arrive.
        waitMain("page closed") { events.contains("close") && events.any { it.startsWith("exit:") } }
        RoomSocketManager.setInRoomPage(false)
    }
}
