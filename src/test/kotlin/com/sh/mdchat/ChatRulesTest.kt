/*
 * Drives the chat managers, view models and conversation store against the in-memory IM server and
 * the test backend. Each test uses its own user and groups so that state other tests leave on the
 * shared server cannot interfere. Each test logs in through imLogin and builds the view model,
 * entry or store under test. It then triggers sends through IMMessageManager or incoming messages
 * through deliver, and pumps the main looper with waitMain until the state shows the result. View
 * models take conversation IDs with a group_ or c2c_ prefix, while deliver takes a bare group ID.
 */
package com.sh.mdchat

import android.app.Application
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdchat.di.chat.ChatEntryImpl
import com.sh.mdchat.manager.FriendConversationStore
import com.sh.mdchat.manager.IMManager
import com.sh.mdchat.manager.IMMessageManager
import com.sh.mdchat.viewmodel.ChatItem
import com.sh.mdchat.viewmodel.IMMessageListViewModel
import com.tencent.imsdk.v2.V2TIMManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the chat jobs rest on: send limits, login guards, custom messages, unread lookups. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRulesTest {

    @Test
    fun secondSendWithinASecondIsRefusedWithLocalNotice() {
        imLogin("u-fast")
        // The view model is created before any send, so both the sent item and the refused one
        // reach its list.
        val vm = IMMessageListViewModel("group_g-fast")

        // The assertion on first below only holds if this refused empty text does not start the
        // one-per-second clock, since "one" follows at once.
        assertEquals("", IMMessageManager.sendTextMessage("group_g-fast", ""))
        val first = IMMessageManager.sendTextMessage("group_g-fast", "one")
        val second = IMMessageManager.sendTextMessage("group_g-fast", "two")

        // A sent message is expected to return a non-empty result and the refused one an empty
        // string. Pairing them in one list reports both in a single failure.
        assertEquals(listOf(true, ""), listOf(first.isNotEmpty(), second))
        // Two items are expected: "one" and a local system notice in place of "two". The refused
        // text itself never enters the list.
        waitMain("both items") { vm.messages.value.size == 2 }
        // Each item is read as a text message's text or else cast to a system message, so any
        // other item kind fails the test with a cast error.
        val shown = vm.messages.value.map { (it as? ChatItem.Text)?.msg?.textElem?.text ?: (it as ChatItem.SystemMessage).text }
        assertEquals(listOf("one", "操作太频繁，请稍后再试"), shown)
    }

    @Test
    fun loginWithoutUserIdFailsBeforeTheSdk() {
        var error: Pair<Int, String?>? = null
        // The error is read right after login returns, so an empty userId must fail synchronously
        // with code -1 before the SDK is reached.
        IMManager.login("", "sig", onError = { code, desc -> error = code to desc })
        assertEquals(-1 to "userId is empty", error)
    }

    @Test
    fun shareRoomCardTakesPlayerCountsFromExtensions() {
        imLogin("u-share")
        val vm = IMMessageListViewModel("group_g-share")

        IMMessageManager.sendShareRoomMessage("group_g-share", RoomInfo(id = "room1", mapId = "m1", name = "Room A", playerCount = 2, playerMax = 4))
        waitMain("share card") { vm.messages.value.isNotEmpty() }
        // single() also checks that the share produced exactly one item, the card, with counts 2
        // of 4.
        val card = vm.messages.value.single() as ChatItem.ShareRoom
        assertEquals(listOf("Room A", 2, 4), listOf(card.info.name, card.info.playerCount, card.info.playerMax))

        // Updating by the card's message ID must change the item already listed, from 2 to 3
        // players, without adding a second one.
        IMMessageManager.updateShareRoomPlayers(card.msg.msgID, 3, 4)
        waitMain("new count") { (vm.messages.value.single() as ChatItem.ShareRoom).info.playerCount == 3 }
    }

    @Test
    fun muteSignalIsNotListedButSystemNoticeIs() {
        imLogin("u-signal")
        val vm = IMMessageListViewModel("group_g-signal")
        val mutes = mutableListOf<Boolean>()
        // An Unconfined launch runs the collector at once on this thread, so it is subscribed
        // before the deliveries below.
        CoroutineScope(Dispatchers.Unconfined).launch { vm.muteStatusChangeEvent.collect { mutes += it } }

        // A custom message's JSON type selects its handling: muteStatusChanged must surface only
        // on muteStatusChangeEvent, while sysMsg must become a listed notice.
        deliver("admin", "Admin", "", groupId = "g-signal", custom = """{"type":"muteStatusChanged","body":{"status":true}}""")
        deliver("admin", "Admin", "", groupId = "g-signal", custom = """{"type":"sysMsg","body":{"content":"Be kind"}}""")

        // Neither check pumps the looper, so both the event and the notice must be delivered
        // synchronously.
        assertEquals(listOf(true), mutes)
        assertEquals(listOf("Be kind"), vm.messages.value.map { (it as ChatItem.SystemMessage).text })
    }

    @Test
    fun chatEntryCountsUnreadByGroupOrConversationIdAndMarksRead() {
        imLogin("u-entry")
        // The group message arrives before the entry is built, so its unread count of 1 is already
        // in place.
        deliver("dan", "Dan", "ping", groupId = "g-entry")
        val entry = ChatEntryImpl()

        // The bare group ID and the group_-prefixed conversation ID must resolve to the same
        // conversation and both count 1.
        assertEquals(listOf(1, 1), runBlocking { listOf(entry.getGroupUnreadCount("g-entry"), entry.getGroupUnreadCount("group_g-entry")) })
        assertEquals(true, runBlocking { entry.markGroupConversationRead("g-entry") })
        assertEquals(0, runBlocking { entry.getGroupUnreadCount("g-entry") })
    }

    @Test
    fun failedOneToOneHistoryLeavesOlderPagesToLoad() {
        imLogin("u-hist")
        // Logging out of the SDK after login makes the one-to-one history fetch fail. The view
        // model must stop loading yet keep hasMoreOlder true.
        V2TIMManager.getInstance().logout(null)
        val vm = IMMessageListViewModel("c2c_peer-hist")

        waitMain("history fetch") { !vm.isLoadingOlder.value }
        assertTrue(vm.hasMoreOlder.value)
    }

    @Test
    fun conversationArrivingDuringARefreshStaysListed() {
        imLogin("u-race")
        val release = CountDownLatch(1)
        var asked = false
        // The friend list request blocks until release opens, for at most WAIT milliseconds, and
        // every request is then answered with an empty page.
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/friend/list")) { asked = true; release.await(WAIT, TimeUnit.MILLISECONDS) }
            """{"code":"0","data":{"hasNext":false,"records":[]}}"""
        }
        val store = FriendConversationStore(MineRepository())

        store.initIfNeeded()
        // Waiting for asked puts the refresh mid-flight before the message lands.
        waitMain("friend list asked") { asked }
        // Without a groupId, deliver sends to the logged-in user, which must open a conversation
        // with nia while the refresh is still blocked.
        deliver("nia", "Nia", "hi there")
        waitMain("new conversation") { store.uiState.conversations.isNotEmpty() }
        // Releasing the request lets the refresh finish with an empty list. The conversation that
        // arrived meanwhile must survive that empty result.
        release.countDown()
        waitMain("refresh done") { store.uiState.refreshed }

        assertEquals(listOf("nia"), store.uiState.conversations.map { it.userId })
    }
}
