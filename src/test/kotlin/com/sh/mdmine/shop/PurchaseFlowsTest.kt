/*
 * Drives the platform goods, gift pack, recharge record and commission view models directly, with
 * no composed page, and checks the requests they send and the state they reach. Both buying tests
 * follow the same order. Opening the dialog asks the server for a price, and the state keeps what
 * the server returned. Buying then sends a value from that answer back. The last test only reads
 * totals and balances that the view models load when they are built.
 */
package com.sh.mdmine.shop

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.sh.commondata.api.mine.MineRepository
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyPlatformGoodsIntent
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel
import com.sh.mdmine.viewmodel.RechargeOrderListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Platform goods and gift packs are priced by the server before they are bought; records and incomes come from it too. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseFlowsTest {

    @Test
    fun platformGoodsArePricedWithTheChosenSkuThenOrdered() {
        answer { request ->
            val path = request.path!!
            when {
                // The longer /mall/platform/order/pre prefix is listed before
                // /mall/platform/order, which would also match it.
                path.startsWith("/mall/platform/product/p1") -> ok("""{"id":"p1","name":"VIP Card","specGroupName":"期限","skus":[{"id":"s1","name":"7天","currency":1,"price":6}]}""")
                path.startsWith("/mall/platform/order/pre") -> ok("""{"totalAmount":6,"totalPrice":6,"balance":10,"canBuy":true,"preOrderId":"pre1"}""")
                path.startsWith("/mall/platform/order") -> ok("""{}""")
                else -> ok("null")
            }
        }
        val vm = BuyPlatformGoodsViewModel(MineRepository(), SavedStateHandle())
        vm.dispatch(BuyPlatformGoodsIntent.OpenBuyDialog("p1"))
        val pre = takenPath("/mall/platform/order/pre").body.readUtf8()
        // With only one sku listed, the pre-order goes out with s1 and quantity 1.
        assertTrue(pre, pre.contains("\"skuId\":\"s1\"") && pre.contains("\"quantity\":1"))
        waitMain { vm.viewStates.showBuyDialog && vm.viewStates.dialogState.preOrderId == "pre1" }

        vm.dispatch(BuyPlatformGoodsIntent.Buy)
        val order = takenPath("/mall/platform/order").body.readUtf8()
        // The order carries back the preOrderId pre1 from the pre-order answer, along with the
        // product id.
        assertTrue(order, order.contains("pre1") && order.contains("\"productId\":\"p1\""))
        waitMain { vm.viewStates.showBuySuccessDialog && !vm.viewStates.showBuyDialog }
    }

    @Test
    fun giftPackIsPricedThenBoughtOnce() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/goods/pack/detail") -> ok("""{"id":"k1","name":"Starter Pack","price":20,"discountPrice":15,"currency":1,"goodsList":[{"id":"g1","name":"Sword"}]}""")
                // The detail lists 20 with a 15 discount price, and the calculation's totalAmount
                // 15 is the value the state must hold.
                path.startsWith("/goods/pack/price/calculation") -> ok("""{"totalAmount":15,"balance":30,"canBuy":true,"updatedTime":"u1"}""")
                // A null answer for repeated items lets the check go straight on to the confirm
                // dialog.
                path.startsWith("/goods/pack/repeated/item/return") -> ok("null")
                else -> ok("null")
            }
        }
        val vm = BuyMapGiftPackViewModel(MineRepository(), SavedStateHandle())
        // Opens the dialog for pack k1; the second argument is passed as 0.
        vm.dispatch(BuyMapGiftPackIntent.OpenDialog("k1", 0))
        assertTrue(takenPath("/goods/pack/price/calculation").path!!.contains("id=k1"))
        waitMain { vm.viewStates.showBuyDialog && vm.viewStates.updateTime == "u1" }
        assertEquals(15, vm.viewStates.totalAmount)

        vm.dispatch(BuyMapGiftPackIntent.CheckRepeatGoods)
        waitMain { vm.viewStates.showConfirmDialog }
        vm.dispatch(BuyMapGiftPackIntent.Buy)
        val bought = takenPath("/goods/pack/purchase").body.readUtf8()
        // The purchase sends the updatedTime u1 from the calculation along with the pack id.
        assertTrue(bought, bought.contains("\"id\":\"k1\"") && bought.contains("u1"))
        waitMain { vm.viewStates.showBuySuccessDialog }
    }

    @Test
    fun rechargeRecordsTotalAndCommissionBalanceComeFromTheServer() {
        answer { request ->
            val path = request.path!!
            when {
                path.startsWith("/rx-coin/recharge/statistics") -> ok("""{"orderCount":3,"totalAmount":18.0}""")
                path.startsWith("/partner/wallet/balance") -> ok("""{"amount":"88.50","canWithdraw":false,"cantWithdrawReason":"满100可提现"}""")
                else -> ok("null")
            }
        }
        val orders = RechargeOrderListViewModel(MineRepository(), SavedStateHandle())
        // Record statistics are fetched on construction, with a startTime in the query.
        assertTrue(takenPath("/rx-coin/recharge/statistics").path!!.contains("startTime="))
        waitMain { orders.viewStates.orderCount == 3 }

        val income = CommissionWithdrawalViewModel(MineRepository(), SavedStateHandle())
        // The balance stays the string 88.50, exactly as the server sent it.
        waitMain { income.viewStates.balance == "88.50" }
        assertEquals("满100可提现", income.viewStates.cantWithdrawReason)
    }
}
