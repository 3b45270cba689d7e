/*
 * Drives the mall home screen's state. On creation it dispatches an init intent, which starts the
 * banner and diamond requests and dispatches the platform-goods and map-store intents. Every
 * result is written back by copying the single viewStates value. Alongside that, a coroutine keeps
 * the three coin balances in sync with the account cache.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.bridge.consts.ActivityAreaEnum
import com.sh.bridge.consts.BannerLocationEnum
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MallViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Every handler replaces the whole immutable MallUiState through copy, and the private setter
     * keeps writes inside this class.
     */
    var viewStates by mutableStateOf(MallUiState())
        private set

    init {
        dispatch(InitDataIntent())
        viewModelScope.launch {
            // The collection lives as long as viewModelScope, and each emission overwrites rxCoin,
            // goldCoin and integral.
            AccountCoinCache.get().collect { info ->
                viewStates = viewStates.copy(
                    rxCoin = info.rxCoinBalance,
                    goldCoin = info.coin,
                    integral = info.points
                )
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is InitDataIntent -> {
                getBanner()
                getDiamonds()
                // The two feeds are dispatched as intents rather than called directly, so the same
                // branches below serve both the first load and later refreshes.
                dispatch(MallIntent.GetPlatformGoods)
                dispatch(MallIntent.GetMapStores)
            }

            is MallIntent.GetPlatformGoods -> {
                viewStates = viewStates.copy(platformRefreshing = true)
                request(
                    { mineRepository.getPlatformProductsWithActivity(ActivityAreaEnum.MALL_HOME.type, viewStates.platformNextFlag, 6) }
                ) {
                    setOnSuccess { result ->
                        viewStates = viewStates.copy(
                            platformGoods = result?.records ?: emptyList(),
                            platformNextFlag = result?.nextFlag
                        )
                    }
                    setOnComplete {
                        viewModelScope.launch {
                            // platformRefreshing stays true for at least 500 ms after the request
                            // completes.
                            delay(500)
                            viewStates = viewStates.copy(platformRefreshing = false)
                        }
                    }
                }
            }

            is MallIntent.GetMapStores -> {
                viewStates = viewStates.copy(mapStoreRefreshing = true)
                // For example, with mapStorePage at 2 this requests page 3 with 3 stores. If the
                // response has no current value, the page falls back to 0, so the next request
                // asks for page 1.
                val nextPage = viewStates.mapStorePage + 1
                request(
                    { mineRepository.getMallHomeMapStore(nextPage, 3) }
                ) {
                    setOnSuccess { result ->
                        viewStates = viewStates.copy(
                            mapStores = result?.records ?: emptyList(),
                            mapStorePage = (result?.current ?: 0L).toInt()
                        )
                    }
                    setOnComplete {
                        viewModelScope.launch {
                            delay(500)
                            viewStates = viewStates.copy(mapStoreRefreshing = false)
                        }
                    }
                }
            }
        }
    }

    private fun getDiamonds() {
        request({ mineRepository.getMallHomeKingKong() }) {
            setOnSuccess { result ->
                viewStates = viewStates.copy(diamonds = result?.toMutableList() ?: mutableListOf())
            }
        }
    }

    private fun getBanner() {
        request({ commonRepository.getBanner(BannerLocationEnum.MALL.type) }) {
            setOnSuccess { result ->
                viewStates = viewStates.copy(banners = result)
            }
        }
    }
}
