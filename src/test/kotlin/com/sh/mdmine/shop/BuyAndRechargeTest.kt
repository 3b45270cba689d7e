/*
 * Checks three coin flows through their view models, with each test installing path-matched
 * answers via answer before acting. Buying map goods opens a dialog that asks the server to
 * calculate the price and shows that figure. Two clicks then send the purchase. A refused ticket
 * exchange raises the not-enough-RX-coins dialog. A recharge whose unified order the server
 * reports with status 0 ends with a failure toast and no success tip. Requests are inspected
 * through takenPath, by method, query and body.
 */
package com.sh.mdmine.shop

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.bean.PayStatusInfo
import com.sh.bridge.consts.PayStatus
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.ui.page.CommonBuyGoodsPage
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel
import com.sh.mdmine.viewmodel.OpenPaySuccessAction
import com.sh.mdmine.viewmodel.RechargeIntent
import com.sh.mdmine.viewmodel.RechargeViewModel
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Coin purchases: the price is calculated by the server first and the purchase sends what was
 * calculated; a lack of RX coins leads to recharge; a recharge the server does not confirm as paid
 * never counts as paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuyAndRechargeTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun mapGoodsPriceIsCalculatedThenBought() {
        // Answers are matched with startsWith on the path including its query, so the first
        // matching branch wins.
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/map/goods/detail") -> ok("""{"id":"g1","name":"Fire Sword","currency":1,"price":30,"discountPrice":30,"typeName":"道具","mapName":"Frozen"}""")
                path.startsWith("/map/goods/related") -> ok("[]")
                // The detail says price 30 but the calculation says 60 for quantity 1; the page
                // must show 60, so the figure on screen can only come from the server's
                // calculation.
                path.startsWith("/map/goods/price/calculation") -> ok("""{"totalPrice":60,"totalAmount":60,"totalDiscount":0,"balance":100,"currency":1,"canBuy":true}""")
                else -> ok("null")
            }
        }
        val vm = BuyMapGoodsViewModel(MineRepository(), SavedStateHandle())
        compose.setContent { CommonBuyGoodsPage(rememberNavController(), buyMapGoodsVm = vm) {} }
        vm.dispatch(BuyMapGoodsIntent.OpenBuyDialog("g1"))
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Fire Sword").fetchSemanticsNodes().isNotEmpty() }

        val calculation = takenPath("/map/goods/price/calculation").path!!
        assertTrue(calculation, calculation.contains("id=g1") && calculation.contains("quantity=1"))
        compose.onNodeWithText("60").assertExists()

        // Payment takes two clicks, 支付 then 确认, before the purchase request goes out.
        compose.onNodeWithText("支付").performClick()
        compose.onNodeWithText("确认").performClick()
        val purchase = takenPath("/map/goods/purchase")
        assertEquals("POST", purchase.method)
        val body = purchase.body.readUtf8()
        // The purchase carries the same id and quantity 1 that were sent for calculation.
        assertTrue(body, body.contains("\"id\":\"g1\"") && body.contains("\"quantity\":1"))
        compose.waitUntil(5_000) { compose.onAllNodesWithText("购买成功").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun ticketExchangeShortOfRxCoinsOffersRecharge() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/treasure/box/list") -> ok("""{"boxInfoList":[{"boxId":"b1","goodsId":"v1","updatedTime":"t1","boxType":"1","rxPrice":10,"ticketCount":0}]}""")
                // The exchange is refused with code 60001, the case this test expects to open the
                // recharge offer.
                path.startsWith("/treasure/box/voucher/exchange") -> failed("60001", "RX币余额不足")
                else -> ok("null")
            }
        }
        val vm = MapTreasureBoxViewModel(MineRepository(), CommonRepository(), SavedStateHandle(mapOf("id" to "m1")))
        waitMain { vm.viewStates.boxList != null }

        vm.dispatch(MapTreasureBoxIntent.ExchangeTicket(2))
        val exchange = takenPath("/treasure/box/voucher/exchange").body.readUtf8()
        // The exchange names the box's goodsId v1, not its boxId b1.
        assertTrue(exchange, exchange.contains("v1"))
        waitMain { vm.viewStates.showRxCoinNotEnoughDialog }
    }

    @Test
    fun rechargeTheServerDoesNotConfirmEndsUnpaid() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/rx-coin/recharge/order") -> ok("""{"unifyPayOrderId":"o1"}""")
                // The unified order reports status 0, which the test expects to be treated as
                // unpaid.
                path.startsWith("/unify-pay/o1") -> ok("""{"id":"o1","status":0}""")
                else -> ok("null")
            }
        }
        // Toasts are collected before the view model exists, so none that it shows are missed.
        val shown = toasts()
        val vm = RechargeViewModel(MineRepository(), CommonRepository())
        vm.dispatch(RechargeIntent.Recharge(false, 6.0, 60))
        val order = takenPath("/rx-coin/recharge/order").body.readUtf8()
        assertTrue(order, order.contains("\"count\":60"))
        waitMain { vm.viewStates.openPayPage && vm.viewStates.orderId == "o1" }

        // The channel reports back; only the server's order status decides whether it was paid.
        vm.dispatch(RechargeIntent.ChangePayStatus(PayStatusInfo(PayStatus.SUCCESS, showTipsDialog = true)))
        vm.dispatch(RechargeIntent.OpenPaySuccessPage(OpenPaySuccessAction.COMPLETE))
        // Advances the main looper's clock 4 s at a time, 20 s in all, with short real sleeps so
        // answers from other threads can reach Main between steps.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
            Thread.sleep(100)
        }
        waitMain { "支付失败，请重新提交" in shown }
        // The channel asked for the tips dialog, but it stays hidden because the server did not
        // confirm payment.
        assertFalse(vm.viewStates.showPayTipsDialog)
    }
}
