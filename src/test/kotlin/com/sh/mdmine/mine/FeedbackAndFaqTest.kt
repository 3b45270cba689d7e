/*
 * Checks the help, FAQ and feedback view models and pages under Robolectric against a faked
 * server. Most tests set a path-to-reply handler with serve and build a view model with real
 * repositories. They then assert on the request lines in sent, the bodies in sentBodies and the
 * view state. The upload-failure test also starts its own MockWebServer as the storage endpoint
 * and points the sh.server.url system property at it. Its finally block clears the property and
 * shuts that server down. Events collects named bus events, so a test can wait for a toast and for
 * the loading dialog to close.
 */
package com.sh.mdmine.mine

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.Events
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.ToastData
import com.sh.mdmine.consts.FeedbackState
import com.sh.mdmine.ui.page.FeedbackDetailPage
import com.sh.mdmine.ui.page.FeedbackHistoryPage
import com.sh.mdmine.ui.page.HelpAndFeedbackPage
import com.sh.mdmine.viewmodel.FAQDetailViewModel
import com.sh.mdmine.viewmodel.FeedbackDetailIntent
import com.sh.mdmine.viewmodel.FeedbackDetailViewModel
import com.sh.mdmine.viewmodel.FeedbackHistoryViewModel
import com.sh.mdmine.viewmodel.FeedbackIntent
import com.sh.mdmine.viewmodel.FeedbackViewModel
import com.sh.mdmine.viewmodel.HelpAndFeedbackViewModel
import com.sh.mutimedia.viewmodel.ImageSelectorData
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Help and FAQ, sending feedback and following it up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class FeedbackAndFaqTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun helpListsTheFaqsOfTheFirstTypeAndTheDetailLoadsOne() {
        // Two FAQ types come back, and the question list must be requested for the first one, t1,
        // while the second only appears as a tab. Unlisted paths get null from the handler.
        serve { path, _ ->
            when (path) {
                "/faq/type/list" -> ok("""[{"id":"t1","name":"账号问题"},{"id":"t2","name":"充值问题"}]""")
                "/faq/list" -> ok("""[{"id":"q1","title":"How do I bind a phone?"}]""")
                "/faq/detail" -> ok("""{"id":"q1","title":"How do I bind a phone?","content":"<p>Open settings</p>"}""")
                else -> null
            }
        }
        val vm = HelpAndFeedbackViewModel(CommonRepository(), MineRepository(), SavedStateHandle())
        compose.show { HelpAndFeedbackPage(it, vm) }
        compose.shows("How do I bind a phone?")
        compose.onNodeWithText("充值问题").assertExists()
        assertTrue(sent.toString(), sent.contains("GET /faq/list?id=t1"))

        // No intent is dispatched: building FAQDetailViewModel with an id in its saved state is
        // enough to start the detail request, and the wait ends once content is filled.
        val detail = FAQDetailViewModel(MineRepository(), SavedStateHandle(mapOf("name" to "账号问题", "id" to "q1")))
        waitMain("detail") { detail.viewStates.content.isNotEmpty() }
        assertTrue(sent.toString(), sent.contains("GET /faq/detail?id=q1"))
    }

    @Test
    fun feedbackTooShortIsNotSent() {
        serve { _, _ -> ok("{}") }
        val vm = FeedbackViewModel(MineRepository(), SavedStateHandle())
        // The description "too short" is nine characters, and the view model must reject it before
        // any request is made.
        vm.dispatch(FeedbackIntent.SubmitResult("其他", "too short", emptyList(), null))
        compose.waitForIdle()
        // Nothing is sent in this case, so there is no state change to wait on. The test settles
        // for idle plus a short fixed pause before checking that no /customer/add POST was
        // recorded.
        Thread.sleep(200)
        assertTrue(sent.toString(), sent.none { it.startsWith("POST /customer/add") })
    }

    @Test
    fun feedbackWithoutMediaIsSent() {
        serve { _, _ -> ok("{}") }
        val vm = FeedbackViewModel(MineRepository(), SavedStateHandle())
        // The same call with a longer description and an empty media list goes straight to
        // /customer/add, with no upload step.
        vm.dispatch(FeedbackIntent.SubmitResult("其他", "the map stops loading at ninety percent", emptyList(), null))
        waitMain("feedback sent") { sent.any { it.startsWith("POST /customer/add") } }
    }

    @Test
    fun feedbackWhoseUploadFailsEndsTheLoadingAndSaysSo() {
        serve { _, _ -> ok("{}") }
        // The storage server answers /sign with a content signature and fails every other request
        // with 503. Signing therefore succeeds, but the upload itself fails.
        val store = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path!!.startsWith("/sign")) MockResponse().setBody(ok("""{"contentSign":"OSS key:sig1"}"""))
                    else MockResponse().setResponseCode(503)
            }
            start()
        }
        // Pointing sh.server.url at the mock sends the upload there rather than to the serve
        // handler. It is cleared in finally so later tests do not inherit it.
        System.setProperty("sh.server.url", store.url("/").toString())
        try {
            // Events is created before the dispatch, so the toast and the hide-loading event
            // raised during the failed upload are caught.
            val events = Events("Base.HideLoadingDialog", "Base.ShowToast")
            val shot = File(RuntimeEnvironment.getApplication().cacheDir, "shot.png")
            // A real 3 by 2 PNG is written to the cache dir, so the Uri given to the view model
            // points at a readable image file.
            shot.outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val vm = FeedbackViewModel(MineRepository(), SavedStateHandle())
            vm.dispatch(FeedbackIntent.SubmitResult("其他", "the map stops loading at ninety percent", listOf(ImageSelectorData(originalUri = Uri.fromFile(shot))), null))
            // The failure must come as an error toast with the upload-failed text. The loading
            // dialog must still be hidden afterwards, and the feedback itself must never be
            // posted.
            assertEquals(ToastData.Error("上传失败"), events.await("Base.ShowToast"))
            events.await("Base.HideLoadingDialog")
            assertTrue(sent.toString(), sent.none { it.startsWith("POST /customer/add") })
        } finally {
            System.clearProperty("sh.server.url")
            store.shutdown()
        }
    }

    @Test
    fun historyFiltersByStateAndCountsEachState() {
        serve { path, _ ->
            if (path == "/customer/search")
                // The counts are separate from the single record: total 4 splits into waiting 1,
                // processing 2 and completed 1. The processing tab label built from
                // processingCount therefore reads 2.
                ok("""{"pager":{"records":[{"id":"f1","description":"Cannot log in","state":1}],"hasNext":false},"total":4,"waiting":1,"processing":2,"completed":1}""")
            else null
        }
        val vm = FeedbackHistoryViewModel(MineRepository(), SavedStateHandle())
        compose.show { FeedbackHistoryPage(it, vm) }
        compose.shows(">> 查看详情")
        assertEquals(2, vm.viewStates.processingCount)
        compose.shows("处理中 2")
        // Clicking the processing tab starts a new search. Waiting on sentBodies rather than sent
        // shows that the state filter travels in the JSON body, not the query.
        compose.onNodeWithText("处理中 2").performClick()
        waitMain("filtered") { sentBodies.any { it.contains("\"state\"") } }
        assertEquals(FeedbackState.PROCESSING, vm.viewStates.selectState)
    }

    @Test
    fun feedbackDetailShowsTheThreadAndEndsIt() {
        // The detail reply lists the original feedback f1 first, then a reply f2 marked isCustomer
        // 1. lastCustomerReplyContent must pick up the text of f2.
        serve { path, _ ->
            when (path) {
                "/customer/get/detail" -> ok("""[{"id":"f1","description":"Cannot log in","state":1,"isReplied":1},{"id":"f2","description":"Try again please","isCustomer":1,"createTime":5}]""")
                else -> ok("{}")
            }
        }
        val vm = FeedbackDetailViewModel(MineRepository(), SavedStateHandle(mapOf("id" to "f1")))
        compose.show("/mine/Feedback?pageType={pageType}&id={id}&content={content}&time={time}") { FeedbackDetailPage(it, vm) }
        compose.shows("Try again please")
        assertEquals("Try again please", vm.viewStates.lastCustomerReplyContent)
        // EndFeedback sends a GET carrying the id from the saved state, f1, as its query
        // parameter.
        vm.dispatch(FeedbackDetailIntent.EndFeedback)
        waitMain("ended") { sent.contains("GET /customer/end?id=f1") }
    }
}
