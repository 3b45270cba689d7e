/*
 * Loads one map goods item, named by the "id" navigation argument, into Compose-observable state.
 * Construction dispatches GetDetail, and its success handler copies the fetched fields into
 * viewStates. That handler then dispatches GetRecommendGoods, so recommendations are requested
 * only after the detail succeeds. Each success replaces viewStates with a copy, and only this
 * class can assign it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.covertCoin

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MapGoodsDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Falls back to an empty id when the argument is missing, and both requests are still sent
     * with that id.
     */
    private val goodsId: String = savedStateHandle.get<String>("id") ?: ""

    var viewStates by mutableStateOf(MapGoodsDetailUiState(goodsId = goodsId))
        private set

    init {
        dispatch(MapGoodsDetailIntent.GetDetail)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, then the intent is matched; intents of any other type pass
        // through the when without effect.
        super.handleUserIntent(intent)
        when (intent) {
            is MapGoodsDetailIntent.GetDetail -> {
                request(
                    { mineRepository.getMapGoodsDetail(goodsId) }
                ) {
                    // Each missing detail field maps to its state default. A vipDiscount of 2 sets
                    // the rate to "9", and any other value leaves it empty. hasDiscount is true
                    // whenever discountPrice differs from price, for example 80 against 100, while
                    // two nulls compare equal and give false.
                    setOnSuccess { it ->
                        viewStates = viewStates.copy(
                            cover = FileUrlUtil.joinUrl(it?.logo ?: ""),
                            goodsName = it?.name ?: "",
                            typeName = it?.typeName ?: "",
                            type = it?.type ?: 0,
                            mapName = it?.mapName ?: "",
                            detail = it?.detail ?: "",
                            state = it?.state ?: 0,
                            vipDiscountRate = if (it?.vipDiscount == 2) "9" else "",
                            priceUiState = viewStates.priceUiState.copy(
                                currency = it?.currency ?: CoinType.NONE.type,
                                currencyName = covertCoin(it?.currency ?: CoinType.NONE.type),
                                price = it?.discountPrice ?: 0,
                                hasDiscount = it?.discountPrice != it?.price,
                                originalPrice = it?.price ?: 0,
                                discountPercent = "90"
                            )
                        )
                        dispatch(MapGoodsDetailIntent.GetRecommendGoods)
                    }
                }
            }

            is MapGoodsDetailIntent.GetRecommendGoods -> {
                request(
                    { mineRepository.getRecommendMapGoods(goodsId) }
                ) {
                    setOnSuccess {
                        viewStates = viewStates.copy(recommendGoodsList = it)
                    }
                }
            }
        }
    }

}
