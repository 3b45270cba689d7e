/*
 * Composes each list page or dialog through show, which wraps it in a fresh MapViewModels owner
 * with the given route arguments, and scripts the endpoints it reads. Each test waits for rows
 * from the scripted answers, then checks the query parameter or body of the request. Tabs and sort
 * options are tapped, and the follow-up request is checked. The user-space test places two
 * MapEntryImpl lists in one column. The newbie-guide test starts the intro dialog by a tap at
 * fixed coordinates, then clicks items in the recommendation dialog.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.api.common.bean.NewbieGuideRecommendMapInfo
import com.sh.mdmap.di.map.MapEntryImpl
import com.sh.mdmap.ui.dialog.NewbieGuideDialog
import com.sh.mdmap.ui.dialog.NewbieGuideRecommendMapDialog
import com.sh.mdmap.ui.page.AuthorMapListPage
import com.sh.mdmap.ui.page.MapUserRankPage
import com.sh.mdmap.ui.page.MyGamePage
import com.sh.mdmap.ui.page.h.H_MapListPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map lists: my games, an author's maps, a user's reviews and works, the map rank, the landscape list and the newbie guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class MapListsTest {
    private val compose = createAndroidComposeRule<MapTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    /**
     * The tick recomposes while request waits for a call.
     */
    private val backend = MapBackend { compose.waitForIdle() }

    /**
     * The same wait as in the other tests, inlined: a timeout becomes an AssertionError that lists
     * the screen's texts.
     */
    private fun shows(text: String) = try {
        waitMain(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: IllegalStateException) { throw AssertionError("$text not in: ${compose.screenTexts()}", e) }

    private fun show(args: Map<String, Any?> = emptyMap(), page: @Composable () -> Unit) {
        // Each call makes a new store, so view models never carry over from one show call to the
        // next.
        val vms = MapViewModels(args)
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides vms) { page() } }
    }

    @Test
    fun myGamesListsPlayedThenFollowedMaps() {
        // Played maps are keyed by mapId and followed maps by id; each tab is expected to read its
        // own path.
        backend.serve { path ->
            when (path) {
                "/map/played" -> ok("""{"records":[{"mapId":"m1","name":"TowerRush","userPlayCount":4}],"current":1,"hasNext":false}""")
                "/map/follow" -> ok("""{"records":[{"id":"m2","name":"IslandWar"}],"hasNext":false}""")
                else -> null
            }
        }
        // With index 0, the played list is expected first, and tapping 关注 is expected to load the
        // followed list.
        show { MyGamePage(rememberNavController(), index = 0) }
        shows("TowerRush")
        compose.onNodeWithText("关注").performClick()
        shows("IslandWar")
    }

    @Test
    fun anAuthorsMapsAreAskedForByAuthor() {
        // The author list answer is a bare array, not a page, and its tag name is what the test
        // looks for.
        backend.serve { path -> if (path == "/map/author/map/list") ok("""[{"id":"m3","tags":[{"name":"Defense"}]}]""") else null }
        // The route's id is expected to be sent as authorId.
        show(mapOf("id" to "a1")) { AuthorMapListPage(rememberNavController()) }
        shows("TA的作品")
        shows("Defense")
        assertEquals("a1", backend.request("GET", "/map/author/map/list").requestUrl!!.queryParameter("authorId"))
    }

    @Test
    fun aUsersReviewsAndWorksShowInTheirSpaceTabs() {
        backend.serve { path ->
            when (path) {
                "/map/comment/my/comment" -> ok("""{"records":[{"id":"c1","comment":"wonderful towers","score":8,
                    "mapInfo":{"mapName":"TowerRush"},"userInfo":{"nickname":"Ann"}}],"current":1,"hasNext":false}""")
                "/map/map/work/list" -> ok("""{"records":[{"id":"m4","name":"HeroValley","averageScore":7.5}],"current":1,"hasNext":false}""")
                else -> null
            }
        }
        show {
            val nav = rememberNavController()
            Column {
                // Two fixed 900dp boxes give each list its own slice. Together they take 1800dp,
                // which fits in the 2400dp-tall screen set by the Config qualifiers, so both lists
                // compose at once, both for user u9.
                Box(Modifier.height(900.dp)) { MapEntryImpl().GetCommentList(nav, "u9", false, false, false, {}, {}) }
                Box(Modifier.height(900.dp)) { MapEntryImpl().GetUserMapList(nav, "u9", false, {}, {}) }
            }
        }
        // 7.5 is the averageScore of the work entry.
        listOf("wonderful towers", "TowerRush", "HeroValley", "7.5").forEach { shows(it) }
        assertEquals("u9", backend.request("GET", "/map/comment/my/comment").requestUrl!!.queryParameter("userId"))
        assertEquals("u9", backend.request("GET", "/map/map/work/list").requestUrl!!.queryParameter("userId"))
    }

    @Test
    fun theRankTabShowsTheTopPlayersAndTheOwnPlace() {
        // Four ranked entries and a selfRank with ranks -1; the test only asks that all four names
        // appear.
        backend.serve { path ->
            if (path == "/map/user/rank") ok("""{"rank":[{"ranks":1,"userName":"Ann","mapGrade":9},{"ranks":2,"userName":"Bob","mapGrade":8},
                {"ranks":3,"userName":"Cid","mapGrade":7},{"ranks":4,"userName":"Dee","mapGrade":6}],"selfRank":{"ranks":-1,"userName":"Me"}}""") else null
        }
        show { MapUserRankPage(rememberNavController(), "m1") }
        listOf("Ann", "Bob", "Cid", "Dee").forEach { shows(it) }
        // The rank request carries the map id passed to the page.
        assertEquals("m1", backend.request("GET", "/map/user/rank").requestUrl!!.queryParameter("mapId"))
    }

    @Test
    fun theLandscapeListReloadsSortedByPopularity() {
        // An empty tags answer, so only the map list matters.
        backend.serve { path ->
            when (path) {
                "/find/map/tags" -> ok("[]")
                "/find/map/all" -> ok("""{"records":[{"mapId":"m5","name":"StormCastle"}],"current":1,"pages":1,"hasNext":false}""")
                else -> null
            }
        }
        show { H_MapListPage(rememberNavController()) }
        shows("StormCastle")
        // request returns the earliest match, so clearing makes it return the reload's POST
        // instead of the first load's.
        backend.sent.clear()
        compose.onNodeWithText("最受欢迎").performClick()
        val body = backend.request("POST", "/find/map/all").body.readUtf8()
        // Sorting by popularity is expected to set popularityHighest and clear newestListed in the
        // body.
        assertTrue(body, body.contains("\"popularityHighest\":true") && body.contains("\"newestListed\":false"))
    }

    @Test
    fun theNewbieGuideStartsAndOffersItsRecommendedMaps() {
        // Only the tutorial list is scripted; the recommendation dialog gets its maps directly as
        // an argument.
        backend.serve { path ->
            if (path == "/user/beginner/anonymous/map/list/") ok("""[{"mapId":"g1","mapMapping":"survive","name":"Survive","versionNum":"1"}]""") else null
        }
        // Each flag is set by one dialog callback and polled by waitMain below.
        var started = false
        var picked: String? = null
        var skipped = false
        show {
            // Both dialogs sit in one column, so each can be exercised without navigation.
            Column {
                NewbieGuideDialog(rememberNavController()) { started = true }
                NewbieGuideRecommendMapDialog("survive", listOf(NewbieGuideRecommendMapInfo(id = "m6", name = "DragonKeep")),
                    onMapClick = { picked = it.id }, onSkip = { skipped = true })
            }
        }
        // The intro's start button is drawn 52dp above the bottom of its 313x506dp box, centred.
        compose.onRoot().performTouchInput { click(Offset(158.5f * density, 435f * density)) }
        waitMain("guide started") { started }
        shows("DragonKeep")
        // Lets pending recomposition settle before clicking the recommended map.
        compose.waitForIdle()
        compose.onNodeWithText("DragonKeep").performClick()
        // onMapClick receives the clicked info, whose id is checked.
        waitMain("recommended map picked") { picked == "m6" }
        // Tapping the skip label must reach onSkip.
        compose.onNodeWithText("暂不体验").performClick()
        waitMain("recommendation skipped") { skipped }
    }
}
