/*
 * Shared pay state: holds the current PayConfig and report service, and broadcasts PayStatus
 * events to collectors of payStatusFlow.
 */
package com.sh.mwchannel.manager

import com.sh.mwchannel.inter.PayConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object PayManager {

    /**
     * With no replay or buffer, emit suspends until every active subscriber takes the value. The
     * value is dropped if nobody is collecting.
     */
    private val payStatusSharedFlow = MutableSharedFlow<PayStatus>()
    val payStatusFlow: SharedFlow<PayStatus> = payStatusSharedFlow.asSharedFlow()

    suspend fun sendPayStatus(
        status: PayStatusEnum, errorCode: String? = null, errorMsg: String? = null, openResultPage: Boolean = false
    ) {
        payStatusSharedFlow.emit(
            PayStatus(
                status = status, errorCode = errorCode, errorMsg = errorMsg, openResultPage = openResultPage
            )
        )
    }

    /**
     * clear resets this to null but leaves payService set.
     */
    var payConfig: PayConfig? = null

    var payService: IPayService? = null
        private set

    fun clear() {
        payConfig = null
    }

    fun setPayService(service: IPayService) {
        payService = service
    }
}
