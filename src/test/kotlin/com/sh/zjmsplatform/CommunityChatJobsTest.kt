/*
 * Checks two community jobs in the app: deleting one reply from the replies list, and how the chat
 * room list shows the user's own last message. Each test starts at the main page with canned
 * answers, opens the screen, acts on it, and then checks the screen and the recorded requests.
 */
package com.sh.zjmsplatform

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.sh.mdchat.manager.IMManager
import com.sh.mdchat.manager.IMMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community's replies to me and the map chat rooms, in the real app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class CommunityChatJobsTest : AppJobsTest() {
    @Test
    fun confirmingTheDeleteOfAReplyClosesTheDialogAndDeletesThatReplyOnly() {
        // A reply template; format fills the id, the nickname and the content, in that order.
        val reply = """{"id":"%s","nickname":"%s","createTime":1,"contentType":"2","content":"%s","reply":{"content":"mine"}}"""
        jobs.startToMainPage("comment/replied" to """{"records":[${reply.format("c1", "Ann", "nice map")},${reply.format("c2", "Ben", "agreed")}]}""")
        jobs.open("/community/CommunityActionRecord?index=2", "Ann")
        // This clicks the clickable node beside the first reply's nickname, which opens the delete
        // confirmation.
        jobs.click(hasClickAction() and hasAnySibling(hasText("Ann")))
        app.click("确定")
        assertTrue(jobs.sentTo("DELETE comment/c1"))
        assertTrue(app.texts().toString(), app.settle { !app.shows("确定删除该点评？") && !app.shows("Ann") })
        assertTrue(app.shows("Ben"))
        // A count of one shows that the second reply was not deleted as well.
        assertEquals(1, jobs.sent.count { it.startsWith("DELETE comment/") })
    }

    @Test
    fun ownLastMessageInTheChatRoomListShowsTheSendersName() {
        jobs.startToMainPage(
            "im/usersig" to """{"userSig":"sig-20001"}""",
            "user/chatroom/list" to """{"hasNext":false,"records":[{"id":"r9","mapId":"m9","imGroupId":"g-own","name":"Map Own"}]}"""
        )
        // The test waits for the IM login state before sending the group message into g-own.
        assertTrue(app.settle { IMManager.imLoginState.value })
        IMMessageManager.sendGroupTextMessage("大家好", "g-own")
        app.click("圈子")
        app.click("聊天室")
        assertTrue(app.texts().toString(), app.settle { app.shows("20001:大家好") })
        // A "null:" prefix would mean that the sender's name was missing from the list item.
        assertFalse(app.shows("null:"))
    }
}
