/*
 * Composes the wallet, task list, landscape task pager and map store pages over path-prefix
 * answers and checks both the text they render and the requests they make. Each test installs its
 * answers through answer and builds its view models with fresh repositories. It then composes the
 * page and waits for text with showing or for state with waitMain. The landscape test switches a
 * shared preference on before composing and resets it in finally, so later tests see the default.
 */
package com.sh.mdmine.shop

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdmine.ui.page.MapStoreDetailPage
import com.sh.mdmine.ui.page.TaskPage
import com.sh.mdmine.ui.page.WalletPage
import com.sh.mdmine.ui.page.h.H_TaskListPage
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel
import com.sh.mdmine.viewmodel.TaskViewModel
import com.sh.mdmine.viewmodel.WalletViewModel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The shop, wallet and task pages show what the server sends and send what the user does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopPagesTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Matches by substring, so the text may sit inside a longer label, and waits up to 5 s.
     */
    private fun showing(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun walletShowsTheBalances() {
        answer { request ->
            if (request.path!!.startsWith("/wallet/info")) ok("""{"rxCoinBalance":1234,"coin":56,"points":7,"mapPoints":[]}""")
            else ok("null")
        }
        compose.setContent { WalletPage(rememberNavController(), WalletViewModel(MineRepository())) }
        // The balance 1234 is shown with a grouping separator, as 1,234.
        showing("1,234")
        compose.onNodeWithText("56").assertExists()
    }

    @Test
    fun taskListSignsInAndClaimsAFinishedTask() {
        answer { request ->
            val path = request.path!!
            when {
                // /task/sign/info is listed before /task/sign because the shorter prefix would
                // also match it.
                path.startsWith("/task/sign/info") -> ok("""[{"isTodaySign":true,"rewards":[{"name":"金币","count":10}]}]""")
                path.startsWith("/task/sign") -> ok("""[{"name":"金币","count":10,"type":1}]""")
                path.startsWith("/task/list") -> ok("""[{"groupName":"每日任务","tasks":[{"id":"t1","name":"Play one game","status":1,"rewards":[]}]}]""")
                path.startsWith("/task/reward") -> ok("""[{"name":"金币","count":5}]""")
                else -> ok("null")
            }
        }
        val vm = TaskViewModel(MineRepository(), SavedStateHandle())
        compose.setContent { TaskPage(rememberNavController(), vm) }
        showing("Play one game")
        // The predicate demands the exact path, so the /task/sign/info request does not count as
        // the sign-in.
        takenPath("/task/sign") { it == "/task/sign" }
        // This reward text is expected after the sign-in answer with its rewards.
        showing("获得奖励")

        // Task t1 has status 1, and tapping 领奖励 on it asks the server for its reward.
        compose.onNodeWithText("领奖励").performClick()
        assertTrue(takenPath("/task/reward").path!!.contains("taskId=t1"))
        waitMain { vm.viewStates.rewardReceived }
    }

    @Test
    fun landscapeTaskPagerSwipeSelectsThatType() {
        // Gives SPreference the application context before the delegated property below is used.
        SPreference.setContext(RuntimeEnvironment.getApplication())
        var landscape by SPreference(CommonSPKeys.Landscape.key, false)
        // Set before composing, so the page reads landscape from its first frame.
        landscape = true
        try {
            answer { request ->
                val path = request.path!!
                when {
                    path.startsWith("/task/type") -> ok("""{"taskTypes":[{"code":"daily","desc":"Daily"},{"code":"weekly","desc":"Weekly"}]}""")
                    path.startsWith("/task/list") -> ok("[]")
                    else -> ok("null")
                }
            }
            val vm = TaskViewModel(MineRepository(), SavedStateHandle())
            compose.setContent { H_TaskListPage(800, vm) }
            showing("Weekly")
            // Takes the list request made for the first type before the swipe, so the request
            // checked afterwards is the one the swipe causes.
            takenPath("/task/list")

            // A left swipe moves the pager from Daily to Weekly, the second of the two types.
            compose.onRoot().performTouchInput { swipeLeft() }
            compose.waitForIdle()
            waitMain { vm.viewStates.selectType == "weekly" }
            assertTrue(takenPath("/task/list").path!!.contains("type=weekly"))
        } finally {
            landscape = false
        }
    }

    @Test
    fun mapStoreShowsTheStoreAndItsGoods() {
        answer { request ->
            val path = request.path!!
            when {
                // /map/goods/shop/pager is listed before /map/goods/shop, which is its prefix.
                path.startsWith("/map/goods/shop/pager") -> page("""{"id":"g1","name":"Ice Shield","currency":1,"discountPrice":12,"price":12}""")
                path.startsWith("/map/goods/shop") -> ok("""{"name":"Frozen Throne","authorName":"Arthas","soldCount":3,"rxCoinBalance":9,"types":[]}""")
                path.startsWith("/goods/pack/list") -> ok("[]")
                else -> ok("null")
            }
        }
        val handle = SavedStateHandle(mapOf("id" to "m1"))
        val vm = MapStoreDetailViewModel(MineRepository(), CommonRepository(), handle)
        val buyPack = BuyMapGiftPackViewModel(MineRepository(), handle)
        val buyGoods = BuyMapGoodsViewModel(MineRepository(), handle)
        compose.setContent { MapStoreDetailPage(rememberNavController(), vm, buyPack, buyGoods) }
        showing("Frozen Throne")
        showing("Ice Shield")
        // The goods page request names the store m1 in its body.
        assertTrue(takenPath("/map/goods/shop/pager").body.readUtf8().contains("m1"))
    }
}
