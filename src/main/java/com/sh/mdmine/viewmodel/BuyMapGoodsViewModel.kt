/*
 * Drives a purchase dialog for map goods and vouchers, holding all screen data in one
 * Compose-observed state object that each intent handler replaces with a modified copy. Opening
 * starts with an on-shelf check, then a detail fetch, then a price calculation and a related-spec
 * fetch, and only that last step shows the regular or voucher dialog. Selecting a spec, changing
 * the count, toggling universal points or switching the pay coin each updates the state and then
 * recalculates the price. Buying sends the values from the latest calculation, and the success and
 * error flags stay set until the UI sends their reset intents.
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
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.BuySuccessResult
import com.sh.commondata.api.mine.bean.MapGoodsRelated
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.commondata.api.mine.bean.SkuParent
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.covertCoin
import com.sh.network.entity.HttpError
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Every handler below reads viewStates and writes back a copy, so each handler builds on whatever
 * the previous handler left.
 */
@HiltViewModel
class BuyMapGoodsViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {

    /**
     * The setter is private, so only this class replaces the state, and each reassignment is a new
     * snapshot that Compose can observe.
     */
    var viewStates: BuyMapGoodsUiState by mutableStateOf(BuyMapGoodsUiState())
        private set

    /**
     * Falls back to an empty string when the screen was opened without a goodsId argument.
     */
    private var goodsId: String = savedStateHandle["goodsId"] ?: ""

    init {
        // The flow starts on its own only when a goodsId argument was passed; otherwise it waits
        // for an OpenBuyDialog intent.
        if(goodsId.isNotEmpty()) {
            dispatch(BuyMapGoodsIntent.OpenBuyDialog(goodsId))
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent) {
            is BuyMapGoodsIntent.OpenBuyDialog -> {
                // Records the requested id before the on-shelf check, so it is kept even when the
                // check fails and no detail is loaded.
                viewStates = viewStates.copy(originalGoodsId = intent.goodsId)
                request({
                    // On success the detail request carries requestRelated = true, which makes it
                    // fetch the related specs and so show the dialog.
                    mineRepository.checkMapGoodsIsOnShelf(id = intent.goodsId)
                }) {
                    onSuccess = {
                        dispatch(BuyMapGoodsIntent.GetGoodsDetail(intent.goodsId, true))
                    }
                    // Only CONTENT_NOT_EXIST is handled here, and the page closes only while the
                    // goodsId argument is still in saved state; CloseBuyDialog removes it, so a
                    // later failure leaves the page open.
                    onFailed = { code, _ ->
                        if(code == HttpError.CONTENT_NOT_EXIST.code) {
                            val id = savedStateHandle.get<String>("goodsId")
                            if(!id.isNullOrEmpty()) {
                                // 等待一秒关闭
                                viewModelScope.launch {
                                    // The coroutine runs in viewModelScope, so it is cancelled if
                                    // the ViewModel is cleared before the delay ends.
                                    delay(1000)
                                    viewStates = viewStates.copy(closePageByError = true)
                                }
                            }
                        }
                    }
                }
            }

            is BuyMapGoodsIntent.ReShowBuyDialog -> {
                // Recalculates with the goods already loaded, then picks the dialog from isVoucher
                // as stored by the last detail fetch.
                dispatch(BuyMapGoodsIntent.CalculateOrderPrice)
                if(viewStates.dialogState.isVoucher) {
                    viewStates = viewStates.copy(showBuyVoucherDialog = true)
                }else {
                    viewStates = viewStates.copy(showBuyDialog = true)
                }
            }

            is BuyMapGoodsIntent.GetMapGoodsRelated -> {
                // A null list is treated as empty, so the dialog still appears with a spec group
                // that has no children.
                request({
                    mineRepository.getMapGoodsRelated(intent.goodsId)
                }) {
                    onSuccess = {
                        coverRelatedData(it ?: emptyList())
                    }
                }
            }

            is BuyMapGoodsIntent.GetMapVoucherRelated -> {
                // Same path as the regular goods case, but the voucher lookup also takes a
                // treasureId.
                request({
                    mineRepository.getMapVoucherRelated(intent.treasureId, intent.goodsId)
                }) {
                    onSuccess = {
                        coverRelatedData(it ?: emptyList())
                    }
                }
            }

            is BuyMapGoodsIntent.GetGoodsDetail -> {
                // Fields missing from the result fall back to empty strings, "0" or false, so the
                // dialog never holds nulls for them.
                request({
                    mineRepository.getMapGoodsDetail(id = intent.goodsId)
                }) {
                    onSuccess = { result ->
                        val isVoucher = result?.isVoucher == 1
                        val payCoinType = if(isVoucher) {
                            if(result?.canBuyByMapScore == true) {
                                viewStates.dialogState.currentPayCoinType ?: CoinType.RX_COIN
                            }else CoinType.RX_COIN
                        }else null
                        viewStates = viewStates.copy(
                            dialogState = viewStates.dialogState.copy(
                                goodsId = result?.id ?: "",
                                name = result?.name ?: "",
                                cover = FileUrlUtil.joinUrl(result?.logo ?: ""),
                                price = result?.price?.toString() ?: "0",
                                type = result?.typeName ?: "",
                                mapName = result?.mapName ?: "",
                                desc = result?.detail ?: "",
                                isNewProduct = result?.newOnShelf ?: false,
                                discountPrice = result?.discountPrice?.toString() ?: "0",
                                currencyType = result?.currency ?: CoinType.NONE.type,
                                currencyName = covertCoin(result?.currency ?: CoinType.NONE.type),
                                hasDiscount = result?.vipDiscount == 2,
                                forever = result?.forever ?: false,
                                isVoucher = isVoucher,
                                canBuyByMapScore = result?.canBuyByMapScore,
                                currentPayCoinType = payCoinType
                            )
                        )
                        dispatch(BuyMapGoodsIntent.CalculateOrderPrice)
                        if(intent.requestRelated) {
                            // Only the open-dialog path passes requestRelated = true.
                            // ChangeSelectSku omits it, so picking a spec reloads the detail and
                            // price but keeps the spec list already shown.
                            if(isVoucher) {
                                dispatch(BuyMapGoodsIntent.GetMapVoucherRelated(intent.goodsId))
                            }else {
                                dispatch(BuyMapGoodsIntent.GetMapGoodsRelated(intent.goodsId))
                            }
                        }
                    }
                }
            }

            is BuyMapGoodsIntent.CloseBuyDialog -> {
                // Once removed, a ViewModel rebuilt from this saved state will not auto-open the
                // dialog again, and the CONTENT_NOT_EXIST close path stops applying.
                savedStateHandle.remove<String>("goodsId")
                // Without isReset the loaded dialogState is kept, so ReShowBuyDialog can show the
                // same goods again without reloading it.
                if(intent.isReset) {
                    viewStates = viewStates.copy(
                        showBuyDialog = false,
                        showBuyVoucherDialog = false,
                        dialogState = BuyMapGoodsDialogUiState()
                    )
                }else {
                    viewStates = viewStates.copy(showBuyDialog = false, showBuyVoucherDialog = false)
                }
            }

            is BuyMapGoodsIntent.ChangeSelectSku -> {
                // Ignored while a price calculation is in flight, so a new spec cannot start
                // loading while the previous result is still pending.
                if(!viewStates.calculating) {
                    Log.d("TAG", "ChangeSelectSku")
                    val skus = viewStates.dialogState.skus
                    // Works on a mutable copy and marks a child selected by id match; for children
                    // A, B and C, tapping B leaves only B selected. If skus or its children are
                    // null, nothing changes.
                    val skuChildren = skus?.children?.toMutableList()
                    skuChildren?.let { list ->
                        list.forEachIndexed { index, sKuChild ->
                            list[index] = sKuChild.copy(selected = sKuChild.id == intent.sku.id)
                        }
                    }
                    viewStates = viewStates.copy(
                        dialogState = viewStates.dialogState.copy(skus = skus?.copy(children = skuChildren))
                    )
                    // A null spec id becomes an empty string, and the detail request is still sent
                    // with it.
                    dispatch(BuyMapGoodsIntent.GetGoodsDetail(intent.sku.id ?: ""))
                }
            }

            is BuyMapGoodsIntent.ChangeBuyCount -> {
                // The count is stored only when no calculation is running, so a tap during
                // calculation is dropped rather than queued.
                if(!viewStates.calculating) {
                    viewStates = viewStates.copy(
                        dialogState = viewStates.dialogState.copy(count = intent.count)
                    )
                    dispatch(BuyMapGoodsIntent.CalculateOrderPrice)
                }
            }
            
            is BuyMapGoodsIntent.CalculateOrderPrice -> {
                // A count of zero or less sends no request, and the previous totals and preOrderId
                // stay in place.
                if(viewStates.dialogState.count > 0) {
                    // Set before the request so the sku and count handlers ignore input until the
                    // result arrives.
                    viewStates = viewStates.copy(calculating = true)
                    request({
                        mineRepository.calculateMapGoodsOrderPrice(
                            id = viewStates.dialogState.goodsId,
                            quantity = viewStates.dialogState.count,
                            useUniversalPoint = viewStates.dialogState.useUniversalPoints,
                            currency = viewStates.dialogState.currentPayCoinType?.type
                        )
                    }) {
                        // Missing numbers default to 0 and canBuy defaults to true. updatedTime is
                        // stored as updateTime, which Buy later sends back with the order.
                        onSuccess = { result ->
                            val totalPrice = result?.totalPrice ?: 0
                            val totalAmount = result?.totalAmount ?: 0
                            val totalDiscount = result?.totalDiscount ?: 0
                            val discounts = result?.discounts
                            val balance = result?.balance ?: 0
                            val currency = result?.currency ?: CoinType.NONE.type
                            val currencyName = covertCoin(currency)
                            val canBuy = result?.canBuy ?: true
                            val cantBuyReason = result?.cantBuyReason ?: ""
                            val universalPointsBalance = result?.universalPointsBalance ?: 0
                            val preOrderId = result?.preOrderId ?: ""
                            viewStates = viewStates.copy(
                                calculating = false,
                                dialogState = viewStates.dialogState.copy(
                                    currencyType = currency,
                                    currencyName = currencyName,
                                    balance = balance,
                                    totalPrice = totalPrice,
                                    totalAmount = totalAmount,
                                    totalDiscount = totalDiscount,
                                    discountInfo = discounts?.filterNotNull(),
                                    canBuy = canBuy,
                                    canBuyReason = cantBuyReason,
                                    universalPointsBalance = universalPointsBalance,
                                    preOrderId = preOrderId,
                                    updateTime = result?.updatedTime,
                                )
                            )
                        }
                        // Clears the flag here as well as in onSuccess, so a failed calculation
                        // does not leave the spec and count controls blocked.
                        onComplete = {
                            viewStates = viewStates.copy(calculating = false)
                        }
                    }
                }
            }

            is BuyMapGoodsIntent.ChangeUseUniversalPoints -> {
                // Flips the current flag rather than taking a value from the intent, so each
                // intent toggles it once before recalculating.
                viewStates = viewStates.copy(
                    dialogState = viewStates.dialogState.copy(
                        useUniversalPoints = !viewStates.dialogState.useUniversalPoints
                    )
                )
                dispatch(BuyMapGoodsIntent.CalculateOrderPrice)
            }

            is BuyMapGoodsIntent.Buy -> {
                // Sends the count, points flag, coin type and updateTime from the latest
                // calculation, so it reflects whatever values the last CalculateOrderPrice stored.
                request({
                    mineRepository.buyMapGoods(
                        id = viewStates.dialogState.goodsId,
                        quantity = viewStates.dialogState.count,
                        useUniversalPoint = viewStates.dialogState.useUniversalPoints,
                        updateTime = viewStates.dialogState.updateTime,
                        currency = viewStates.dialogState.currentPayCoinType?.type
                    )
                }) {
                    // The account-coin refresh event is posted on every success. showDialog
                    // chooses between the success dialog, with button text that depends on
                    // isVoucher, and a toast plus the buySuccess flag.
                    onSuccess = {
                        postEventValue("refresh_account_coin", true)
                        if(intent.showDialog) {
                            viewStates = viewStates.copy(
                                showBuyDialog = false,
                                showBuyVoucherDialog = false,
                                showBuySuccessDialog = true,
                                buyGotoText = if(viewStates.dialogState.isVoucher) "前往抽奖" else "前往背包",
                                buySuccessResult = BuySuccessResult(it)
                            )
                        }else {
                            sendToast(ToastData.Info("购买成功"))
                            viewStates = viewStates.copy(
                                showBuyDialog = false,
                                showBuyVoucherDialog = false,
                                buySuccess = true
                            )
                        }
                    }
                    // Every failure code is handled the same way: both buy dialogs close and
                    // buyError stays true until ResetBuyError.
                    onFailed = { _, _ ->
                        viewStates = viewStates.copy(
                            showBuyDialog = false,
                            showBuyVoucherDialog = false,
                            buyError = true
                        )
                    }
                }
            }

            is BuyMapGoodsIntent.CloseBuySuccessDialog -> {
                // Hides only the success dialog; buySuccessResult and buyGotoText remain in the
                // state.
                viewStates = viewStates.copy(showBuySuccessDialog = false)
            }

            is BuyMapGoodsIntent.ResetBuyError -> {
                // Clears the one-shot error flag after the UI has reacted to it.
                viewStates = viewStates.copy(buyError = false)
            }

            is BuyMapGoodsIntent.ResetBuySuccess -> {
                // Clears the one-shot success flag set by the toast path of Buy.
                viewStates = viewStates.copy(buySuccess = false)
            }
            
            is BuyMapGoodsIntent.ChangePayCoinType -> {
                // Stores the chosen coin type, then recalculates, since the price request sends it
                // as the currency.
                viewStates = viewStates.copy(
                    dialogState = viewStates.dialogState.copy(currentPayCoinType = intent.coinType)
                )
                dispatch(BuyMapGoodsIntent.CalculateOrderPrice)
            }
        }
    }

    /**
     * Called from both related-data handlers. It replaces the whole spec group, marks a child
     * selected when onSelected is 1, and sets the two dialog flags as opposites from isVoucher, so
     * exactly one buy dialog becomes visible.
     */
    private fun coverRelatedData(data: List<MapGoodsRelated>) {
        val skuChildren = data.map { child ->
            SKuChild(id = child.id, title = child.name, selected = child.onSelected == 1) // 这里的id是规格的商品id，而不是规格id
        }
        val skus = SkuParent(title = "规格", children = skuChildren)
        viewStates = viewStates.copy(
            showBuyDialog = !viewStates.dialogState.isVoucher,
            showBuyVoucherDialog = viewStates.dialogState.isVoucher,
            dialogState = viewStates.dialogState.copy(
                skus = skus
            )
        )
    }
}
