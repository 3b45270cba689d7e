/*
 * Tests the map module's find-game tab and its game search result page on a tall 411 by 2400 dp
 * screen. Each test installs answers through backend.serve and composes a page whose view models
 * come from MapViewModels. It then waits with shows, which matches text as a substring. Requests
 * are read back by method and path through backend.request, so the tests check what was sent as
 * well as what is shown.
 */
package com.sh.mdmap

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.mdmap.ui.page.GameHomePage
import com.sh.mdmap.ui.page.GameSearchResultPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The find-game tab (featured cards, the all-games list with its tag filter) and game search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2400dp")
class FindGameTest {
    /**
     * Launches MapTestActivity; the rule chain below registers it first.
     */
    private val compose = createAndroidComposeRule<MapTestActivity>()

    /**
     * Registration is the outer rule, so it runs before the activity launches.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMapTestActivity()).around(compose)

    private val backend = MapBackend { compose.waitForIdle() }

    /**
     * A timeout raised by waitMain as IllegalStateException becomes an AssertionError whose
     * message lists the texts on screen.
     */
    private fun waitShow(what: String, millis: Long = 5_000, done: () -> Boolean) =
        try { waitMain(what, millis, done) } catch (e: IllegalStateException) { throw AssertionError("$what not in: ${compose.screenTexts()}", e) }

    /**
     * Substring matching lets labels that carry extra text still count.
     */
    private fun shows(text: String) =
        waitShow(text) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * One entry per featured section: hot recommend m1, a category, m2 with its popularity score,
     * a review of m3, and tag group t7 with count 3 and one map.
     */
    private val findIndex = """{
        "hotRecommendList":[{"mapId":"m1","name":"TowerRush","coverUrl":"c1.png"}],
        "pickGameCategories":[{"name":"Defense","code":1,"title":"hold the line"}],
        "everyoneIsPlaying":[{"mapId":"m2","name":"IslandWar","iconUrl":"i2.png","popularityScore":1200}],
        "hotReviews":[{"mapId":"m3","name":"DragonKeep","comment":"best map ever","commentId":"c9","score":"9"}],
        "tagGroups":[{"tagName":"Heroes","code":"t7","count":3,"mapInfoList":[{"mapId":"m4","name":"HeroArena"}]}]}"""

    /** The find-game tab; a map detail route only names the map it was opened for. */
    private fun showHome() {
        // Created outside setContent so recomposition keeps the same view model store.
        val vms = MapViewModels()
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") {
                    CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                        GameHomePage(nav, resetFilter = false, onResetComplete = {})
                    }
                }
                // The detail route is registered only to print the id it was opened with.
                composable("/map/MapDetail/{id}?index={index}&showShareDialog={showShareDialog}") {
                    Text("detail of ${it.arguments?.getString("id")}")
                }
            }
        }
    }

    @Test
    fun featuredCardsShowServerDataAndATagGroupOpensTheFilteredAllList() {
        backend.serve { path ->
            when (path) {
                "/find/map/index" -> ok(findIndex)
                "/banner/banner" -> ok("[]")
                "/find/map/tags" -> ok("""[{"name":"Heroes","code":"t7"}]""")
                "/find/map/all" -> ok("""{"records":[{"mapId":"m5","name":"HeroValley","iconUrl":"i5.png"}],"current":1,"pages":1,"hasNext":false}""")
                "/user/info/mine" -> ok("""{"uid":"u1","beginnerMapFinished":true}""")
                else -> null
            }
        }
        showHome()
        // Each featured section's server name or text must render.
        listOf("TowerRush", "Defense", "IslandWar", "best map ever", "Heroes", "HeroArena").forEach { shows(it) }

        // The group's "all" link moves to the all-games tab filtered by the group's tag.
        compose.onNodeWithText("全部3款").performClick()
        // The link's label "全部3款" includes the group's count 3; the click must POST find/map/all
        // with the group's code t7 as its tags.
        val all = backend.request("POST", "/find/map/all").body.readUtf8()
        assertTrue(all, all.contains("\"tags\":\"t7\""))
        // HeroValley comes only from the all-games answer, so the filtered list has loaded.
        shows("HeroValley")
    }

    @Test
    fun aFeaturedMapOpensItsDetail() {
        // Every path other than the index gets an empty-list envelope.
        backend.serve { path -> if (path == "/find/map/index") ok(findIndex) else ok("[]") }
        showHome()
        shows("TowerRush")
        // Clicking the hot card must navigate to the detail route with id m1.
        compose.onNodeWithText("TowerRush").performClick()
        shows("detail of m1")
    }

    @Test
    fun gameSearchSendsTheKeywordAndListsTheResults() {
        // One result with score 8.5 and an empty nextFlag; every other path gets an empty object.
        backend.serve { path ->
            if (path == "/search/map/v2") ok("""{"records":[{"mapId":"m8","name":"StormCastle","mapScore":8.5}],"nextFlag":""}""") else null
        }
        val vms = MapViewModels()
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides vms) {
                // Composed without a NavHost, with "storm" as the keyword.
                GameSearchResultPage(rememberNavController(), "storm")
            }
        }
        shows("StormCastle")
        shows("8.5")
        // The keyword must reach the server as the keyword query parameter.
        assertEquals("storm", backend.request("GET", "/search/map/v2").requestUrl!!.queryParameter("keyword"))
    }
}
