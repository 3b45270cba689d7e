/*
 * Checks another user's space, friend requests, recommendations, friends, fans, the black list and
 * user search under Robolectric against a faked server. Each test installs a serve handler for the
 * paths it cares about and builds the view model with a real MineRepository. It shows the page in
 * the compose host and waits for text from the reply. Then it clicks buttons or dispatches
 * intents, checking the request lines in sent and, through sentBody, the JSON bodies.
 */
package com.sh.mdmine.mine

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.ui.page.AddFriendsPage
import com.sh.mdmine.ui.page.BlackUserPage
import com.sh.mdmine.ui.page.FansListPage
import com.sh.mdmine.ui.page.FriendRequestPage
import com.sh.mdmine.ui.page.MyGoodFriendPage
import com.sh.mdmine.ui.page.UserSearchResultPage
import com.sh.mdmine.ui.page.UserSpacePage
import com.sh.mdmine.viewmodel.AddFriendsViewModel
import com.sh.mdmine.viewmodel.BlackUserViewModel
import com.sh.mdmine.viewmodel.FansListViewModel
import com.sh.mdmine.viewmodel.FriendRequestViewModel
import com.sh.mdmine.viewmodel.MyGoodFriendViewModel
import com.sh.mdmine.viewmodel.UserSearchResultViewModel
import com.sh.mdmine.viewmodel.UserSpaceUiIntent
import com.sh.mdmine.viewmodel.UserSpaceViewModel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Another user's space, friends, fans, the black list and user search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class FriendsAndSpaceTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Returns the body of the first request whose line starts with path. It relies on sentBodies
     * being indexed in step with sent; with no match the index is -1, so there is no body to read.
     */
    private fun sentBody(path: String) = sentBodies[sent.indexOfFirst { it.startsWith(path) }]

    @Test
    fun userSpaceShowsTheUserAndFollowsAndAppliesAsFriend() {
        // isFollowingAuthor 0 and friendRelationStatus "0" start the user as neither followed nor
        // applied to. The follow endpoint puts the user id and the value 1 in its path.
        serve { path, _ ->
            when (path) {
                "/user/zone/u2" -> ok("""{"nickname":"Alice","accountId":"20002","fansCount":8,"isFollowingAuthor":0,"friendRelationStatus":"0","workCount":2,"articleCount":5,"signature":"hello there"}""")
                "/follow/u2/1" -> ok("""{"status":1}""")
                else -> ok("{}")
            }
        }
        val vm = UserSpaceViewModel(MineRepository(), SavedStateHandle(mapOf("id" to "u2")))
        compose.show { UserSpacePage(it, vm) }
        compose.shows("Alice")
        listOf("ID:20002", "hello there", "作品 2", "动态 5", "maps of u2").forEach { compose.onNodeWithText(it).assertExists() }

        // The follow POST alone is not enough: the wait ends only once the view model has updated
        // userSpaceInfo so that isFollowingAuthor reads 1.
        vm.dispatch(UserSpaceUiIntent.Follow(showDialog = true))
        waitMain("followed") { vm.viewStates.userSpaceInfo?.isFollowingAuthor == 1 }
        assertTrue(sent.toString(), sent.contains("POST /follow/u2/1"))

        // The application starts from the page button, and its JSON body must name u2 as
        // targetUserId taken from the saved-state id.
        compose.onNodeWithText("加好友").performClick()
        compose.shows("已申请")
        assertTrue(sentBody("POST /friend/apply"), sentBody("POST /friend/apply").contains("\"targetUserId\":\"u2\""))
        // A second application is stopped before it reaches the server.
        compose.onNodeWithText("已申请").performClick()
        compose.waitForIdle()
        assertTrue(sent.count { it.startsWith("POST /friend/apply") } == 1)
    }

    @Test
    fun friendRequestsAreListedAndAgreed() {
        serve { path, _ ->
            if (path == "/friend/apply/list") ok("""{"records":[{"applyId":"a1","nickname":"Bob","accountId":30003,"status":0}],"hasNext":false}""")
            else ok("{}")
        }
        // The single request has status 0 and applyId a1. Agreeing posts to a path built from that
        // applyId, and the row then switches to the agreed label.
        val vm = FriendRequestViewModel(MineRepository(), SavedStateHandle())
        compose.show { FriendRequestPage(it, vm) }
        compose.shows("Bob")
        compose.onNodeWithText("同意").performClick()
        compose.shows("已同意")
        assertTrue(sent.toString(), sent.contains("POST /friend/apply/a1/agree"))
    }

    @Test
    fun addFriendsRecommendsAndApplies() {
        serve { path, _ ->
            if (path == "/friend/recommend") ok("""[{"userId":"u5","nickname":"Carol","accountId":50005,"relationStatus":0}]""")
            else ok("{}")
        }
        // Recommendations come as a plain array, not a paged reply. The add button then applies
        // with the recommended userId u5 as its target.
        val vm = AddFriendsViewModel(MineRepository(), SavedStateHandle())
        compose.show { AddFriendsPage(it, vm) }
        compose.shows("Carol")
        compose.onNodeWithText("加好友").performClick()
        waitMain("applied") { sent.any { it.startsWith("POST /friend/apply") } }
        assertTrue(sentBody("POST /friend/apply"), sentBody("POST /friend/apply").contains("\"targetUserId\":\"u5\""))
    }

    @Test
    fun myFriendsAndFansShowTheServersUsers() {
        serve { path, _ ->
            when (path) {
                "/friend/list" -> ok("""{"records":[{"userId":"u6","nickname":"Dave","accountId":60006}],"hasNext":false}""")
                "/follow/fans/mine" -> ok("""{"records":[{"userId":"u7","nickname":"Erin","signature":"fan sig","followStatus":2}],"hasNext":false}""")
                else -> ok("{}")
            }
        }
        val friends = MyGoodFriendViewModel(MineRepository(), SavedStateHandle())
        val fans = FansListViewModel(MineRepository(), SavedStateHandle())
        // Both pages are composed in one host, so one handler must answer both lists. The fans
        // list is expected to ask for its first page with current=1.
        compose.show { nav ->
            MyGoodFriendPage(nav, friends)
            FansListPage(nav, fans)
        }
        compose.shows("Dave")
        compose.shows("fan sig")
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /friend/list") })
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /follow/fans/mine?current=1") })
    }

    @Test
    fun blackListCancelsABlock() {
        // The black list reply has only userId and userName. Cancelling sends the userId as id and
        // sets blackStatus to false on the same entry, which stays first in the list.
        serve { path, _ -> if (path == "/black/list") ok("""[{"userId":"u8","userName":"Frank"}]""") else ok("{}") }
        val vm = BlackUserViewModel(MineRepository(), SavedStateHandle())
        compose.show { BlackUserPage(it, vm) }
        compose.shows("Frank")
        compose.onNodeWithText("取消拉黑").performClick()
        waitMain("cancelled") { vm.viewStates.blackUsers?.first()?.blackStatus == false }
        assertTrue(sent.toString(), sent.contains("GET /black/cancel?id=u8"))
    }

    @Test
    fun userSearchListsUsersForTheKeyword() {
        serve { path, _ ->
            if (path == "/search/user/v2") ok("""{"records":[{"userId":"u9","nickname":"Grace","accountId":"90009","fansCount":4,"isFollowing":0}],"hasNext":false}""")
            else ok("{}")
        }
        val vm = UserSearchResultViewModel(MineRepository(), SavedStateHandle())
        // The keyword reaches the view model only as a page argument, and it must appear in the
        // search query string.
        compose.show { UserSearchResultPage(it, "gra", vm) }
        compose.shows("Grace")
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /search/user/v2") && it.contains("keyword=gra") })
    }
}
