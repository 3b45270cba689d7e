/*
 * Composes the community pages one per test with their view models built directly, and answers
 * their backend calls with canned pages. Each test installs a TestBackend answer keyed on path
 * prefixes and composes the page, then waits for text to show. It then checks the matching request
 * with takenPath for its method, query or JSON body. State changes made by intents are awaited
 * through waitMain on the view model's viewStates.
 */
package com.sh.mdcommunity

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.TestBackend
import com.sh.commondata.api.community.CommunityRepository
import com.sh.mdcommunity.ui.page.AllCommunityPage
import com.sh.mdcommunity.ui.page.ArticleSearchResultPage
import com.sh.mdcommunity.ui.page.CommunityActionRecordPage
import com.sh.mdcommunity.ui.page.CommunityDiscoverPage
import com.sh.mdcommunity.ui.page.MyCommunityPage
import com.sh.mdcommunity.viewmodel.AllCommunityIntent
import com.sh.mdcommunity.viewmodel.AllCommunityViewModel
import com.sh.mdcommunity.viewmodel.ArticleSearchResultViewModel
import com.sh.mdcommunity.viewmodel.CommunityActionRecordViewModel
import com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import com.sh.mdcommunity.viewmodel.ReplyCommentListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community lists, following, search and the action record, on their pages against a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityJobsTest {
    private val compose = createAndroidComposeRule<CommunityTestActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerCommunityTestActivity()).around(compose)

    /**
     * Builds one community record whose icon and mapId derive from its id, e.g. c1 gives c1.png
     * and mc1. attention marks it already followed.
     */
    private fun community(id: String, name: String, attention: Boolean = false) =
        """{"communityId":"$id","name":"$name","icon":"$id.png","mapId":"m$id","attention":$attention}"""

    /**
     * Builds one article record of type 1 whose contentText is "text of" plus the title.
     */
    private fun article(id: String, title: String) =
        """{"id":"$id","title":"$title","contentText":"text of $title","type":1,"communitySection":"1","nickName":"ann","likeCount":2}"""

    private fun showing(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun allCommunitiesShowsTheServersCommunities() {
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/community/all/community")) page(community("c1", "Frozen Throne"), community("c2", "Dota Lane"))
            else ok("[]")
        }
        val vm = AllCommunityViewModel(CommunityRepository(), SavedStateHandle())
        compose.setContent { AllCommunityPage(rememberNavController(), vm) }

        showing("Frozen Throne")
        compose.onNodeWithText("Dota Lane").assertExists()
        // The first page requested must be current=1.
        assertTrue(takenPath("/community/all/community").path!!.contains("current=1"))
    }

    @Test
    fun discoverShowsTheServersArticles() {
        TestBackend.answer { request ->
            when {
                // The discover page makes two calls: the article list is answered with two
                // articles and the discover list with one community.
                request.path!!.startsWith("/article/list") -> page(article("a1", "Best opening build"), article("a2", "Patch notes"))
                request.path!!.startsWith("/community/discover/list") -> ok("[${community("c1", "Frozen Throne")}]")
                else -> ok("null")
            }
        }
        val vm = CommunityDiscoverViewModel(CommunityRepository(), SavedStateHandle())
        compose.setContent { CommunityDiscoverPage(rememberNavController(), vm) {} }

        showing("Best opening build")
        compose.onNodeWithText("Patch notes", substring = true).assertExists()
    }

    @Test
    fun communityIsUnfollowedFromMyCommunitiesAndFollowedFromAll() {
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/community/my")) page(community("c1", "Frozen Throne", true))
            else ok("null")
        }
        val mine = MyCommunityViewModel(CommunityRepository(), SavedStateHandle())
        compose.setContent { MyCommunityPage(rememberNavController(), mine) }
        showing("Frozen Throne")

        // Clicking the button labelled 取消关注 must send a POST to /community/attention with one
        // entry whose attention is false. Once it succeeds, the community must disappear from the
        // page.
        compose.onNodeWithText("取消关注").performClick()
        val unfollow = takenPath("/community/attention")
        assertEquals("POST", unfollow.method)
        assertEquals("""{"attentionsList":[{"communityId":"c1","attention":false}]}""", unfollow.body.readUtf8())
        // The wait is on absence: it passes only once no node shows the name.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Frozen Throne").fetchSemanticsNodes().isEmpty() }

        // Following from the list of all communities marks that community as followed.
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/community/all/community")) page(community("c2", "Dota Lane"))
            else ok("null")
        }
        val all = AllCommunityViewModel(CommunityRepository(), SavedStateHandle())
        // Waiting for the list keeps the follow from running before the community it changes is
        // loaded.
        waitMain { all.viewStates.allCommunities.isNotEmpty() }
        // Following c2 must POST attention true and then flip that single listed community's
        // attention flag.
        all.dispatch(AllCommunityIntent.FollowCommunity("c2", true))
        assertEquals("""{"attentionsList":[{"communityId":"c2","attention":true}]}""", takenPath("/community/attention").body.readUtf8())
        waitMain { all.viewStates.allCommunities.single().attention }
    }

    @Test
    fun articleSearchShowsMatches() {
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/search/article")) page(article("a7", "Warcraft tower defense"))
            else ok("null")
        }
        val vm = ArticleSearchResultViewModel(CommunityRepository(), SavedStateHandle())
        // The keyword is passed to the page, which must send it as the keyword query parameter of
        // /search/article.
        compose.setContent { ArticleSearchResultPage(rememberNavController(), "tower", vm) }

        showing("Warcraft tower defense")
        assertTrue(takenPath("/search/article").path!!.contains("keyword=tower"))
    }

    @Test
    fun actionRecordListsLikedArticles() {
        TestBackend.answer { request ->
            if (request.path!!.startsWith("/like/liked/article")) page(article("a3", "A liked guide"))
            else ok("null")
        }
        // Any view model requested without a Hilt creation callback comes from this lambda, which
        // always builds a ReplyCommentListViewModel. Assisted requests go through TestViewModels'
        // own factories instead.
        val owner = TestViewModels { ReplyCommentListViewModel(CommunityRepository(), SavedStateHandle()) }
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                // The record page's own view model is built directly, and the liked-articles list
                // inside it loads from /like/liked/article.
                CommunityActionRecordPage(rememberNavController(), CommunityActionRecordViewModel(SavedStateHandle()))
            }
        }

        showing("A liked guide")
        takenPath("/like/liked/article")
    }
}
