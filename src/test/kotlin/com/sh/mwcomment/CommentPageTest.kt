/*
 * Robolectric tests that drive CommentPage through its CommentViewModel and check both the view
 * state and the HTTP requests the app sends. setUp installs a backend handler that records every
 * request and answers the root list, a single root and new posts with canned JSON, stores user u1
 * as signed in, builds the view model for source 42, composes the page in a NavHost and waits for
 * the first comment to render. The tests dispatch intents with send, poll in real time with await,
 * and read the requests sent since the last check with sent, which also empties the record.
 */
package com.sh.mwcomment

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.sh.bridge.consts.ReportReason
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.comment.CommentRepository
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.CacheUserInfo
import com.sh.commondata.TestBackend
import com.sh.baseui.registerComposeHostActivity
import com.sh.core.spreference.SPreference
import com.sh.mwcomment.consts.PublishCommentFrom
import com.sh.mwcomment.ui.page.CommentPage
import com.sh.mwcomment.viewmodel.CommentUiIntent
import com.sh.mwcomment.viewmodel.CommentViewModel
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentPageTest {
    /**
     * Wrapped by the RuleChain below, so the host activity rule runs first.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    private lateinit var vm: CommentViewModel

    /**
     * The server thread adds requests while the test thread reads them, so the list is
     * synchronized and every copy or scan also locks it.
     */
    private val requests = java.util.Collections.synchronizedList(mutableListOf<RecordedRequest>())

    @Before
    fun setUp() {
        TestBackend.answer { request ->
            requests.add(request)
            when {
                // startsWith lets a query string follow the path.
                request.method == "GET" && request.path!!.startsWith("/comment/1/42/root") -> ROOTS
                request.method == "GET" && request.path!!.startsWith("/comment/root/one") ->
                    """{"code":"0","data":{"commentId":"c1","userId":"u1","content":"first comment","liked":false,"beLikedCount":2}}"""
                // The id comes from the request's sequence number, so each post on this server
                // gets a different comment id.
                request.method == "POST" && request.path == "/comment" ->
                    """{"code":"0","data":{"commentId":"n${request.sequenceNumber}","userId":"u1","userName":"me","content":"new one"}}"""
                else -> """{"code":"0","message":"ok","data":{}}"""
            }
        }
        // The signed-in user owns comment c1.
        var user by SPreference(SPKeys.USER.key, "")
        // The stored user's uid equals c1's userId in ROOTS, which is what makes c1 count as the
        // user's own comment.
        user = Gson().toJson(CacheUserInfo(uid = "u1"))
        // The id argument 42 is the source whose root list the page loads.
        vm = CommentViewModel(CommentRepository(), CommonRepository(), SavedStateHandle(mapOf("id" to "42")))
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "article") {
                composable("article") { CommentPage(nav, commentVm = vm) }
            }
        }
        // setUp returns only once the first root comment is on screen.
        await { compose.onAllNodesWithText("first comment").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The requests the app sent since the last call. */
    private fun sent(): List<RecordedRequest> {
        compose.waitForIdle()
        // Copying and clearing under one lock means no request added in between is lost.
        return synchronized(requests) { requests.toList().also { requests.clear() } }
    }

    /**
     * Waits in real time: the answers come from the server's thread, while the compose clock
     * under Robolectric is not the wall clock.
     */
    private fun await(condition: () -> Boolean) {
        // 250 tries with a 20 ms sleep each give about 5 seconds, plus the idle time of each pass.
        repeat(250) {
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("the app did not get there in 5 s")
    }

    /**
     * With the default condition, send returns after a single idle pass.
     */
    private fun send(intent: com.sh.core.base.IUiIntent, until: () -> Boolean = { true }) {
        // Dispatches on the UI thread once compose is idle.
        compose.runOnIdle { vm.dispatch(intent) }
        await(until)
    }

    @Test
    fun threadListsPostsRepliesLikesDeletesAndReports() {
        // The first call also returns the requests made while setUp loaded the page.
        val opened = sent()
        assertTrue(opened.any { it.method == "GET" && it.path!!.startsWith("/comment/1/42/root") })
        compose.onNodeWithText("a reply", substring = true).assertExists()

        // A new root comment is posted and shown on top.
        send(CommentUiIntent.ShowInputComment(PublishCommentFrom.ROOT, null, null, ""))
        // Two roots from ROOTS plus the new one make three.
        send(CommentUiIntent.PublishComment("new one")) { vm.viewStates.rootList?.size == 3 }
        val post = sent().single { it.method == "POST" }
        assertEquals("/comment", post.path)
        // The body must carry the typed text and the source id from the saved state.
        assertTrue(post.body.readUtf8().let { it.contains("\"content\":\"new one\"") && it.contains("\"sourceId\":\"42\"") })
        compose.onNodeWithText("new one").assertExists()

        // A reply under c2 carries its id.
        send(CommentUiIntent.ShowInputComment(PublishCommentFrom.ROOT_REPLY, null, "c2", "ann"))
        send(CommentUiIntent.PublishComment("hi ann")) { !vm.viewStates.showInputComment }
        // single fails if anything besides the reply post was sent.
        assertTrue(sent().single().body.readUtf8().contains("\"replyCommentId\":\"c2\""))

        // Like c2, after c1's replies were opened and closed: c1 keeps its like.
        send(CommentUiIntent.ShowChildCommentsDialog("c1")) {
            // Waits both for the dialog's parent to be c1 and for the request for c1's sub
            // comments to be recorded.
            vm.viewStates.parentComment?.commentId == "c1" && synchronized(requests) { requests.any { "/c1/sub" in it.path!! } }
        }
        send(CommentUiIntent.CloseChildCommentsDialog)
        // Discards the requests made by opening and closing the dialog, so the like request is the
        // only one left.
        sent()
        val c2 = vm.viewStates.rootList!!.first { it.commentId == "c2" }
        send(CommentUiIntent.Like(c2)) { vm.viewStates.rootList!!.first { it.commentId == "c2" }.liked == true }
        // Exactly one PUT must follow the like.
        assertEquals("PUT /like/126/c2/1", sent().single().let { "${it.method} ${it.path}" })
        assertEquals(false, vm.viewStates.parentComment?.liked)

        // Own comment c1: the menu offers delete, which removes it.
        send(CommentUiIntent.ShowBottomMenuDialog(null, vm.viewStates.rootList!!.first { it.commentId == "c1" }))
        // The delete entry appears because c1 belongs to the signed-in user.
        compose.onNodeWithText("删除").performClick()
        await { vm.viewStates.rootList!!.none { it.commentId == "c1" } }
        assertEquals("DELETE /comment/c1", sent().single().let { "${it.method} ${it.path}" })
        compose.onNodeWithText("first comment").assertDoesNotExist()

        // Someone else's comment: report it.
        send(CommentUiIntent.ShowBottomMenuDialog(null, vm.viewStates.rootList!!.first { it.commentId == "c2" }))
        // Opens the report dialog from the menu before the report intent is sent.
        compose.onNodeWithText("举报").performClick()
        compose.waitForIdle()
        // Waits until sending the report closes the dialog.
        send(CommentUiIntent.Report(ReportReason.Spam)) { !vm.viewStates.showReportDialog }
        val report = sent().single()
        assertEquals("/report/community", report.path)
        // The report body must name c2 as its content id.
        assertTrue(report.body.readUtf8().contains("\"contentId\":\"c2\""))
    }

    @Test
    fun blankCommentIsRefusedAndNothingIsSent() {
        // Drops the requests made during setUp.
        sent()
        send(CommentUiIntent.ShowInputComment(PublishCommentFrom.ROOT, null, null, ""))
        // Whitespace-only text counts as blank.
        send(CommentUiIntent.PublishComment("   "))
        // Nothing reaches the server and the input stays open, so the refusal happens before any
        // request.
        assertTrue(sent().isEmpty())
        assertTrue(vm.viewStates.showInputComment)
        assertFalse(vm.viewStates.rootList!!.any { it.content.isNullOrBlank() })
    }

    companion object {
        /**
         * Two roots: c1, owned by u1, with one reply from u3 shown inline, and c2 from u2, named
         * ann, that the reply and report steps use.
         */
        private val ROOTS = """
            {"code":"0","message":"ok","data":{"nextFlag":"","sourceAllCommentCount":3,"records":[
              {"commentId":"c1","userId":"u1","userName":"me","content":"first comment","liked":false,"beLikedCount":2,
               "subCommentCount":1,"subComment":{"hasNext":false,"records":[{"commentId":"s1","userId":"u3","userName":"bob","content":"a reply"}]}},
              {"commentId":"c2","userId":"u2","userName":"ann","content":"second comment","liked":false,"beLikedCount":0}
            ]}}
        """.trimIndent()
    }
}
