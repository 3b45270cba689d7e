/*
 * Drives the treasure box, reward pool, newbie and invite-earnings view models against the shared
 * test backend. Each test first installs a path-based responder through answer, then builds its
 * view model directly with fresh repositories and a SavedStateHandle holding its arguments. Work
 * finishes on OkHttp threads and returns to the main thread, so tests poll with waitMain until a
 * view state field changes. They use takenPath to pull out the one request they assert on from
 * among side requests. Only the reward pool test renders a page, through the compose rule that the
 * chain below starts after the host activity rule.
 */
package com.sh.mdmine.shop

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.ui.page.TreasureChestRewardPage
import com.sh.mdmine.viewmodel.CommissionWithdrawApplyIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawApplyViewModel
import com.sh.mdmine.viewmodel.InviteEarnViewModel
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel
import com.sh.mdmine.viewmodel.SevenDayNewbieIntent
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Treasure box draws and its reward pool, the newbie activity's login wall and the invite earnings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TreasureAndEarnTest {
    /**
     * The compose rule is not annotated itself; it only runs as the inner link of the chain below,
     * inside the rule from registerComposeHostActivity.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun treasureBoxDrawShowsTheRewardsWhenTheBoxHasOpened() {
        // Installing a responder also empties the queue of recorded requests, so takenPath only
        // sees this test's traffic; any path not listed gets an envelope with data null.
        answer { request ->
            val path = request.path!!
            when {
                // One box, b1, so the draw request below must carry boxId=b1.
                path.startsWith("/treasure/box/list") -> ok("""{"boxInfoList":[{"boxId":"b1","goodsId":"v1","boxType":"1","ticketCount":3}]}""")
                path.startsWith("/treasure/box/draw") -> ok("""[{"itemId":"i1","itemName":"Dragon Egg","rewardLevel":3}]""")
                else -> ok("null")
            }
        }
        // The map id arrives under "id" as a navigation argument would; the box list loads with no
        // intent dispatched, which is why waitMain can wait on boxList alone.
        val vm = MapTreasureBoxViewModel(MineRepository(), CommonRepository(), SavedStateHandle(mapOf("id" to "m1")))
        waitMain { vm.viewStates.boxList != null }

        // OpenWithBonus(1) is expected to turn into drawCount=1 for the only listed box.
        vm.dispatch(MapTreasureBoxIntent.OpenWithBonus(1))
        // takenPath skips the box list and any other request, and fails the test after five
        // seconds if no draw is sent.
        val draw = takenPath("/treasure/box/draw").path!!
        assertTrue(draw, draw.contains("boxId=b1") && draw.contains("drawCount=1"))
        // The result waits for the opening animation; ending it shows the rewards.
        waitMain { vm.viewStates.openBoxing }
        assertEquals("Dragon Egg", vm.viewStates.rewardList?.single()?.itemName)
        // EndOpenBox plays the end of the animation; only then must the result be shown and
        // openBoxing go back to false.
        vm.dispatch(MapTreasureBoxIntent.EndOpenBox)
        waitMain { vm.viewStates.extractResultShow && !vm.viewStates.openBoxing }
    }

    @Test
    fun rewardPoolShowsTheBoxesRewards() {
        answer { request ->
            val path = request.path!!
            when {
                // The map list gives a single box b1, the only place its id appears, so the reward
                // request must have taken it from this answer.
                path.startsWith("/treasure/box/map/list") -> ok("""[{"id":"b1","boxType":1,"boxName":"Iron Chest","mapName":"Frozen"}]""")
                // Rewards come grouped under a key; the one item's name is what the page must
                // render.
                path.startsWith("/treasure/box/reward/list") -> ok("""{"n":[{"itemId":"i1","itemName":"Rusty Key","rewardLevel":1}]}""")
                else -> ok("null")
            }
        }
        val vm = TreasureChestRewardViewModel(MineRepository(), SavedStateHandle(mapOf("id" to "m1")))
        compose.setContent { TreasureChestRewardPage(rememberNavController(), vm) }
        // waitUntil polls the composition for up to 5000 ms until some node shows the reward name,
        // which means the answer reached the screen.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Rusty Key").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(takenPath("/treasure/box/reward/list").path!!.contains("boxId=b1"))
    }

    @Test
    fun newbieRewardNeedsLogin() {
        // Every path answers data null; the claim below must stop at the login wall before any
        // reward state is set.
        answer { ok("null") }
        // A resumed owner lets the event bus deliver to the observer straight away; createUnsafe
        // skips the registry's main-thread check.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        var loginAsked = false
        // Any "Base.Login" event counts as a login request; its Boolean value is not looked at.
        owner.observeEvent<Boolean>(eventName = "Base.Login") { loginAsked = true }
        val vm = SevenDayNewbieViewModel(MineRepository(), SavedStateHandle())

        vm.dispatch(SevenDayNewbieIntent.ClaimReward("r1"))
        waitMain { loginAsked }
        // rewardList staying null shows the claim did not go on to load or change rewards.
        assertEquals(null, vm.viewStates.rewardList)
    }

    @Test
    fun inviteEarnShowsTheCodeAndWithdrawalNeedsTheContractSigned() {
        answer { request ->
            val path = request.path!!
            when {
                // Only the invite code and the count of two are checked; the commission value is
                // not.
                path.startsWith("/partner/invite/info") -> ok("""{"inviteCode":"ABC123","earnedCommission":12.5,"successfulInviteCount":2}""")
                // The withdraw check fails with a server code and message instead of data, which
                // must open the sign dialog.
                path.startsWith("/partner-withdraw/apply/check") -> failed("12003", "云账户需要签约")
                path.startsWith("/yzh/sign") -> ok("""{"url":"https://sign.example/1"}""")
                else -> ok("null")
            }
        }
        val invite = InviteEarnViewModel(MineRepository(), SavedStateHandle())
        // Invite info loads on construction with no intent; the wait ends once the code from the
        // answer is in state.
        waitMain { invite.viewStates.inviteCode == "ABC123" }
        assertEquals(2, invite.viewStates.successfulInviteCount)

        val apply = CommissionWithdrawApplyViewModel(MineRepository(), SavedStateHandle())
        apply.dispatch(CommissionWithdrawApplyIntent.WithdrawCheck)
        // WithdrawCheck is expected to ask for withdraw method 2 in the query string.
        assertTrue(takenPath("/partner-withdraw/apply/check").path!!.contains("withdrawMethod=2"))
        // Payouts need the cloud account contract signed first.
        waitMain { apply.viewStates.showSignDialog }
        // Confirming the dialog must send a /yzh/sign request and then close the dialog.
        apply.dispatch(CommissionWithdrawApplyIntent.CloudAccountSign(true))
        takenPath("/yzh/sign")
        waitMain { !apply.viewStates.showSignDialog }
    }
}
