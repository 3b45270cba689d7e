/*
 * Tests global search, the landscape hub, test-hall and rank pages, and the older home and
 * recommend lists, each against answers installed with serve. The search tests build
 * SearchMainViewModel from a SavedStateHandle that carries the route's data and index arguments,
 * so tips can arrive without a request. Composed pages use show and shows, so result pages from
 * other modules appear as the plain texts rendered by Entries, such as "all:" followed by the
 * keyword. The list tests skip composition: they drive view models with intents and poll their
 * state through waitMain.
 */
package com.sh.mdmain

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.main.MainRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmain.ui.page.SearchMainPage
import com.sh.mdmain.ui.page.h.H_MainPage
import com.sh.mdmain.ui.page.h.H_MapRankPage
import com.sh.mdmain.ui.page.h.H_TestMapHallPage
import com.sh.mdmain.viewmodel.H_MainViewModel
import com.sh.mdmain.viewmodel.HomeIntent
import com.sh.mdmain.viewmodel.HomeViewModel
import com.sh.mdmain.viewmodel.RecommendIntent
import com.sh.mdmain.viewmodel.RecommendViewModel
import com.sh.mdmain.viewmodel.SearchMainIntent
import com.sh.mdmain.viewmodel.SearchMainViewModel
import com.sh.mdmain.viewmodel.TestMapHallViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Global search, the landscape hub pages, the home map card and the legacy lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainTestApp::class)
class SearchAndHubTest {
    /**
     * Launches MainTestActivity; the rule chain below registers it first.
     */
    private val compose = createAndroidComposeRule<MainTestActivity>()

    /**
     * Registration is the outer rule, so it runs before the activity launches.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerMainTestActivity()).around(compose)

    /**
     * Shared search answers: no default tips, one hot word, one hot game with its creator, and one
     * suggestion "abc"; every other path gets an empty object.
     */
    private fun searchBackend() = serve { path, _ ->
        when (path) {
            "/search/default/tips" -> ok("[]")
            "/search/hot" -> ok("""[{"name":"hot one"}]""")
            "/search/hot/game" -> ok("""[{"id":"g1","glxxVertex":{"name":"Hot Map"},"creatorInfo":{"userName":"maker"}}]""")
            "/search/associate" -> ok("""[{"name":"abc","highlight":"<strong>ab</strong>c"}]""")
            else -> null
        }
    }

    /**
     * The handle's "data" holds comma-joined tips and "index" picks the one shown.
     */
    private fun searchVm(handle: SavedStateHandle) = SearchMainViewModel(MainRepository(), handle)

    @Test
    fun searchShowsHotWordsSuggestsTypedTextAndShowsResultsPerTab() {
        searchBackend()
        // index 1 selects tipB from "tipA,tipB", so tipB becomes the field's hint.
        val vm = searchVm(SavedStateHandle(mapOf("data" to "tipA,tipB", "index" to 1)))
        compose.show { SearchMainPage(it, vm) }
        compose.shows("Hot Map")
        listOf("hot one", "maker").forEach { compose.onNodeWithText(it).assertExists() }
        // The shown tip is the field's hint.
        assertTrue(compose.onAllNodesWithText("tipB").fetchSemanticsNodes().isNotEmpty())
        // Because the tips came through the handle, the view model must not fetch the default
        // tips.
        assertFalse("tips came with the route", sent.contains("GET /search/default/tips"))

        // Typing "ab" must request suggestions with keyword ab; the served suggestion "abc" then
        // appears.
        compose.onNode(hasSetTextAction()).performTextInput("ab")
        compose.shows("abc")
        assertTrue(sent.toString(), sent.contains("GET /search/associate?keyword=ab"))
        // Picking the suggestion and then pressing search opens CommunityPart's global result
        // page, which renders "all:abc".
        compose.onNodeWithText("abc").performClick()
        compose.onNodeWithText("搜索").performClick()
        compose.shows("all:abc")
        // Switching to the user tab swaps in MinePart's page for the same keyword.
        compose.onNodeWithText("用户").performClick()
        compose.shows("users:abc")
    }

    @Test
    fun emptySearchTakesTheShownTipAndIsDroppedWithoutOne() {
        searchBackend()
        // With an empty handle the view model fetches default tips itself, and the backend answers
        // with an empty list.
        val bare = searchVm(SavedStateHandle())
        // Waiting for the tips request makes sure the fetch has gone out before the intents are
        // sent.
        waitMain("tips") { sent.contains("GET /search/default/tips") }
        // With no tip to fall back on, an empty search and an empty suggestion query are both
        // dropped: no results, no suggestion list and no associate request.
        bare.dispatch(SearchMainIntent.Search(""))
        bare.dispatch(SearchMainIntent.GetAssociateKeywords(""))
        assertFalse(bare.viewStates.showResult || bare.viewStates.showAssociateKeywords)
        assertFalse(sent.any { it.startsWith("GET /search/associate") })

        // The same handle as before, so the shown tip is tipB.
        val vm = searchVm(SavedStateHandle(mapOf("data" to "tipA,tipB", "index" to 1)))
        compose.show { SearchMainPage(it, vm) }
        compose.shows("hot one")
        // The field is left empty, so pressing search takes the shown tip as the keyword and the
        // global page renders "all:tipB".
        compose.onNodeWithText("搜索").performClick()
        compose.shows("all:tipB")
        assertEquals("tipB", vm.viewStates.searchKeyword)
    }

    @Test
    fun landscapeHubShowsUserAndWallet() {
        // Hub answers for user info, wallet, avatars and activities; exp card and badge center get
        // empty objects yet must still be requested.
        serve { path, _ ->
            when (path) {
                "/user/info/mine" -> ok("""{"nickname":"Neo","coverImage":"a.png"}""")
                "/wallet/coin/info" -> ok("""{"rxCoinBalance":3,"coin":40,"points":7}""")
                "/user/avatar" -> ok("[]")
                "/horizontal/activity/list" -> ok("[]")
                else -> null
            }
        }
        val vm = H_MainViewModel(CommonRepository(), MineRepository())
        compose.show { H_MainPage(it, vm) }
        compose.shows("Neo")
        // points 7, coin 40 and rxCoinBalance 3 must each appear as their own text.
        listOf("7", "40", "3").forEach { compose.onNodeWithText(it).assertExists() }
        listOf("GET /exp/card/info", "GET /remind/badge/center").forEach { assertTrue(sent.toString(), sent.contains(it)) }
    }

    @Test
    fun landscapeTestHallReservesARecentMap() {
        // One recent map, not yet reserved, with 2 test slots left, and no upcoming maps.
        serve { path, _ ->
            when (path) {
                "/test/recently/test/list" -> ok("""{"records":[{"id":"t1","name":"Test One","reserved":false,"remainTestCount":2}]}""")
                "/test/recently/online/list" -> ok("[]")
                else -> null
            }
        }
        val vm = TestMapHallViewModel(MainRepository(), SavedStateHandle())
        compose.show { H_TestMapHallPage(it, vm) }
        compose.shows("Test One")
        compose.onNodeWithText("剩余资格：2").assertExists()
        // The reserve button on the recent card goes through MapPart.testReserve with t1's id; the
        // wait holds until the view model marks its single map reserved.
        compose.onNodeWithText("预约上线").performClick()
        waitMain("reserved") { vm.viewStates.mapList.single().reserved == true }
        assertTrue(sent.toString(), sent.contains("GET /test/reserve?mapId=t1"))
        compose.shows("已预约")
    }

    @Test
    fun landscapeRankShowsItsTabsAndTheFirstRanking() {
        // Every rank request gets the same single record, so only the first ranking's request is
        // checked.
        serve { path, _ -> if (path == "/map/rank") ok("""{"records":[{"id":"r1","name":"Rank One","popularityScore":700}]}""") else null }
        compose.show { H_MapRankPage(it) }
        compose.shows("Rank One")
        // The page title, the four ranking tabs and the score 700 must all be on screen.
        listOf("排行榜", "推荐榜", "人气榜", "飙升榜", "新图榜", "700").forEach { compose.onNodeWithText(it).assertExists() }
        assertTrue(sent.toString(), sent.contains("GET /map/rank?nextFlag=&size=20&rankingEnum=1"))
    }


    @Test
    fun legacyListsLoadTheirMaps() {
        // As the assertions pair them, map/list fills the home view model and map/sell/list fills
        // the recommend one.
        serve { path, _ ->
            when (path) {
                "/map/list" -> ok("""[{"id":"a","name":"Listed"}]""")
                "/map/sell/list" -> ok("""[{"id":"b","name":"On sale"}]""")
                else -> null
            }
        }
        // RecommendViewModel gets no intent, yet its recommends must fill, so it loads on
        // construction; HomeViewModel only loads on Refresh.
        val recommend = RecommendViewModel(MainRepository())
        val home = HomeViewModel(MainRepository())
        home.dispatch(HomeIntent.Refresh)
        // Waits until both lists are filled, then checks that each holds exactly the one map
        // served.
        waitMain("lists") { home.viewState.value.mapList.isNotEmpty() && recommend.viewStates.recommends.isNotEmpty() }
        assertEquals("Listed", home.viewState.value.mapList.single().name)
        assertEquals("On sale", recommend.viewStates.recommends.single().name)
    }

    @Test
    fun failedListRefreshesEndTheirSpinners() {
        // The reply is sent raw without ok: code 500 and no data, so both list calls fail.
        serve { path, _ -> if (path == "/map/list" || path == "/map/sell/list") """{"code":"500","message":"busy"}""" else null }
        // Counts exact matches, so a request with a query string would not be counted.
        fun asked(path: String) = sent.count { it == "GET $path" }
        // The baseline counts only the requests made by the view models created below.
        val before = asked("/map/sell/list")
        val recommend = RecommendViewModel(MainRepository())
        val home = HomeViewModel(MainRepository())
        recommend.dispatch(RecommendIntent.Refresh)
        home.dispatch(HomeIntent.Refresh)
        // The recommend list must be requested twice, on construction and again for Refresh, and
        // the home list at least once.
        waitMain("both refreshes sent") { asked("/map/sell/list") >= before + 2 && asked("/map/list") > 0 }
        // Both loading flags must go false even though every request failed.
        waitMain("spinners end") { !recommend.viewStates.showLoading && !home.viewState.value.isRefreshing }
    }
}
