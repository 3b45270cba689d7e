/*
 * Runs a recharge screen by keeping one immutable RechargeUiState in Compose state and replacing
 * it with an edited copy whenever handleUserIntent receives an intent. At start it loads the
 * recharge config and the coin balance. A Recharge intent creates an order, stores its id and
 * opens the pay page. Pay results come back through ChangePayStatus and OpenPaySuccessPage, which
 * look up that stored orderId. When the order is not yet paid or the lookup fails, the lookup is
 * tried again up to three more times, 3 seconds apart, and requestOrderInfoError counts these
 * retries.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.PayStatus
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.RecommendAmount
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.CommonUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class RechargeViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {
    /**
     * Retry counter shared by every openPaySuccessPage attempt, reset to 0 on success or after
     * giving up. Example: attempts made while the counter is 0, 1 and 2 each schedule a retry, and
     * the fourth attempt sees 3 and stops, so there is one call plus three retries.
     */
    private var requestOrderInfoError = 0
    // Maximum number of retries while polling the order status
    private val REQUEST_ORDER_MAX = 3
    /**
     * Single holder of the screen state. Every change goes through setViewStates with a copy, so
     * Compose observers see a new value.
     */
    private val viewStatesState = mutableStateOf(RechargeUiState())

    init {
        // Dispatching InitDataIntent here starts the config and coin-balance loads as soon as the
        // view model is built.
        dispatch(InitDataIntent())
    }

    private fun setViewStates(state: RechargeUiState) {
        viewStatesState.value = state
    }

    /**
     * The property getter and getViewStates would both compile to getViewStates on the JVM. The
     * JvmName annotations give them different names so they do not clash.
     */
    @get:JvmName("viewStatesValue")
    val viewStates: RechargeUiState get() = viewStatesState.value

    @JvmName("getViewStatesValue") fun getViewStates(): RechargeUiState {
        return viewStatesState.value
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getRechargeConfig()
                getCoinInfo()
            }

            is RechargeIntent.Recharge -> {
                recharge(intent.showAgreementTips, intent.amount, intent.count)
            }

            is RechargeIntent.SelectRechargeItem -> {
                setViewStates(getViewStates().copy(selectAmount = intent.data))
            }

            is RechargeIntent.ClickAgreementCheckBox -> {
                // Flips the current value, so two clicks bring the checkbox back to where it
                // started.
                setViewStates(
                    getViewStates().copy(
                        checkedAgreement = !getViewStates().checkedAgreement,
                    )
                )
            }

            is RechargeIntent.ResetPayPageStatus -> {
                setViewStates(
                    getViewStates().copy(
                        openPayPage = false,
                    )
                )
            }

            is RechargeIntent.ChangePayStatus -> {
                // On SUCCESS the balance is reloaded and the app-wide refresh event is posted,
                // whether or not the tips dialog is shown.
                if (intent.payStatus.status == PayStatus.SUCCESS) {
                    postEventValue("refresh_account_coin", true)
                    getCoinInfo()
                }
                // When showTipsDialog is false, payStatus in the state is left unchanged.
                // OpenPaySuccessPage may then read null or an older status and fall to the toast
                // branch.
                if (intent.payStatus.showTipsDialog) {
                    setViewStates(
                        getViewStates().copy(
                            payStatus = intent.payStatus,
                            showPayTipsDialog = true
                        )
                    )
                }
            }

            is RechargeIntent.ClosePayTipsDialog -> {
                setViewStates(
                    getViewStates().copy(
                        payStatus = null,
                        showPayTipsDialog = false
                    )
                )
            }

            is RechargeIntent.OpenPaySuccessPage -> {
                val payStatus = getViewStates().payStatus
                // Both actions query the order only when the stored status is SUCCESS. They differ
                // only in the toast shown otherwise.
                if (intent.action == OpenPaySuccessAction.CANCEL) {
                    if (payStatus?.status == PayStatus.SUCCESS) {
                        openPaySuccessPage(intent.action)
                    } else {
                        sendToast(ToastData.Info("已取消支付"))
                    }
                } else {
                    if (payStatus?.status == PayStatus.SUCCESS) {
                        openPaySuccessPage(intent.action)
                    } else {
                        sendToast(ToastData.Info("支付失败，请重新提交"))
                    }
                }
                // The dialog closes right away, even while openPaySuccessPage's lookup or its
                // retries are still pending. Those later close it again.
                dispatch(RechargeIntent.ClosePayTipsDialog)
            }

            is RechargeIntent.RefreshCoinInfo -> {
                getCoinInfo()
            }

            is RechargeIntent.OpenPaySuccessPageByDirectly -> {
                // Unlike openPaySuccessPage, this path neither checks the order status nor
                // retries. Any successful response opens the result page.
                request({
                    commonRepository.getOrderInfo(
                        getViewStates().orderId
                    )
                }) {
                    setOnSuccess {
                        getCoinInfo()
                        postEventValue("refresh_account_coin", true)
                        //将对象转为json
                        val jsonString = Gson().toJson(it)
                        openPage(
                            CreateRouteUtils.payResultSuccess(
                                jsonString
                            )
                        )
                        dispatch(
                            RechargeIntent.ClosePayTipsDialog
                        )
                    }
                }
            }
        }
    }

    private fun openPaySuccessPage(action: OpenPaySuccessAction) {
        request({
            commonRepository.getOrderInfo(
                getViewStates().orderId
            )
        }) {
            setOnSuccess { payResult ->
                if (payResult?.status == 1) {
                    getCoinInfo()
                    postEventValue("refresh_account_coin", true)
                    requestOrderInfoError = 0
                    val jsonString = Gson().toJson(payResult)
                    openPage(
                        CreateRouteUtils.payResultSuccess(
                            jsonString
                        )
                    )
                    dispatch(
                        RechargeIntent.ClosePayTipsDialog
                    )
                } else {
                    if (requestOrderInfoError < REQUEST_ORDER_MAX) {
                        requestOrderInfoError++
                        viewModelScope.launch {
                            // The retry runs in viewModelScope, so a pending retry is dropped once
                            // the view model is cleared.
                            delay(3000.milliseconds)
                            openPaySuccessPage(action)
                        }
                    } else {
                        requestOrderInfoError = 0
                        // When retries run out after non-paid results, the failure toast is shown
                        // for every action.
                        sendToast(ToastData.Info("支付失败，请重新提交"))
                        dispatch(
                            RechargeIntent.ClosePayTipsDialog
                        )
                    }
                }
            }
            setOnFailed { errorCode, errorMsg ->
                if (requestOrderInfoError < REQUEST_ORDER_MAX) {
                    requestOrderInfoError++
                    viewModelScope.launch {
                        delay(3000.milliseconds)
                        openPaySuccessPage(action)
                    }
                } else {
                    requestOrderInfoError = 0
                    // When retries run out after failed requests, the toast is shown only for
                    // CANCEL. Other actions just close the dialog.
                    if (action == OpenPaySuccessAction.CANCEL) {
                        sendToast(ToastData.Info("支付失败，请重新提交"))
                    }
                    dispatch(
                        RechargeIntent.ClosePayTipsDialog
                    )
                }
            }
        }
    }

    private fun getCoinInfo() {
        request({
            commonRepository.getWalletCoinInfo()
        }) {
            setOnSuccess {
                setViewStates(
                    getViewStates().copy(
                        rxCoinBalance = it?.rxCoinBalance ?: 0
                    )
                )
            }
        }
    }

    private fun getRechargeConfig() {
        request({
            mineRepository.getRechargeConfig()
        }) {
            setOnSuccess {
                // In portrait a default RecommendAmount is appended to the end of the list. A null
                // list stays null. With an empty list the appended item becomes the first entry
                // and is preselected below.
                if (!CommonUtil.isLandscape()) {
                    it?.recommendAmounts = it?.recommendAmounts?.plus(RecommendAmount())
                }
                setViewStates(
                    getViewStates().copy(
                        recommendAmounts = it?.recommendAmounts,
                        rate = it?.rmbRxCoinRate,
                    )
                )
                // Preselects the first item through an intent, so selectAmount is set after the
                // list is stored.
                it?.recommendAmounts?.firstOrNull()?.let { item ->
                    dispatch(
                        RechargeIntent.SelectRechargeItem(
                            item
                        )
                    )
                }
            }
        }
    }

    private fun recharge(showAgreementTips: Boolean, amount: Double, count: Int) {
        // Blocks the order only when the caller asks for the agreement check and the box is
        // unchecked. Passing showAgreementTips as false skips the check.
        if (!getViewStates().checkedAgreement && showAgreementTips) {
            sendToast(ToastData.Info("请阅读并同意协议"))
            return
        }
        val map = mutableMapOf<String, Any>(
            "amount" to amount,
            "count" to count,
        )
        request({
            mineRepository.recharge(mineRepository.getBody(map))
        }) {
            setOnSuccess {
                // A null order id is stored as an empty string, which later order lookups will
                // use. openPayPage stays true until ResetPayPageStatus clears it.
                setViewStates(
                    getViewStates().copy(
                        orderId = it?.unifyPayOrderId ?: "",
                        openPayPage = true
                    )
                )
            }
        }
    }
}
