package com.sh.mdchat

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.sh.commondata.TestBackend
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.manager.IMManager
import com.sh.mdchat.viewmodel.CommonChatViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The IM replacement is one in-memory server for the whole run, so every test logs in as its own
 * user and uses its own groups. Logging in goes through the app's IMManager.
 */
fun imLogin(userId: String) {
    IMManager.init(RuntimeEnvironment.getApplication())
    var done = false
    IMManager.login(userId, "sig-$userId", onSuccess = { done = true })
    check(done) { "IM login of $userId failed" }
}

/** Another user writes: a group message when [groupId] is given, else one to the logged-in user. */
fun deliver(sender: String, nick: String, text: String, groupId: String? = null, custom: String? = null): V2TIMMessage =
    V2TIMManager.getMessageManager().deliverIncomingMessage(sender, nick, groupId, if (custom == null) text else null, custom?.toByteArray())

/** Time allowed for an answer to come back (the shared build machine can be slow). */
const val WAIT = 15_000L

/** The next request to the backend whose path starts with [prefix]; others (logs) are skipped. */
fun takenPath(prefix: String): RecordedRequest {
    val end = System.currentTimeMillis() + WAIT
    while (true) {
        val request = runCatching { TestBackend.taken() }.getOrNull()
        if (request?.path?.startsWith(prefix) == true) return request
        check(System.currentTimeMillis() < end) { "no request to $prefix" }
    }
}

/** Runs the main looper until [condition] holds (answers arrive on IO threads, then hop to Main). */
fun waitMain(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + WAIT
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Lets compose settle and the main looper run until [condition] holds. */
fun ComposeContentTestRule.waitFor(what: String, condition: () -> Boolean) = waitMain(what) {
    waitForIdle()
    condition()
}

/** Waits until some node shows [text]. */
fun ComposeContentTestRule.waitForText(text: String) =
    waitFor(text) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/**
 * What Hilt gives the chat panel: CommonChatPage asks hiltViewModel for the CommonChatViewModel
 * keyed by its conversation, so the real view model and repository are put under that key first.
 */
class ChatViewModelOwner(vararg conversationIDs: String) : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    init {
        conversationIDs.forEach { id ->
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>) =
                    CommonChatViewModel(id, ChatRepository(), SavedStateHandle()) as T
            }
            ViewModelProvider(viewModelStore, factory)["CommonChatViewModel_$id", CommonChatViewModel::class.java]
        }
    }
}
