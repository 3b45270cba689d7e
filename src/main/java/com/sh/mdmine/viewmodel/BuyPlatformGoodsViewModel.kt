/*
 * Runs a buy dialog for one platform product. It loads the product detail, builds a SKU list with
 * the first entry selected, and asks the server to price the order whenever the selected SKU or
 * the count changes. It then submits the purchase using the totalAmount and preOrderId from the
 * latest price result. All state lives in one immutable viewStates value that is replaced through
 * copy, and every action arrives as an intent in handleUserIntent, often through dispatch from
 * another branch. The usual order is OpenBuyDialog, then CalculateOrderPrice, then Buy, and the
 * calculating flag blocks SKU and count changes while a price request is pending.
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.commondata.api.mine.bean.SkuParent
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.consts.CoinType
import com.sh.network.entity.HttpError
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BuyPlatformGoodsViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Compose reads this state; only this class can assign it, and each change assigns a new copy
     * instead of mutating fields.
     */
    var viewStates by mutableStateOf(BuyPlatformGoodsUiState())
        private set

    init {
        // A non-empty "productId" in the saved state opens the dialog as soon as the view model is
        // created; a missing or empty value does nothing.
        if ((savedStateHandle.get<String>("productId")?.length ?: 0) > 0)
            dispatch(BuyPlatformGoodsIntent.OpenBuyDialog(savedStateHandle.get<String>("productId") ?: ""))
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is BuyPlatformGoodsIntent.OpenBuyDialog -> {
                // The goods id is stored before the detail request, so CalculateOrderPrice and Buy
                // send this id even while the detail is still loading.
                viewStates = viewStates.copy(originalGoodsId = intent.goodsId, dialogState = viewStates.dialogState.copy(goodsId = intent.goodsId))
                request({ mineRepository.getPlatformProductDetail(intent.goodsId) }) {
                    setOnSuccess { bean ->
                        var currency = CoinType.NONE.type
                        // index == 0 marks only the first SKU as selected, and later code finds
                        // the active SKU with firstOrNull { it.selected }. A null bean or a null
                        // sku list leaves skus null.
                        val skus = bean?.skus?.mapIndexed { index, skuBean ->
                            SKuChild(skuBean.id, skuBean.name, skuBean.currency, skuBean.price, skuBean.buyLimit, skuBean.vipDiscountRate, index == 0)
                        }
                        val skuParent = SkuParent(bean?.specGroupName, skus)
                        var price = ""
                        var currencyText = ""
                        var discountText = ""
                        var limit: Int? = null
                        // With no SKUs the defaults stay: an empty price, currency NONE, an empty
                        // currency name and a null limit.
                        if (skus?.isNotEmpty() == true) {
                            val firstSku = skus.firstOrNull()
                            price = (firstSku?.price ?: 0).toString()
                            currencyText = covertCoin(firstSku?.currency ?: CoinType.NONE.type)
                            currency = firstSku?.currency ?: CoinType.NONE.type
                            limit = firstSku?.limit
                            // The rate is multiplied by 10 before formatting, so a rate of 0.8
                            // reaches formatDoubleToInteger as 8.0. A null or zero rate leaves the
                            // text empty.
                            if ((firstSku?.discountRate ?: 0.0) > 0.0) discountText = FormatUtils.formatDoubleToInteger(firstSku?.discountRate?.times(10) ?: 0.0)
                        }
                        // count is reset to 1 on every open, so the first price calculation is for
                        // a single unit of the first SKU.
                        viewStates = viewStates.copy(
                            showBuyDialog = true,
                            dialogState = viewStates.dialogState.copy(
                                name = bean?.name ?: "",
                                cover = FileUrlUtil.joinUrl(bean?.mainPicture),
                                price = price,
                                description = bean?.description ?: "",
                                renderStyle = bean?.renderStyle?.copy(
                                    propIcon = bean.mainPicture,
                                    propName = bean.name,
                                    propType = bean.categoryName,
                                    desc = bean.description,
                                ),
                                newProduct = bean?.newProduct ?: false,
                                currencyType = currency,
                                currencyName = currencyText,
                                categoryType = bean?.type ?: 0,
                                categoryIcon = FileUrlUtil.joinUrl(bean?.typeIcon),
                                categoryName = bean?.categoryName ?: "",
                                skus = skuParent,
                                hasDiscount = bean?.hasDiscount ?: false,
                                vipDiscountRate = discountText,
                                count = 1,
                                limit = limit,
                            )
                        )
                        // Prices the default selection. A count of 1 passes the count > 0 guard in
                        // CalculateOrderPrice.
                        dispatch(BuyPlatformGoodsIntent.CalculateOrderPrice)
                    }
                    // Only CONTENT_NOT_EXIST is handled, and only when the page was opened through
                    // "productId". In that case it asks the page to close after a one-second
                    // delay; other errors change nothing here.
                    setOnFailed { errorCode, _ ->
                        if (errorCode == HttpError.CONTENT_NOT_EXIST.code) {
                            if ((savedStateHandle.get<String>("productId")?.length ?: 0) > 0) {
                                viewModelScope.launch {
                                    delay(1000)
                                    viewStates = viewStates.copy(closePageByError = true)
                                }
                            }
                        }
                    }
                }
            }
            is BuyPlatformGoodsIntent.ReShowBuyDialog -> {
                // Recalculates before the dialog is shown again, so the totals and the preOrderId
                // come from a fresh price request.
                dispatch(BuyPlatformGoodsIntent.CalculateOrderPrice)
                viewStates = viewStates.copy(showBuyDialog = true)
            }
            is BuyPlatformGoodsIntent.CloseBuyDialog -> {
                viewStates = viewStates.copy(showBuyDialog = false)
            }
            is BuyPlatformGoodsIntent.ChangeSelectSku -> {
                // Changes are ignored while a price request is pending, so the selection cannot
                // move away from the totals being fetched.
                if (viewStates.calculating) return
                Log.d("TAG", "ChangeSelectSku")
                // The children are copied into a new list so the current state is not mutated.
                // Each child is then marked selected only if its id equals the chosen SKU's id.
                val selectSkus = viewStates.dialogState.skus?.children?.toMutableList()
                selectSkus?.let {
                    selectSkus.forEachIndexed { index, skuChild ->
                        selectSkus[index] = skuChild.copy(selected = skuChild.id == intent.sku.id)
                    }
                }
                var selectDiscountText = ""
                // Uses the same ×10 conversion as the first-SKU discount when the dialog opens.
                if ((intent.sku.discountRate ?: 0.0) > 0.0) selectDiscountText = FormatUtils.formatDoubleToInteger(intent.sku.discountRate?.times(10) ?: 0.0)
                viewStates = viewStates.copy(
                    dialogState = viewStates.dialogState.copy(
                        price = (intent.sku.price ?: 0).toString(),
                        currencyType = intent.sku.currency ?: CoinType.NONE.type,
                        currencyName = covertCoin(intent.sku.currency ?: CoinType.NONE.type),
                        skus = viewStates.dialogState.skus?.copy(children = selectSkus),
                        vipDiscountRate = selectDiscountText,
                        limit = intent.sku.limit,
                    )
                )
                dispatch(BuyPlatformGoodsIntent.CalculateOrderPrice)
            }
            is BuyPlatformGoodsIntent.ChangeBuyCount -> {
                if (viewStates.calculating) return
                // The count is not checked here. A count of 0 is stored, but CalculateOrderPrice
                // then returns early and the previous totals stay.
                viewStates = viewStates.copy(dialogState = viewStates.dialogState.copy(count = intent.count))
                dispatch(BuyPlatformGoodsIntent.CalculateOrderPrice)
            }
            is BuyPlatformGoodsIntent.CalculateOrderPrice -> {
                // A zero or negative count sends no request and leaves calculating unchanged.
                if (viewStates.dialogState.count <= 0) return
                viewStates = viewStates.copy(calculating = true)
                // If no SKU is selected, an empty string is sent as the SKU id.
                val skuId = viewStates.dialogState.skus?.children?.firstOrNull { it.selected }?.id
                request({ mineRepository.calculateOrderPrice(viewStates.dialogState.goodsId, skuId ?: "", viewStates.dialogState.count) }) {
                    setOnSuccess { bean ->
                        viewStates = viewStates.copy(
                            calculating = false,
                            dialogState = viewStates.dialogState.copy(
                                balance = bean?.balance ?: 0,
                                totalPrice = bean?.totalPrice ?: 0,
                                totalAmount = bean?.totalAmount ?: 0,
                                totalDiscount = bean?.totalDiscount ?: 0,
                                discountInfo = bean?.discounts?.filterNotNull(),
                                canBuy = bean?.canBuy ?: true,
                                canBuyReason = bean?.cantBuyReason ?: "",
                                preOrderId = bean?.preOrderId ?: "",
                            )
                        )
                    }
                    // Clears calculating here as well as in setOnSuccess, so ChangeSelectSku and
                    // ChangeBuyCount are accepted again once the request ends.
                    setOnComplete {
                        viewStates = viewStates.copy(calculating = false)
                    }
                }
            }
            is BuyPlatformGoodsIntent.Buy -> {
                // Buy is not blocked by calculating. It sends whatever totalAmount and preOrderId
                // the state holds at that moment.
                val skuId = viewStates.dialogState.skus?.children?.firstOrNull { it.selected }?.id
                request({
                    mineRepository.buyPlatformProduct(
                        viewStates.dialogState.goodsId,
                        skuId ?: "",
                        viewStates.dialogState.count,
                        viewStates.dialogState.totalAmount,
                        viewStates.dialogState.preOrderId,
                    )
                }) {
                    // Swaps the buy dialog for the success dialog and keeps the server result for
                    // it to show.
                    setOnSuccess { bean ->
                        viewStates = viewStates.copy(
                            showBuyDialog = false,
                            showBuySuccessDialog = true,
                            buySuccessResult = bean,
                        )
                        // Posts true under "refresh_account_coin" so any subscriber to that
                        // flow-bus key can reload coin balances after the purchase.
                        postEventValue("refresh_account_coin", true)
                    }
                }
            }
            is BuyPlatformGoodsIntent.CloseBuySuccessDialog -> {
                viewStates = viewStates.copy(showBuySuccessDialog = false)
            }
            else -> {}
        }
    }

    /**
     * Maps a currency type code to its CoinType text. NONE and any unknown code return an empty
     * string.
     */
    private fun covertCoin(currency: Int): String {
        return when (currency) {
            CoinType.RX_COIN.type -> CoinType.RX_COIN.text
            CoinType.GOLD_COIN.type -> CoinType.GOLD_COIN.text
            CoinType.INTEGRAL.type -> CoinType.INTEGRAL.text
            CoinType.MAP_INTEGRAL.type -> CoinType.MAP_INTEGRAL.text
            else -> ""
        }
    }
}
