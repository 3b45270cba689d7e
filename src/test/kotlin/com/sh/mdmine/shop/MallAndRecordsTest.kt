/*
 * Checks that the mall home, map goods detail, mall order list, wallet bills, payment result and
 * first-recharge pages render what the server answers and send the expected queries. Each test
 * installs path-prefix answers through answer and builds its view models with fresh repositories.
 * A SavedStateHandle carries any route arguments. The test then composes the page and waits with
 * showing or waitMain. Requests are checked through takenPath by their query strings or bodies.
 * Some view models fetch in their constructor, so their first request can be taken before any
 * intent is dispatched.
 */
package com.sh.mdmine.shop

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.MallOrderType
import com.sh.mdmine.ui.page.MallOrderListPage
import com.sh.mdmine.ui.page.MallPage
import com.sh.mdmine.ui.page.MapGoodsDetailPage
import com.sh.mdmine.ui.page.PayResultPage
import com.sh.mdmine.ui.page.WalletDetailList
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel
import com.sh.mdmine.viewmodel.FirstRechargeActivityIntent
import com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel
import com.sh.mdmine.viewmodel.MallOrderListIntent
import com.sh.mdmine.viewmodel.MallOrderListViewModel
import com.sh.mdmine.viewmodel.MallViewModel
import com.sh.mdmine.viewmodel.MapGoodsDetailViewModel
import com.sh.mdmine.viewmodel.PayResultViewModel
import com.sh.mdmine.viewmodel.WalletDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mall home, the bill records, the payment result and the first-recharge rewards, from the server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MallAndRecordsTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * Waits up to 5 s for any node whose text contains the given text, so a value inside a longer
     * label still matches.
     */
    private fun showing(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mallHomeShowsGoodsAndStoresAndOpensTheBuyDialog() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/mall/platform/products/activity") -> ok("""{"records":[{"id":"p1","name":"Gold Pass","currency":1,"price":6}]}""")
                path.startsWith("/map/goods/list") -> ok("""{"current":1,"records":[{"id":"s1","name":"Frozen Throne","goods":[]}]}""")
                else -> ok("null")
            }
        }
        // One handle is shared by the mall view model and both buy view models.
        val handle = SavedStateHandle()
        val mall = MallViewModel(MineRepository(), CommonRepository(), handle)
        val buyMap = BuyMapGoodsViewModel(MineRepository(), handle)
        val buyPlatform = BuyPlatformGoodsViewModel(MineRepository(), handle)
        compose.setContent { MallPage(rememberNavController(), mall, buyMap, buyPlatform) }
        showing("Gold Pass")
        showing("Frozen Throne")
        // Tapping a platform product fetches that product's detail, which the next line waits for
        // as the sign that the buy dialog was asked for.
        compose.onNodeWithText("Gold Pass").performClick()
        takenPath("/mall/platform/product/p1")
    }

    @Test
    fun mapGoodsDetailShowsTheGoodsThenItsRecommendations() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/map/goods/detail") -> ok("""{"id":"g1","name":"Fire Sword","typeName":"道具","mapName":"Frozen","currency":1,"price":30,"discountPrice":30}""")
                path.startsWith("/map/goods/recommend") -> ok("""[{"id":"g2","name":"Ice Shield","currency":1,"price":12,"discountPrice":12}]""")
                else -> ok("null")
            }
        }
        // Both view models read the goods id g1 from this one handle.
        val handle = SavedStateHandle(mapOf("id" to "g1"))
        val vm = MapGoodsDetailViewModel(MineRepository(), handle)
        val buy = BuyMapGoodsViewModel(MineRepository(), handle)
        compose.setContent { MapGoodsDetailPage(rememberNavController(), vm, buy) }
        showing("Fire Sword")
        showing("Ice Shield")
        // Recommendations are requested for the goods just shown, so their request carries g1.
        assertTrue(takenPath("/map/goods/recommend").path!!.contains("g1"))
    }

    @Test
    fun mallOrdersAreListedAndTheMallTypeLoadsItsCategories() {
        answer { request ->
            val path = request.path!!
            when {
                // The order list is answered through page with the one order SN-0001.
                path.startsWith("/mall/order/orders") -> page("""{"id":"o1","sn":"SN-0001","productName":"Gold Pass","currency":1,"totalAmount":6}""")
                path.startsWith("/mall/order/product/categories") -> ok("""[{"id":"c1","name":"Frozen"}]""")
                else -> ok("null")
            }
        }
        val vm = MallOrderListViewModel(MineRepository(), SavedStateHandle())
        compose.setContent { MallOrderListPage(rememberNavController(), vm) }
        showing("SN-0001")
        compose.onNodeWithText("Gold Pass").assertExists()

        // Changing the mall type triggers a category fetch; MAP is expected to go out as
        // mallType=2.
        vm.dispatch(MallOrderListIntent.ChangeMallType(MallOrderType.MAP))
        assertTrue(takenPath("/mall/order/product/categories").path!!.contains("mallType=2"))
        // The list view model keeps the one category the server returned.
        waitMain { vm.viewStates.categories?.single()?.name == "Frozen" }
    }

    @Test
    fun walletDetailListsTheBillsOfTheCoinType() {
        answer { request ->
            if (request.path!!.startsWith("/wallet/billList")) page("""{"source":"充值到账","changeNum":60,"direction":1,"createTime":1700000000000}""")
            else ok("null")
        }
        val vm = WalletDetailViewModel(CoinType.RX_COIN, MineRepository(), CommonRepository())
        compose.setContent { WalletDetailList(rememberNavController(), CoinType.RX_COIN, vm) }
        showing("充值到账")
        // A bill with direction 1 and changeNum 60 is shown signed, as +60.
        compose.onNodeWithText("+60").assertExists()
        // The bill query carries the coin type's own type value, not the enum name.
        assertTrue(takenPath("/wallet/billList").path!!.contains("type=${CoinType.RX_COIN.type}"))
    }

    @Test
    fun payResultShowsTheOrderAndRecommendsGoods() {
        answer { request ->
            if (request.path!!.startsWith("/mall/platform/products/activity")) ok("""{"records":[{"id":"p2","name":"Silver Pass","currency":1,"price":3}]}""")
            else ok("null")
        }
        // The order is handed in as JSON under the data key of the saved state.
        val order = """{"id":"o9","status":1,"payAmount":6.0,"payTime":1700000000000,"payChannelGroup":"支付宝"}"""
        val vm = PayResultViewModel(MineRepository(), SavedStateHandle(mapOf("data" to order)))
        compose.setContent { PayResultPage(rememberNavController(), vm) }
        // Only the recommended goods come from the server here; the order id and pay channel
        // checked below come from the saved-state JSON.
        showing("Silver Pass")
        compose.onNodeWithText("o9").assertExists()
        compose.onNodeWithText("支付宝").assertExists()
    }

    @Test
    fun firstRechargeRewardIsClaimedForTheTask() {
        answer { request ->
            val path = request.path!!
            when {
                // The task starts with buttonStatus 2.
                path.startsWith("/first/recharge/activity/detail") -> ok("""{"rechargeTasks":[{"taskName":"t6","buttonStatus":"2","rewardShowInfos":[{"name":"金币","count":100}]}]}""")
                path.startsWith("/first/recharge/activity/reward") -> ok("{}")
                else -> ok("null")
            }
        }
        val vm = FirstRechargeActivityPageViewModel(MineRepository(), SavedStateHandle(mapOf("firstRechargeId" to "a1")))
        // The detail is requested with activityId a1 right after construction, before any intent,
        // so the view model starts this load itself.
        assertTrue(takenPath("/first/recharge/activity/detail").path!!.contains("activityId=a1"))
        waitMain { vm.viewStates.data != null }

        // Claims the reward of task t6; the other two arguments are passed as null and 0.
        vm.dispatch(FirstRechargeActivityIntent.ReceiveReward(null, "t6", 0))
        val reward = takenPath("/first/recharge/activity/reward").path!!
        assertTrue(reward, reward.contains("activityId=a1") && reward.contains("taskName=t6"))
        waitMain { vm.viewStates.rewardReceived }
        // The reward answer is an empty object, so the change from 2 to 3 is made by the view
        // model after a successful claim.
        assertEquals("3", vm.viewStates.data?.rechargeTasks?.single()?.buttonStatus)
    }
}
