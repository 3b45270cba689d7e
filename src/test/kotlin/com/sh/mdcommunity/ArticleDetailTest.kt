/*
 * Composes the article detail page inside a NavHost and checks it against scripted backend answers
 * for article a1 and its root comments. The @Before step installs the answers and builds the
 * ArticleDetailViewModel directly. It also provides a TestViewModels owner, so the page's nested
 * hiltViewModel request gets a CommentViewModel for the same article. Tests either wait on
 * rendered text, or dispatch intents, read the recorded requests with takenPath and pump the main
 * looper with waitMain.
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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.TestBackend
import com.sh.commondata.api.comment.CommentRepository
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.community.CommunityRepository
import com.sh.mdcommunity.ui.page.ArticleDetailPage
import com.sh.mdcommunity.viewmodel.ArticleDetailIntent
import com.sh.mdcommunity.viewmodel.ArticleDetailViewModel
import com.sh.mwcomment.viewmodel.CommentViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An article opened from the backend: its content, its comments, liking and collecting it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleDetailTest {
    private val compose = createAndroidComposeRule<CommunityTestActivity>()

    /**
     * The activity has to be registered with the package manager before the compose rule launches
     * it, which is why registration is the outer rule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerCommunityTestActivity()).around(compose)

    private lateinit var model: ArticleDetailViewModel

    private fun showing(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun openArticle() {
        TestBackend.answer { request ->
            val path = request.path!!
            when {
                // The detail answer loads with 12 likes and 7 collects, neither set; the tests
                // below expect both counts to rise by one.
                path.startsWith("/article/detail") -> ok(
                    """{"id":"a1","type":2,"title":"Night elf opening","contentText":"Build a wisp first","userId":"u9",
                        "nickName":"ann","communityId":"c1","communityName":"Frozen Throne","likeCount":12,"isLiked":false,
                        "collectCount":7,"isCollected":false}"""
                )
                path.startsWith("/comment/1/a1/root") -> ok(
                    """{"nextFlag":"","sourceAllCommentCount":1,"records":[{"commentId":"k1","userId":"u3","userName":"bob","content":"great guide"}]}"""
                )
                else -> ok("null")
            }
        }
        model = ArticleDetailViewModel(CommunityRepository(), SavedStateHandle(mapOf("id" to "a1")))
        // Both view models read id a1 from their SavedStateHandle, which matches the answered
        // paths /article/detail and /comment/1/a1/root.
        val comments = TestViewModels { CommentViewModel(CommentRepository(), CommonRepository(), SavedStateHandle(mapOf("id" to "a1"))) }
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "detail") {
                composable("detail") {
                    // Overriding LocalViewModelStoreOwner inside the destination makes the page's
                    // requested view models come from comments rather than the back-stack entry.
                    CompositionLocalProvider(LocalViewModelStoreOwner provides comments) { ArticleDetailPage(nav, model) }
                }
            }
        }
    }

    @Test
    fun openedArticleShowsItsContentAndComments() {
        showing("Night elf opening")
        showing("Build a wisp first")
        showing("great guide")
        compose.onNodeWithText("Frozen Throne").assertExists()
    }

    @Test
    fun articleIsLikedAndCollected() {
        showing("Night elf opening")
        // Taking the detail request confirms the page's load went out before Like is dispatched.
        takenPath("/article/detail")

        model.dispatch(ArticleDetailIntent.Like)
        // Liking is expected as a PUT to /like/1/a1/1. The state then reads liked, and the count
        // goes from the loaded 12 to 13 on screen.
        assertEquals("PUT /like/1/a1/1", takenPath("/like/").let { "${it.method} ${it.path}" })
        waitMain { model.viewStates.liked && model.viewStates.likeCount == 13 }
        compose.onNodeWithText("13").assertExists()

        // The collect button is found by its count text 7, so this relies on no other node showing
        // exactly 7. Clicking it must send a PUT to /collect/1/a1/1 and raise the count to 8.
        compose.onNodeWithText("7").performClick()
        assertEquals("PUT /collect/1/a1/1", takenPath("/collect/").let { "${it.method} ${it.path}" })
        waitMain { model.viewStates.collect && model.viewStates.collectCount == 8 }
    }
}
