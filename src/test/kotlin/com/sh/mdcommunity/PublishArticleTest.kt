/*
 * Exercises PublishArticleViewModel's publishing, pre-publish checks and draft handling, against
 * the test backend and the Room-backed ArticleStorageProvider. Content comes from the editor
 * WebView: after an intent asks for it, answerScript replies to the last evaluated script with the
 * written JSON. Publishing, saving and updating only proceed once that reply arrives. Draft tests
 * first sign a user in through SPreference, because drafts are stored and listed per uid, and
 * delete that user's drafts at the end.
 */
package com.sh.mdcommunity

import android.app.Application
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.storage.provider.ArticleStorageProvider
import com.sh.commondata.TestBackend
import com.sh.commondata.api.common.bean.CacheUserInfo
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.spreference.SPreference
import com.sh.mdcommunity.ui.page.ArticleDraftsPage
import com.sh.mdcommunity.ui.page.PublishArticlePage
import com.sh.mdcommunity.viewmodel.ArticleDraftsViewModel
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Publishing an article, the checks before it, and drafts kept in the Room store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublishArticleTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * The JSON the editor returns in these tests: the HTML, its plain text, and the one image URL
     * in it.
     */
    private val written = """{"html":"<p>Tower guide</p><img src=\"http://files.test/a.png\">","text":"Tower guide","mediaUrls":["http://files.test/a.png"]}"""
    private val community = CommunityInfo("c9", "c9.png", "Frozen Throne")

    private fun publishModel(vararg args: Pair<String, Any>) =
        PublishArticleViewModel(CommunityRepository(), SavedStateHandle(mapOf("action" to PublishAction.Article, *args)))

    /**
     * Both the reference and what it holds must be set or the !! throws. Tests that compose no
     * page call initWebView first.
     */
    private fun editor(vm: PublishArticleViewModel) = vm.webView!!.get()!!

    /**
     * Writes a CacheUserInfo with only uid set as the signed-in user under the USER preference
     * key.
     */
    private fun signIn(uid: String) {
        var user by SPreference(SPKeys.USER.key, "")
        user = Gson().toJson(CacheUserInfo(uid = uid))
    }

    @Test
    fun publishedArticleSendsTitleTextImageCoverAndCommunity() {
        // Only an exact /article path answers with the new ID n1, which the detail route below
        // then expects to receive.
        TestBackend.answer { request -> if (request.path == "/article") ok("\"n1\"") else ok("null") }
        val vm = publishModel()
        var opened: String? = null
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { }
                composable("publish") { PublishArticlePage(nav, PublishAction.Article, vm) }
                // This route pattern has to match the one the page navigates to after publishing,
                // so that the destination can record the opened id.
                composable(
                    "/community/ArticleDetail?id={id}&scrollComment={scrollComment}",
                    listOf(navArgument("id") { defaultValue = "" }, navArgument("scrollComment") { defaultValue = "false" })
                ) { opened = it.arguments?.getString("id") }
            }
        }
        // The NavHost starts on an empty home, and navigating to publish from there lets the page
        // leave it for the detail route afterwards.
        compose.runOnIdle { nav.navigate("publish") }
        compose.onNode(hasSetTextAction()).performTextInput("TowerGuide")
        vm.dispatch(PublishArticleIntent.ChangeCommunity(community))
        vm.dispatch(PublishArticleIntent.ChangeCover(Uri.parse("http://files.test/cover.png")))
        compose.onNodeWithText("Frozen Throne").assertExists()

        // Publishing takes two rounds with the editor. The publish click reads the content, and
        // after the button labelled 确定 is clicked the content is read again before the POST.
        compose.onNodeWithText("发布").performClick()
        editor(vm).answerScript(written)
        compose.onNodeWithText("确定").performClick()
        editor(vm).answerScript(written)

        val post = takenPath("/article")
        assertEquals("POST", post.method)
        val body = JSONObject(post.body.readUtf8())
        assertEquals("TowerGuide", body.getString("title"))
        assertEquals("Tower guide", body.getString("contentText"))
        assertEquals("c9", body.getString("communityId"))
        // imageUrls holds the single media URL as a plain string, the cover is the Uri set above,
        // and type 1 is the article type.
        assertEquals("http://files.test/a.png", body.getString("imageUrls"))
        assertEquals("http://files.test/cover.png", body.getString("coverImageUrl"))
        assertEquals(1, body.getInt("type"))
        waitMain { vm.viewStates.publishSuccess }
        // The new article opens in place of the publish page.
        compose.waitUntil(5_000) { opened == "n1" }
    }

    @Test
    fun missingCommunityShortTitleOrContentIsRefused() {
        // posted counts POSTs to /article; every request is answered with null data.
        var posted = 0
        TestBackend.answer { request -> if (request.path == "/article") posted++; ok("null") }
        val shown = toasts()
        val vm = publishModel()
        vm.initWebView(RuntimeEnvironment.getApplication())

        // The first attempt has no community, the second has an empty title, and the third has
        // title Tower but editor text of one character. Each is expected to be refused with its
        // own toast.
        vm.dispatch(PublishArticleIntent.PublishArticle(false))
        editor(vm).answerScript(written)
        vm.dispatch(PublishArticleIntent.ChangeCommunity(community))
        vm.dispatch(PublishArticleIntent.PublishArticle(false))
        editor(vm).answerScript(written)
        vm.dispatch(PublishArticleIntent.InputTitle(TextFieldValue("Tower")))
        vm.dispatch(PublishArticleIntent.PublishArticle(false))
        editor(vm).answerScript("""{"html":"<p>a</p>","text":"a"}""")

        // The toasts must appear in exactly this order, and none of the attempts may reach the
        // backend.
        assertEquals(listOf("请选择社区", "标题字数不足，最少2个字", "正文字数不足，最少2个字"), shown)
        assertEquals(0, posted)
        assertFalse(vm.viewStates.publishSuccess)
    }

    @Test
    fun savedDraftIsListedAndReopens() {
        TestBackend.answer(ok("null"))
        signIn("drafter")
        val vm = publishModel()
        vm.initWebView(RuntimeEnvironment.getApplication())
        vm.dispatch(PublishArticleIntent.InputTitle(TextFieldValue("DraftTitle")))
        vm.dispatch(PublishArticleIntent.ChangeCommunity(community))
        // Saving needs the editor's content, so nothing is stored until answerScript replies. The
        // page is then expected to ask to close.
        vm.dispatch(PublishArticleIntent.SaveDrafts)
        editor(vm).answerScript(written)
        assertTrue(vm.viewStates.closePage)

        // The drafts page, with its own view model, must list the stored draft by title.
        compose.setContent { ArticleDraftsPage(rememberNavController(), ArticleDraftsViewModel()) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("DraftTitle").fetchSemanticsNodes().isNotEmpty() }

        // The stored draft supplies its id. Reopening from Drafts with it must restore the title,
        // the community and editor content holding the text.
        val id = ArticleStorageProvider.getArticles("drafter").single().id!!
        val reopened = publishModel("from" to PublishFrom.Drafts, "id" to id.toString())
        idleMain()
        assertEquals("DraftTitle", reopened.viewStates.title.text)
        assertEquals("Frozen Throne", reopened.viewStates.selectedCommunity?.name)
        assertTrue(reopened.viewStates.initContent.contains("Tower guide"))
        ArticleStorageProvider.deleteAll("drafter")
    }

    @Test
    fun leavingKeepsEditsOfAStoredDraftAndClearsAClosedPage() {
        TestBackend.answer(ok("null"))
        signIn("leaver")
        // Stores a draft titled Old for leaver, which is then opened for editing.
        ArticleStorageProvider.saveArticle(
            com.sh.bridge.storage.entity.Article(title = "Old", type = "1", userId = "leaver", createTime = 1L)
        )
        val id = ArticleStorageProvider.getArticles("leaver").single().id!!
        val vm = publishModel("from" to PublishFrom.Drafts, "id" to id.toString())
        vm.initWebView(RuntimeEnvironment.getApplication())

        // Unchanged: nothing is written.
        vm.dispatch(PublishArticleIntent.UpdateDrafts)
        // With nothing changed, UpdateDrafts is expected to write nothing; no editor reply is
        // given and the title stays Old.
        idleMain()
        assertEquals("Old", ArticleStorageProvider.getArticle(id.toString())?.title)

        vm.dispatch(PublishArticleIntent.InputTitle(TextFieldValue("Newer")))
        vm.dispatch(PublishArticleIntent.UpdateDrafts)
        // After a title change, the update reads the editor and writes Newer into the same draft,
        // without closing the page.
        editor(vm).answerScript(written)
        assertEquals("Newer", ArticleStorageProvider.getArticle(id.toString())?.title)
        assertFalse(vm.viewStates.closePage)

        // A page still open keeps its data; once closed, it is cleared.
        vm.dispatch(PublishArticleIntent.ClearData)
        // ClearData on a page that is not closing keeps its title.
        idleMain()
        assertEquals("Newer", vm.viewStates.title.text)
        // After DoNotSaveDrafts, ClearData must empty the title and run a script that deletes the
        // editor's content.
        vm.dispatch(PublishArticleIntent.DoNotSaveDrafts)
        vm.dispatch(PublishArticleIntent.ClearData)
        idleMain()
        assertEquals("", vm.viewStates.title.text)
        assertTrue(shadowScript(vm).contains("deleteEditorContent"))
        ArticleStorageProvider.deleteAll("leaver")
    }

    /**
     * Reads the script most recently evaluated on the editor WebView, as recorded by Robolectric's
     * shadow.
     */
    private fun shadowScript(vm: PublishArticleViewModel) =
        org.robolectric.Shadows.shadowOf(editor(vm)).lastEvaluatedJavascript
}
