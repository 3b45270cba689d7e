/*
 * Builds the pay-result screen state from an order that arrives as JSON under the saved-state key
 * "data", then fetches a list of mall goods to show beside it. The order fields are copied into
 * the state once, in init. The goods request starts when init dispatches InitDataIntent, which
 * handleUserIntent routes to the repository.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ActivityAreaEnum
import com.sh.commondata.api.common.bean.OrderInfo
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.DateTimeFormatUtils
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 支付结果页面
 */
@HiltViewModel
class PayResultViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {
    var viewStates by mutableStateOf(PayResultUiState())
        private set

    private val orderInfoStr: String? = savedStateHandle["data"]

    /**
     * This is parsed during construction, and the init block below reads it, so it must stay
     * declared above init because Kotlin runs initializers in textual order.
     */
    private val orderInfo = Gson().fromJson(orderInfoStr, OrderInfo::class.java)

    init {
        // A null payTime falls back to 0L before it is formatted.
        viewStates = viewStates.copy(
            orderId = orderInfo.id,
            amount = orderInfo.payAmount,
            payTime = DateTimeFormatUtils.format(orderInfo.payTime ?: 0L, "yyyy-MM-dd HH:mm:ss"),
            payChannel = orderInfo.payChannelGroup,
        )

        // This is dispatched after the order fields are set, so the goods request starts from the
        // already populated state.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is InitDataIntent -> {
                request(
                    {
                        mineRepository.getPlatformProductsWithActivity(
                            ActivityAreaEnum.LIKE.type,
                            null,
                            6,
                        )
                    }
                ) {
                    // Only the goods list is replaced. No failure handler is set here, so on error
                    // platformGoods keeps its previous value.
                    onSuccess = { result -> viewStates = viewStates.copy(platformGoods = result?.records?.toMutableList()) }
                }
            }


            else -> {}
        }
    }
}
