/*
 * Tests MapPointsLotteryPage against scripted lottery answers. The activity list names lottery L1,
 * whose detail gives a cost, a balance, a version and two prizes, and a broadcast line is also
 * served. serve takes the draw answer and the starting balance, so each test varies only those.
 * Tests tap a draw button, then check the draw request, the result dialog, the shortage dialog, or
 * that no draw was sent.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.sh.mdmap.ui.page.MapPointsLotteryPage
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The per-map points lottery: the prizes from the server, a draw and what the server answers to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class MapLotteryTest {
    private val compose = createAndroidComposeRule<MapTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    private val backend = MapBackend { compose.waitForIdle() }

    private fun waitShow(what: String, millis: Long = 5_000, done: () -> Boolean) =
        try { waitMain(what, millis, done) } catch (e: IllegalStateException) { throw AssertionError("$what not in: ${compose.screenTexts()}", e) }

    /**
     * count lets a check require a text to appear at least that many times.
     */
    private fun shows(text: String, count: Int = 1) =
        waitShow(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size >= count }

    /**
     * The draw answer is passed in whole, so a test can give an error envelope. balance is written
     * into the detail JSON.
     */
    private fun serve(draw: String, balance: Int = 100) = backend.serve { path ->
        when (path) {
            "/map/lottery" -> ok("""{"activities":[{"lotteryId":"L1","lotteryType":"1"}]}""")
            "/map/lottery/L1" -> ok("""{"id":"L1","lotteryType":"1","costValue":10,"balance":$balance,"remainingCount":5,
                "status":"1","version":3,"magicValue":5.0,"prizes":[
                {"prizeName":"GoldSword","rewardLevel":"1","rewardCount":1,"sort":1},
                {"prizeName":"Potion","rewardLevel":"4","rewardCount":2,"sort":2}]}""")
            "/map/lottery/broadcast" -> ok("""[{"userNickname":"Ann","rewardLevel":"1","prizeName":"GoldSword"}]""")
            "/map/lottery/draw" -> draw
            else -> null
        }
    }

    private fun showPage() {
        // The route id is the map whose lottery is loaded.
        val vms = MapViewModels(mapOf("id" to "m1", "name" to "Tower"))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                MapPointsLotteryPage(rememberNavController())
            }
        }
        // Both prize names confirm that the detail answer reached the prize grid.
        shows("GoldSword")
        shows("Potion")
    }

    @Test
    fun aDrawSendsTheLotteryAndShowsWhatTheServerAwarded() {
        // The new balance of 90 is the starting 100 minus the costValue of 10 for one draw.
        serve(ok("""{"rewards":[{"prizeName":"GoldSword","rewardLevel":"1","rewardCount":1}],"balance":90,"remainingCount":4,"magicValue":15.0}"""))
        showPage()
        compose.onNodeWithText("抽1次").performClick()
        val body = backend.request("POST", "/map/lottery/draw").body.readUtf8()
        // The draw body carries the lottery id, drawCount as a string, and the version 3 from the
        // detail answer.
        assertTrue(body, body.contains("\"lotteryId\":\"L1\"") && body.contains("\"drawCount\":\"1\"") && body.contains("\"version\":3"))
        // The wheel lands on the prize, then the result dialog lists it beside the grid's cell.
        waitShow("result dialog", 20_000) { compose.onAllNodesWithText("GoldSword").fetchSemanticsNodes().size >= 2 }
        // A substring match for the balance returned by the draw.
        shows("90")
    }

    @Test
    fun aTicketShortageFromTheServerOpensTheInsufficientDialog() {
        // An error envelope with code 19000 and null data, returned for the draw request.
        serve("""{"code":"19000","message":"抽奖券不足","data":null,"timestamp":1}""")
        showPage()
        compose.onNodeWithText("抽1次").performClick()
        // The draw request is still sent; the dialog is expected to follow from the server's code.
        backend.request("POST", "/map/lottery/draw")
        shows("地图积分不足")
    }

    @Test
    fun tooFewPointsForTheFiveDrawOpenTheDialogWithoutAskingTheServer() {
        // Five draws at the served costValue of 10 come to 50, more than the balance of 30.
        serve(ok("{}"), balance = 30)
        showPage()
        compose.onNodeWithText("抽5次").performClick()
        shows("地图积分不足")
        // The refusal happens in the page: no draw request is sent.
        assertTrue(backend.sent.none { it.requestUrl!!.encodedPath == "/map/lottery/draw" })
    }
}
