/*
 * Checks the message centre view models and list pages under Robolectric against a faked server.
 * The centre test reads its starting tab from the saved state and then turns the badge reply into
 * tab indexes. The notice test shows a rewarded notice, claims it by id and then claims all. The
 * last test composes the reply, like and new-fan lists together and checks that each fetched its
 * own path. Every test installs a serve handler first and waits on view state or on text from the
 * replies before asserting.
 */
package com.sh.mdmine.mine

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.ui.page.CommentMessageListPage
import com.sh.mdmine.ui.page.FansMessageListPage
import com.sh.mdmine.ui.page.LikedMessageListPage
import com.sh.mdmine.ui.page.MessageListPage
import com.sh.mdmine.viewmodel.CommentMessageListViewModel
import com.sh.mdmine.viewmodel.FansMessageListViewModel
import com.sh.mdmine.viewmodel.LikedMessageListViewModel
import com.sh.mdmine.viewmodel.MessageCenterIntent
import com.sh.mdmine.viewmodel.MessageCenterViewModel
import com.sh.mdmine.viewmodel.MessageListIntent
import com.sh.mdmine.viewmodel.MessageListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The message centre: its tabs, the notices with rewards, replies, likes and new fans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class MessagesTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun messageCenterOpensOnTheRoutesTabAndDotsTheUnreadOnes() {
        serve { path, _ ->
            if (path == "/remind/badge/center")
                // Badge types 2, 3 and 4 carry 3, 0 and 1 unread. Only the nonzero ones get a dot,
                // and the expected indexes 1 and 3 mean type 2 maps to index 1 and type 4 to index
                // 3.
                ok("""{"notificationCenterItems":[{"type":"2","unreadCount":3},{"type":"3","unreadCount":0},{"type":"4","unreadCount":1}]}""")
            else null
        }
        // The index route argument is read at construction, so currentPage is already 2 before any
        // intent.
        val vm = MessageCenterViewModel(CommonRepository(), MineRepository(), SavedStateHandle(mapOf("index" to 2)))
        assertEquals(2, vm.viewStates.currentPage)
        vm.dispatch(MessageCenterIntent.RefreshNotifyCount)
        waitMain("badges") { vm.viewStates.hasNotifyIndex.isNotEmpty() }
        assertEquals(listOf(1, 3), vm.viewStates.hasNotifyIndex)
    }

    @Test
    fun noticesShowTheirRewardsAndClaimOneThenAll() {
        // claimStatus "0" leaves the notice unclaimed, and hasUnclaimedReward true must bring up
        // the claim-all button. The claim path answers with the granted items, and unlisted paths
        // get null.
        serve { path, _ ->
            when (path) {
                "/notice/list" -> ok("""{"records":[{"id":"n1","title":"Welcome gift","content":"Hi there","reward":[{"name":"Gold","count":1}],"claimStatus":"0"}],"hasNext":false}""")
                "/notice/hasUnclaimedReward" -> ok("""{"hasUnclaimedReward":true}""")
                "/notice/claim" -> ok("""[{"name":"Gold","count":1}]""")
                else -> null
            }
        }
        val vm = MessageListViewModel(MineRepository(), SavedStateHandle())
        compose.show { MessageListPage(it, vm) }
        compose.shows("Welcome gift")
        compose.shows("一键领取")
        // The per-notice button claims with the notice id in the query, and success sets
        // rewardReceived.
        compose.onNodeWithText("领取").performClick()
        waitMain("claimed") { vm.viewStates.rewardReceived }
        assertTrue(sent.toString(), sent.contains("GET /notice/claim?noticeId=n1"))
        // Once the reward dialog is reset, the notice row must show its claimed label.
        vm.dispatch(MessageListIntent.ResetRewardDialog)
        compose.shows("已领取")
        // The claim-all button sends no notice id.
        vm.dispatch(MessageListIntent.ReceiveNoticeReward(null))
        // This is an exact match without a query, so the null id must leave noticeId out of the
        // request line.
        waitMain("claimed all") { sent.contains("GET /notice/claim") }
    }

    @Test
    fun repliesLikesAndFansShowWhoDidWhat() {
        // The reply record carries both the replier's text and the quoted original, and both must
        // appear on the page. The like record points at deleted content through deletedTips.
        serve { path, _ ->
            when (path) {
                "/comment/notify/reply-me" -> ok("""{"records":[{"id":"c1","userId":"u1","nickname":"Replier","content":"nice map","contentType":"2","reply":{"content":"my comment"}}]}""")
                "/like/remind/like-me" -> ok("""{"records":[{"id":"l1","userId":"u2","nickname":"Liker","contentType":"3","deletedTips":"原内容已被删除"}]}""")
                "/follow/list" -> ok("""{"records":[{"userId":"u3","nickname":"NewFan","status":0,"createTime":0}],"hasNext":false}""")
                else -> null
            }
        }
        val comments = CommentMessageListViewModel(MineRepository(), SavedStateHandle())
        val likes = LikedMessageListViewModel(MineRepository(), SavedStateHandle())
        val fans = FansMessageListViewModel(MineRepository(), SavedStateHandle())
        // All three list pages are composed in one host, and each must start its own GET on first
        // composition.
        compose.show { nav ->
            CommentMessageListPage(nav, comments)
            LikedMessageListPage(nav, likes)
            FansMessageListPage(nav, fans)
        }
        compose.shows("nice map")
        compose.shows("my comment")
        compose.shows("Liker")
        compose.shows("NewFan")
        listOf("/comment/notify/reply-me", "/like/remind/like-me", "/follow/list").forEach { p ->
            assertTrue("$p in $sent", sent.any { it.startsWith("GET $p") })
        }
    }
}
