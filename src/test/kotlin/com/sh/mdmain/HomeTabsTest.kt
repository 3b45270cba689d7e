/*
 * Drives the portrait home page, the test-map hall and the rank list against canned server
 * answers, checking both what reaches the screen and which requests the app sent. Each test first
 * installs its answers with serve, which also clears sent and sentBodies. It then composes a page
 * through show and waits with shows or waitMain, because answers come back on IO threads and only
 * land once the main looper runs. Paths a test's lambda does not match get an empty-object
 * envelope, so a page's other calls still succeed.
 */
package com.sh.mdmain

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.sh.commondata.api.main.MainRepository
import com.sh.mdmain.ui.page.HomeRankListPage
import com.sh.mdmain.ui.page.HomeV2Page
import com.sh.mdmain.ui.page.TestMapHallPage
import com.sh.mdmain.viewmodel.TestMapHallViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The portrait home tab and its sub-tabs, each against the server's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainTestApp::class)
class HomeTabsTest {
    private val compose = createAndroidComposeRule<MainTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMainTestActivity()).around(compose)

    @Test
    fun homeShowsTipsAndRecommendedMapsAndOpensSearchWithTheTips() {
        serve { path, _ ->
            when (path) {
                "/search/default/tips" -> ok("""[{"name":"tipA"},{"name":"tipB"}]""")
                "/remind/badge/center" -> ok("""{"notificationCenterUnreadCount":2}""")
                "/banner/banner" -> ok("""[{"id":"b1","imgUrl":"b.png"}]""")
                "/kingkong" -> ok("""[{"name":"k1","imgUrl":"k.png"}]""")
                "/map/index" -> ok("""{"records":[{"id":"m1","name":"Rec Map","description":"a fine map"}]}""")
                else -> null
            }
        }
        // The search route pattern is added as a destination that only prints its name, so
        // navigating to it can be seen; nav is a getter because the controller only exists once
        // setContent has composed.
        val nav = compose.show("/main/SearchMain?index={index}&data={data}") { HomeV2Page(it) }
        compose.shows("Rec Map")
        compose.shows("tipA")
        compose.onNodeWithText("a fine map").assertExists()
        // sent keeps the raw path with its query, so these strings must match exactly: banner and
        // kingkong carry location=0, and the map list asks for its first page with an empty
        // nextFlag and size 10.
        listOf("GET /search/default/tips", "GET /remind/badge/center", "GET /banner/banner?location=0",
            "GET /kingkong?location=0", "GET /map/index?nextFlag=&size=10").forEach {
            assertTrue("$it in $sent", sent.contains(it))
        }

        // The search bar hands every tip and the shown one to the search page.
        compose.onNodeWithText("tipA").performClick()
        // The placeholder text proves navigation reached the search destination.
        compose.shows("page /main/SearchMain?index={index}&data={data}")
        // Reads the arguments from the current back stack entry: data joins every tip with commas,
        // and index "0" is the position of tipA, the tip shown in the bar.
        val args = nav().currentBackStackEntry!!.arguments!!
        assertEquals("tipA,tipB", args.getString("data"))
        assertEquals("0", args.getString("index"))
    }

    @Test
    fun testHallListsUpcomingAndRecentMapsPagesOnAndReserves() {
        // The test-list answer depends on the POST body: a body asking for current 2 gets the last
        // page (hasNext false), and any other body gets page one with hasNext true; the body is
        // cloned so reading it does not drain the buffer.
        serve { path, request ->
            when (path) {
                "/test/recently/online/list" -> ok("""[{"id":"u1","name":"Soon Map","reserved":false,"estimatedOnlineTime":0}]""")
                "/test/recently/test/list" ->
                    if (request.body.clone().readUtf8().contains("\"current\":2"))
                        ok("""{"records":[{"id":"t2","name":"Test Two","reserved":true}],"hasNext":false}""")
                    else ok("""{"records":[{"id":"t1","name":"Test One","reserved":true,"remainTestCount":5}],"hasNext":true}""")
                else -> null
            }
        }
        // Built directly and passed in so the test can read its viewStates afterwards.
        val vm = TestMapHallViewModel(MainRepository(), SavedStateHandle())
        compose.show { TestMapHallPage(it, vm, isPage = true) }
        compose.shows("Soon Map")
        // Test Two comes only from the second page, so seeing it means the hall asked for more by
        // itself.
        compose.shows("Test Two")
        listOf("即将上线", "最近测试", "Test One", "剩余资格：5").forEach { compose.onNodeWithText(it).assertExists() }
        // The short first page asks for the next one by itself.
        val pages = sentBodies.filter { it.contains("\"current\"") }
        assertEquals(2, pages.size)
        assertTrue(pages[1], pages[1].contains("\"current\":2"))

        // Reserving the upcoming map sends its id and marks its card.
        assertEquals(2, compose.onAllNodesWithText("已预约").fetchSemanticsNodes().size)
        compose.onNodeWithText("预约").performClick()
        // The click goes through Entries.MapPart.testReserve, which requests test/reserve and
        // calls back on success; waiting for u1's flag in the view model comes before checking the
        // request and the screen.
        waitMain("reserved") { vm.viewStates.beOnlineMapList?.single()?.reserved == true }
        assertTrue(sent.toString(), sent.contains("GET /test/reserve?mapId=u1"))
        compose.shows("已预约")
        // The count rises from 2 to 3 once the upcoming card shows the label too.
        assertEquals(3, compose.onAllNodesWithText("已预约").fetchSemanticsNodes().size)
    }

    @Test
    fun rankTabPagesByTheServersNextFlag() {
        // A request with nextFlag f2 gets the second page, which has no nextFlag; any other
        // request gets page one pointing to f2.
        serve { path, request ->
            if (path != "/map/rank") null
            else if (request.requestUrl!!.queryParameter("nextFlag") == "f2")
                ok("""{"records":[{"id":"r2","name":"Rank Two","popularityScore":900}]}""")
            else ok("""{"records":[{"id":"r1","name":"Rank One","popularityScore":100}],"nextFlag":"f2"}""")
        }
        compose.show { HomeRankListPage(it, true) }
        compose.shows("Rank Two")
        // Rank One scores 100 and is expected as "<500", while Rank Two's 900 is expected as the
        // plain number.
        listOf("推荐榜", "人气榜", "Rank One", "<500", "900").forEach { compose.onNodeWithText(it).assertExists() }
        val ranks = sent.filter { it.startsWith("GET /map/rank") }
        // Exact list equality: one request with an empty nextFlag, then one with f2, both size 20
        // and rankingEnum 1; a third request or a different order fails.
        assertEquals(listOf("GET /map/rank?nextFlag=&size=20&rankingEnum=1", "GET /map/rank?nextFlag=f2&size=20&rankingEnum=1"), ranks)
    }
}
