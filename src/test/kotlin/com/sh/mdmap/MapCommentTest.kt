/*
 * Drives the map review screens in Robolectric. Each test scripts server answers through
 * MapBackend and composes a page inside MapTestActivity, with view models from MapViewModels. It
 * then acts on the UI and checks the recorded HTTP requests, the toasts or the view-model state.
 * Waits go through waitMain, which pumps the main looper while answers come back on other threads.
 * The detail test skips Compose and drives MapCommentDetailViewModel through intents. The rules
 * and the backend are instance fields, so each test method starts with a fresh activity and an
 * empty request log.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.commondata.api.map.MapRepository
import com.sh.mdmap.ui.page.MapCommentPage
import com.sh.mdmap.ui.page.MapCommentPublishPage
import com.sh.mdmap.viewmodel.MapCommentDetailIntent
import com.sh.mdmap.viewmodel.MapCommentDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Map reviews: writing (score + text) and editing one, the refused ones, the list tab and a review's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class MapCommentTest {
    private val compose = createAndroidComposeRule<MapTestActivity>()

    /**
     * registerMapTestActivity is the outer rule, so the activity is in the shadow package manager
     * before the compose rule launches it. Its after() idles the main looper only once the compose
     * rule has finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    /**
     * Passing waitForIdle as the tick keeps composition and effects running while backend.request
     * polls for a call.
     */
    private val backend = MapBackend { compose.waitForIdle() }

    /**
     * waitMain signals a timeout with IllegalStateException; rethrowing it as AssertionError fails
     * the test with every text on screen in the message.
     */
    private fun waitShow(what: String, millis: Long = 5_000, done: () -> Boolean) =
        try { waitMain(what, millis, done) } catch (e: IllegalStateException) { throw AssertionError("$what not in: ${compose.screenTexts()}", e) }

    /**
     * Matching is by substring, so a label is also found inside a longer text.
     */
    private fun shows(text: String) =
        waitShow(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun showPublish(args: Map<String, Any?>) {
        // The fixed route arguments sit on the left of the map sum, so a key in args, such as
        // commentId, is added or wins over them.
        val vms = MapViewModels(mapOf("id" to "m1", "name" to "Tower", "image" to "") + args)
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { MapCommentPublishPage(rememberNavController()) }
        }
        // Waiting for the publish button's text ensures the page has composed before any rating or
        // typing.
        shows("发布")
    }

    /** Taps the rating bar (five 20dp stars, 10dp apart, 27dp above the verdict text) on star [star]. */
    private fun rate(star: Int) {
        val verdict = compose.onNodeWithText("点击星星评分").fetchSemanticsNode().boundsInRoot
        // boundsInRoot is in pixels, so every dp offset below is scaled by the density.
        val dp = compose.activity.resources.displayMetrics.density
        // Star 3 sits on the verdict's horizontal centre, and each step is one 30dp pitch (a 20dp
        // star plus a 10dp gap). So rate(4) aims 30dp right of it and rate(1) 60dp left, and the
        // tap is then shifted a further 5dp right.
        val centerX = verdict.center.x + (star - 3) * 30 * dp
        // 37dp above the verdict's top is the vertical middle of a 20dp star whose bottom lies
        // 27dp above it.
        val y = verdict.top - 37 * dp
        compose.onRoot().performTouchInput { click(Offset(centerX + 5 * dp, y)) }
    }

    @Test
    fun aReviewWithAScoreAndTextIsSaved() {
        // A null answer for every path means each call gets an empty ok envelope.
        backend.serve { null }
        // Toasts are collected only from this point on, so the list has to exist before the
        // publish tap.
        val shown = toasts()
        showPublish(emptyMap())
        rate(4)
        shows("比较推荐")
        compose.onNode(hasSetTextAction()).performTextReplacement("节奏紧凑的守塔地图")
        compose.onNodeWithText("发布").performClick()
        // request waits up to ten seconds for the first POST to this path and returns it with its
        // body.
        val body = backend.request("POST", "/map/comment/save").body.readUtf8()
        // The assertion expects the four-star tap to arrive as score 8, together with the typed
        // text and the route's map id. The body doubles as the failure message.
        assertTrue(body, body.contains("\"score\":8") && body.contains("节奏紧凑的守塔地图") && body.contains("\"mapId\":\"m1\""))
        waitMain("saved toast") { "点评成功" in shown }
    }

    @Test
    fun aReviewWithoutScoreOrWithTooShortTextIsRefused() {
        backend.serve { null }
        val shown = toasts()
        showPublish(emptyMap())
        // Text is entered while no star has been tapped, so the first refusal is for the missing
        // score.
        compose.onNode(hasSetTextAction()).performTextReplacement("节奏紧凑的守塔地图")
        compose.onNodeWithText("发布").performClick()
        waitMain("score toast") { "请给游戏打个分吧~" in shown }
        // Taps on the same button closer than 500 ms (wall clock) apart are dropped.
        Thread.sleep(600)
        rate(5)
        // Now that a score is given, a two-character text triggers the length refusal instead.
        compose.onNode(hasSetTextAction()).performTextReplacement("好玩")
        compose.onNodeWithText("发布").performClick()
        waitMain("length toast") { "点评内容需超过6个字" in shown }
        // No request under /map/comment/ was sent, so both refusals happen before any network
        // call.
        assertTrue(backend.sent.none { it.requestUrl!!.encodedPath.startsWith("/map/comment/") })
    }

    @Test
    fun editingLoadsTheOwnReviewAndUpdatesIt() {
        // The info answer holds the review that the edit is expected to load: score 6 and its
        // text.
        backend.serve { path -> if (path == "/map/comment/info") ok("""{"id":"c1","score":6,"comment":"还不错的地图"}""") else null }
        showPublish(mapOf("commentId" to "c1"))
        // Both the verdict for score 6 and the stored text must show before publishing, so the
        // update carries the loaded values.
        shows("一般般")
        shows("还不错的地图")
        compose.onNodeWithText("发布").performClick()
        // An edit goes to the update path, not save, and carries commentId with the unchanged
        // score.
        val body = backend.request("POST", "/map/comment/update").body.readUtf8()
        assertTrue(body, body.contains("\"commentId\":\"c1\"") && body.contains("\"score\":6"))
    }

    @Test
    fun theCommentTabListsReviewsAndSwitchesTheirOrder() {
        // A single page of reviews with hasNext false.
        backend.serve { path ->
            if (path == "/map/comment/list") ok("""{"records":[{"id":"c1","comment":"wonderful towers","score":8,
                "userInfo":{"nickname":"Ann"}}],"current":1,"hasNext":false}""") else null
        }
        // There are no route arguments: the page's own parameters reach MapCommentViewModel
        // through the creation callback in MapViewModels.
        val vms = MapViewModels()
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                MapCommentPage(rememberNavController(), false, "Tower", "", "m1", 0L,
                    MapCommentBean(commentCount = 1, averageScore = 8.0, reviewNum = 1))
            }
        }
        shows("wonderful towers")
        shows("8.0")
        // The first list request shows which sortType the page starts with, and it must carry the
        // map id given to the page.
        val sort = backend.request("GET", "/map/comment/list").requestUrl!!
        assertEquals("m1", sort.queryParameter("mapId"))
        // Clearing leaves only the requests sent after the tap to be checked.
        backend.sent.clear()
        // The label is picked from the starting sortType: "0" leads to tapping 最新, and anything
        // else to 最热. So the test holds whichever order is the default.
        compose.onNodeWithText(if (sort.queryParameter("sortType") == "0") "最新" else "最热").performClick()
        // Any request with a different sortType shows that the tap reloaded the list in the other
        // order.
        waitMain("reordered list") { backend.sent.any { it.requestUrl!!.queryParameter("sortType") != sort.queryParameter("sortType") } }
    }

    @Test
    fun aReviewsDetailLoadsAndItsOwnerCanDeleteIt() {
        backend.serve { path ->
            if (path == "/map/comment/info") ok("""{"id":"c1","userId":"u1","mapId":"m1","comment":"wonderful towers","score":8,
                "likeNum":3,"mapInfo":{"mapName":"Tower"},"userInfo":{"nickname":"Ann"}}""") else null
        }
        // The view model is built directly, without a page; its review id comes from the
        // SavedStateHandle, and the test expects it to ask for the review by itself.
        val vm = MapCommentDetailViewModel(MapRepository(), CommonRepository(), SavedStateHandle(mapOf("id" to "c1")))
        // The nested mapInfo and userInfo of the info answer must also be mapped into viewStates,
        // as the next two assertions check.
        waitMain("detail") { vm.viewStates.comment == "wonderful towers" }
        assertEquals("Tower", vm.viewStates.mapName)
        assertEquals("Ann", vm.viewStates.nickname)
        vm.dispatch(MapCommentDetailIntent.Delete)
        // Delete is expected as a DELETE request that carries the id as a commentId query
        // parameter.
        assertEquals("c1", backend.request("DELETE", "/map/comment/delete").requestUrl!!.queryParameter("commentId"))
        // The test waits for closePage after the delete call has been answered.
        waitMain("page closes") { vm.viewStates.closePage }
    }
}
