/*
 * Runs the gift-pack purchase dialog by holding one immutable UI state and replacing it with a
 * copy on each intent received in handleUserIntent. Several intents chain others through dispatch:
 * OpenDialog stores the pack id and then loads the pack detail, and a successful detail load
 * triggers a price calculation. Toggling universal points and reshowing the dialog also
 * recalculate the price. Buy sends the updateTime stored by the last successful price calculation,
 * so a calculation should have succeeded first. A giftId in the SavedStateHandle opens the dialog
 * at creation and is removed when the dialog closes.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.BuySuccessResult
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.covertCoin
import com.sh.network.entity.HttpError
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BuyMapGiftPackViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Backed by Compose state, so each new copy assigned here triggers recomposition. Handlers
     * read viewStates and write a copy, which leaves every field they do not name unchanged.
     */
    private var viewStatesState by mutableStateOf(BuyMapGiftPackUiState())
    /**
     * Falls back to an empty string when no giftId argument is present, and an empty id skips the
     * automatic open in init.
     */
    private var giftId: String = savedStateHandle["giftId"] ?: ""

    init {
        if (giftId.isNotEmpty()) {
            // Packs opened from the saved giftId always start at index 0.
            dispatch(BuyMapGiftPackIntent.OpenDialog(giftId, 0))
        }
    }

    private fun setViewStates(newState: BuyMapGiftPackUiState) {
        viewStatesState = newState
    }

    val viewStates: BuyMapGiftPackUiState
        get() = viewStatesState

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is BuyMapGiftPackIntent.OpenDialog) {
            setViewStates(
                viewStates.copy(
                    packId = intent.packId,
                    index = intent.index
                )
            )
            // The detail request reads packId from the state, so the state must be updated before
            // this dispatch.
            dispatch(BuyMapGiftPackIntent.GetGiftPackDetail)
        } else if (intent is BuyMapGiftPackIntent.ReShowDialog) {
            // Reuses the pack detail already in the state and only refreshes the price and
            // balances.
            dispatch(BuyMapGiftPackIntent.CalculatePrice)
            setViewStates(
                viewStates.copy(
                    showBuyDialog = true,
                )
            )
        } else if (intent is BuyMapGiftPackIntent.GetGiftPackDetail) {
            request(
                requestBlock = { mineRepository.getGiftPackDetail(viewStates.packId) },
                listenerBuilder = { setOnSuccess {
                    setViewStates(
                        viewStates.copy(
                            showBuyDialog = true,
                            name = it?.name ?: "",
                            goodsList = it?.goodsList ?: emptyList(),
                            canBuyReason = it?.cantBuyReason ?: "",
                            canBuy = it?.cantBuyReason?.isEmpty() ?: true,
                            totalAmount = it?.discountPrice ?: 0,
                            originalPrice = it?.price ?: 0,
                            discountPercent = it?.discountPercent ?: 0,
                            currencyName = covertCoin(it?.currency ?: CoinType.NONE.type),
                            currencyType = it?.currency ?: CoinType.NONE.type
                        )
                    )
                    // Overwrites totalAmount, canBuy and canBuyReason from the detail with the
                    // values computed by the server for the current points choice.
                    dispatch(BuyMapGiftPackIntent.CalculatePrice)
                } ; setOnFailed { code, _ ->
                    if (code == HttpError.CONTENT_NOT_EXIST.code && !savedStateHandle.get<String>("giftId").isNullOrEmpty()) {
                        // The pack opened from a link no longer exists: mark it unsold after a short delay
                        viewModelScope.launch {
                            delay(1000)
                            setViewStates(
                                viewStates.copy(
                                    unsold = true
                                )
                            )
                        }
                    } else { setViewStates(viewStates.copy(buyError = true)) } } }
            )
        } else if (intent is BuyMapGiftPackIntent.CalculatePrice) {
            // The price depends on useUniversalPoints, so each toggle of that flag repeats this
            // request.
            request(
                requestBlock = {
                    mineRepository.calculateGiftPackOrderPrice(
                        packId = viewStates.packId,
                        useUniversalPoint = viewStates.useUniversalPoints
                    )
                },
                listenerBuilder = { setOnSuccess {
                    setViewStates(
                        viewStates.copy(
                            totalAmount = it?.totalAmount ?: 0,
                            canBuy = if (viewStates.unsold) false else it?.canBuy ?: true,
                            canBuyReason = if (viewStates.unsold) "" else it?.cantBuyReason ?: "",
                            balance = it?.balance ?: 0,
                            universalPointsBalance = it?.universalPointsBalance ?: 0,
                            updateTime = it?.updatedTime
                        )
                    )
                } }
            )
        } else if (intent is BuyMapGiftPackIntent.CheckRepeatGoods) {
            request(
                requestBlock = {
                    mineRepository.isRepeatGoods(
                        packId = viewStates.packId
                    )
                },
                listenerBuilder = { setOnSuccess {
                    // A null result means no goods would repeat, so the flow goes straight to the
                    // confirm dialog and clears any earlier repeat data.
                    if (it == null) {
                        setViewStates(
                            viewStates.copy(
                                showConfirmDialog = true,
                                repeatReturnCurrency = null,
                                repeatReturnPoints = null,
                                repeatGoods = null
                            )
                        )
                    } else {
                        // Shows the repeat warning with the currency, points and goods the server
                        // reports instead of the confirm dialog.
                        setViewStates(
                            viewStates.copy(
                                showConfirmDialog = false,
                                showRepeatGoodsDialog = true,
                                repeatReturnCurrency = it.currency,
                                repeatReturnPoints = it.returnPoints,
                                repeatGoods = it.goodsList
                            )
                        )
                    }
                } }
            )
        } else if (intent is BuyMapGiftPackIntent.CloseDialog) {
            // Removing the id stops init from reopening the dialog after the saved state is
            // restored. It also makes a later not-found failure set buyError instead of unsold.
            savedStateHandle.remove<String>("giftId")
            setViewStates(
                viewStates.copy(
                    showBuyDialog = false
                )
            )
        } else if (intent is BuyMapGiftPackIntent.CloseConfirmDialog) {
            setViewStates(
                viewStates.copy(
                    showConfirmDialog = false
                )
            )
        } else if (intent is BuyMapGiftPackIntent.CloseRepeatGoodsDialog) {
            setViewStates(
                viewStates.copy(
                    showRepeatGoodsDialog = false
                )
            )
        } else if (intent is BuyMapGiftPackIntent.Buy) {
            request(
                requestBlock = {
                    mineRepository.buyGiftPack(
                        id = viewStates.packId,
                        quantity = 1,
                        useUniversalPoint = viewStates.useUniversalPoints,
                        updateTime = viewStates.updateTime
                    )
                },
                listenerBuilder = { setOnSuccess {
                    // Tells listeners on the flow bus to refresh the account coin balance.
                    postEventValue("refresh_account_coin", true)
                    setViewStates(
                        viewStates.copy(
                            showBuyDialog = false,
                            showBuySuccessDialog = true,
                            buySuccessResult = BuySuccessResult(it)
                        )
                    )
                } ; setOnFailed { _, _ -> setViewStates(viewStates.copy(showBuyDialog = false, buyError = true)) } }
            )
        } else if (intent is BuyMapGiftPackIntent.ResetBuyError) {
            // Clears the flag set by a failed detail load or a failed purchase.
            setViewStates(
                viewStates.copy(
                    buyError = false
                )
            )
        } else if (intent is BuyMapGiftPackIntent.ChangeUseUniversalPoints) {
            setViewStates(
                viewStates.copy(
                    useUniversalPoints = !(viewStates.useUniversalPoints)
                )
            )
            // Runs after the toggle so that the request sends the new useUniversalPoints value.
            dispatch(BuyMapGiftPackIntent.CalculatePrice)
        } else if (intent is BuyMapGiftPackIntent.CloseBuySuccessDialog) {
            // Only hides the dialog, and buySuccessResult stays in the state until the next
            // purchase replaces it.
            setViewStates(
                viewStates.copy(
                    showBuySuccessDialog = false
                )
            )
        }
    }
}
