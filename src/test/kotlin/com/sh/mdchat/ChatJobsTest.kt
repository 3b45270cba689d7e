/*
 * Each test drives one chat job end to end. It logs into IM, queues messages through deliver and
 * backend replies through TestBackend.answer, and builds the view model or store. It then renders
 * the Compose page and waits for text or state. Requests the app sent are fetched with takenPath
 * and checked by path, method or body. A message delivered before the page is built serves as
 * history, while one delivered afterwards arrives live.
 */
package com.sh.mdchat

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.bean.NewMessageEvent
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.TestBackend
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.FriendConversationStore
import com.sh.mdchat.manager.IMBootstrap
import com.sh.mdchat.manager.IMManager
import com.sh.mdchat.manager.IMNewMessageDispatcher
import com.sh.mdchat.manager.MapChatRoomStore
import com.sh.mdchat.ui.component.CommonChatPage
import com.sh.mdchat.ui.page.AddMapChatRoomPage
import com.sh.mdchat.ui.page.MapChatRoomListPage
import com.sh.mdchat.ui.page.MapChatRoomPage
import com.sh.mdchat.viewmodel.AddMapChatRoomViewModel
import com.sh.mdchat.viewmodel.CommonChatIntent
import com.sh.mdchat.viewmodel.CommonChatViewModel
import com.sh.mdchat.viewmodel.MapChatRoomListViewModel
import com.sh.mdchat.viewmodel.MapChatRoomViewModel
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** One test per chat job, on the app's IM managers, the IM replacement and a MockWebServer backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobsTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Wraps the given room JSON objects in a single response page marked with hasNext false.
     */
    private fun roomList(vararg rooms: String) =
        """{"code":"0","message":"ok","data":{"hasNext":false,"records":[${rooms.joinToString(",")}]}}"""

    @Test
    fun appLoginLogsIntoImWithUserSigFromBackend() {
        TestBackend.answer("""{"code":"0","data":{"userSig":"sig-from-server"}}""")
        // install runs before loginSuccess. The login must then fetch a userSig from /im/usersig
        // and log IM in as the uid passed.
        IMManager.logout()
        IMBootstrap.install(RuntimeEnvironment.getApplication())

        LoginManager.loginSuccess(token = "t1", uid = "u-login")

        assertEquals("/im/usersig", takenPath("/im/usersig").path)
        waitMain("IM login") { IMManager.imLoginState.value }
        assertEquals("u-login", V2TIMManager.getInstance().loginUser)

        // The app's logout handler also logs IM out, which leaves no login user.
        LoginManager.imLogoutHandler!!.invoke()
        assertEquals(null, V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun mapChatRoomShowsGroupHistory() {
        imLogin("u-room")
        // This group message is delivered before the page exists, so it must appear as history.
        deliver("alice", "Alice", "welcome to map one", groupId = "g-one")
        TestBackend.answer(roomList("""{"id":"r1","mapId":"m1","imGroupId":"g-one","name":"Map One"}"""))
        // Index 0 refers to the only room in the list, whose group is g-one.
        val model = MapChatRoomViewModel(MapChatRoomStore(ChatRepository()), SavedStateHandle(mapOf("index" to 0)))
        val owner = ChatViewModelOwner("", "group_g-one")

        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                MapChatRoomPage(rememberNavController(), model)
            }
        }

        // Waits for the list answer to select the room before looking for its history and the
        // sender's nickname.
        compose.waitFor("room selected") { model.viewStates.currentMapChatRoom?.imGroupId == "g-one" }
        compose.waitForText("welcome to map one")
        compose.onNodeWithText("Alice").assertExists()
    }

    @Test
    fun sentTextShowsInChatAndFriendConversationWithReadState() {
        imLogin("u-send")
        TestBackend.answer("""{"code":"0","data":{"hasNext":false,"records":[{"userId":"fiona","nickname":"Fiona","online":true}]}}""")
        val store = FriendConversationStore(MineRepository())
        val vm = CommonChatViewModel("c2c_fiona", ChatRepository(), SavedStateHandle())
        compose.setContent {
            CommonChatPage("c2c_fiona", vm)
        }

        vm.dispatch(CommonChatIntent.SendChatMessage("see you at the map"))
        compose.onNodeWithText("see you at the map").assertExists()

        store.initIfNeeded()
        compose.waitFor("friend list") { store.uiState.refreshed }
        val sent = store.uiState.conversations.single()
        // The conversation carries the friend's nickname, the sent text as its last message hint
        // and an unread count of 0 for the user's own message.
        assertEquals(listOf("Fiona", "see you at the map", "0"), listOf(sent.nickname, sent.lastMessageHint, "${sent.unreadCount}"))
        // Only the part before '?' is compared, so query parameters do not affect the check.
        assertEquals("/friend/list", takenPath("/friend/list").path!!.substringBefore('?'))

        // Fiona answers while the chat is open: the list marks it read at once.
        deliver("fiona", "Fiona", "on my way")
        compose.onNodeWithText("on my way").assertExists()
        compose.waitFor("read mark") { store.uiState.conversations.single().lastMessageHint == "on my way" }
        // The chat is open, so the count stays 0 even though this message came from Fiona.
        assertEquals(0, store.uiState.conversations.single().unreadCount)
    }

    @Test
    fun incomingMessageWhileScrolledUpShowsNewMessageBadge() {
        imLogin("u-recv")
        // Thirty history lines make the list long enough to scroll away from its newest end.
        repeat(30) { deliver("bob", "Bob", "old line $it", groupId = "g-recv") }
        TestBackend.answer("""{"code":"0","data":{"chatMuted":false}}""")
        val events = mutableListOf<NewMessageEvent>()
        IMNewMessageDispatcher.init()
        // Dispatchers.Unconfined runs the collector at once, up to its first suspension, so it is
        // already subscribed when the message below arrives. first() takes one event and ends the
        // collection.
        CoroutineScope(Dispatchers.Unconfined).launch { events += IMNewMessageDispatcher.newMessageFlow.first() }
        val owner = ChatViewModelOwner("group_g-recv")
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                CommonChatPage("group_g-recv")
            }
        }
        compose.waitForText("old line 29")

        // Scrolling to item 25 moves the list away from its newest end before the new message
        // arrives.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(25)
        compose.waitForIdle()
        deliver("bob", "Bob", "fresh news", groupId = "g-recv")

        // The badge counts the one new message, and clicking it brings the new line into view.
        compose.onNodeWithText("1 条消息").assertExists().performClick()
        compose.onNodeWithText("fresh news").assertExists()
        assertEquals(listOf("bob", "g-recv", "fresh news"), events.single().let { listOf(it.sender, it.groupID, it.text) })
    }

    @Test
    fun banStatusMutesTheChatInput() {
        imLogin("u-mute")
        // Answers the ban-status request with chatMuted true, so the page must show the muted
        // notice.
        TestBackend.answer("""{"code":"0","data":{"chatMuted":true}}""")
        val owner = ChatViewModelOwner("group_g-mute")
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                CommonChatPage("group_g-mute")
            }
        }

        assertEquals("/user/ban-status", takenPath("/user/ban-status").path)
        compose.waitForText("您已被禁言，不可发送消息")
    }

    @Test
    fun joinFollowedMapChatRoomAddsItAndGoesBack() {
        imLogin("u-join")
        TestBackend.answer(roomList("""{"id":"m2","mapId":"m2","imGroupId":"g-two","name":"Map Two","popularityScore":5}"""))
        val store = MapChatRoomStore(ChatRepository())
        val vm = AddMapChatRoomViewModel(ChatRepository(), store, SavedStateHandle())
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { Text("home") }
                composable("add") { AddMapChatRoomPage(nav, vm) }
            }
            // The add page is pushed on top of home once composed, so leaving it has a destination
            // to return to.
            LaunchedEffect(Unit) { nav.navigate("add") }
        }
        // The followed-room list is requested with a page size of 20.
        assertEquals("/map/follow/chatroom?size=20", takenPath("/map/follow/chatroom").path)
        compose.waitForText("5热度")

        compose.onNodeWithText("Map Two").performClick()

        val join = takenPath("/user/chatroom")
        // Clicking a room posts a join request whose JSON body names the map.
        assertEquals("POST" to """{"mapId":"m2"}""", join.method to join.body.readUtf8())
        // After the join, the page returns to home and the store holds the joined room.
        compose.waitForText("home")
        compose.waitFor("room added") { store.uiState.mapRooms.map { it.name } == listOf("Map Two") }
    }

    @Test
    fun mapChatRoomListShowsUnreadAndPinsRoom() {
        imLogin("u-list")
        // This message, delivered before the list loads, must become the room's unread preview.
        deliver("carol", "Carol", "anyone here?", groupId = "g-list")
        TestBackend.answer(roomList("""{"id":"r9","mapId":"m9","imGroupId":"g-list","name":"Map Nine","pinned":false}"""))
        val vm = MapChatRoomListViewModel(MapChatRoomStore(ChatRepository()))
        compose.setContent {
            MapChatRoomListPage(rememberNavController(), vm)
        }
        // The row's preview combines the unread count, the sender's nickname and the text.
        compose.waitForText("[1条]Carol:anyone here?")

        // A long press opens the room's menu, and the clicked item sends the pin request.
        compose.onNodeWithText("Map Nine").performTouchInput { longClick() }
        compose.onNodeWithText("置顶").performClick()
        compose.waitForIdle()

        val pin = takenPath("/user/chatroom/r9/pin")
        // Pinning sends a PUT to the room's pin path with pinned=true in the query.
        assertEquals("PUT /user/chatroom/r9/pin?pinned=true", "${pin.method} ${pin.path}")
    }
}
