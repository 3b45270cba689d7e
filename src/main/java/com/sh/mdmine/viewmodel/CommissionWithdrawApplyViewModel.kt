/*
 * Drives the commission withdrawal apply screen: it loads the balance on creation, records the
 * chosen withdraw type and turns user intents into repository calls, keeping every result in one
 * Compose-backed state. A withdrawal runs as a chain. WithdrawCheck validates the request,
 * ThirdAuth gets an authorization code from Alipay or WeChat, and WithdrawApply submits the type
 * and code, then sets applySuccess. A failed check can instead raise the sign or real-name dialog,
 * and CloudAccountSign closes the sign dialog and may open the signing web page. Each step reads
 * and replaces viewStates, so it sees the values the step before it stored.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ThirdPlatform
import com.sh.bridge.manager.third.ThirdLoginListener
import com.sh.bridge.manager.third.ThirdLoginManager
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.manager.ActivityStackManager
import com.sh.core.utils.GlobalApp
import com.sh.mwchannel.di.PayEntryPoint
import com.sh.network.entity.HttpError
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CommissionWithdrawApplyViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Held in Compose state so that replacing viewStates triggers recomposition, and only this
     * class can assign it.
     */
    private val viewStatesState: MutableState<CommissionWithdrawApplyUiState> =
        mutableStateOf(CommissionWithdrawApplyUiState())
    var viewStates: CommissionWithdrawApplyUiState
        get() = viewStatesState.value
        private set(value) {
            viewStatesState.value = value
        }

    /**
     * Receives third-party login results; results from any platform other than WeChat are ignored,
     * so the withdrawal chain stops there.
     */
    private val thirdLoginCallback = object : ThirdLoginListener {
        override fun onResult(platform: ThirdPlatform, token: String) {
            when (platform) {
                ThirdPlatform.WECHAT -> {
                    viewStates = viewStates.copy(authCode = token)
                    dispatch(CommissionWithdrawApplyIntent.WithdrawApply)
                }

                else -> {

                }
            }
        }
    }

    init {
        dispatch(InitDataIntent())
    }

    /**
     * Each branch returns after handling its intent, and intents not listed here reach the empty
     * else after the base class has seen them.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            // 初始化数据
            is InitDataIntent -> {
                // 获取收益余额
                getBalance()
                return
            }

            // 选择提现方式
            is CommissionWithdrawApplyIntent.SelectWithdrawType -> {
                viewStates = viewStates.copy(withdrawType = intent.type)
                return
            }

            is CommissionWithdrawApplyIntent.CloudAccountSign -> {
                cloudAccountSign(intent.goSign)
                return
            }

            is CommissionWithdrawApplyIntent.CloseRealNameDialog -> {
                viewStates = viewStates.copy(showRealNameDialog = false)
                return
            }

            is CommissionWithdrawApplyIntent.WithdrawCheck -> {
                request({
                    // 校验提现申请
                    mineRepository.checkCommissionWithdrawApply(viewStates.withdrawType)
                }, listenerBuilder = {
                    setOnSuccess {
                        // An empty or missing url leaves any earlier alipayAuthInfo in place, and
                        // ThirdAuth is dispatched either way.
                        if (!it?.url.isNullOrEmpty()) {
                            viewStates = viewStates.copy(alipayAuthInfo = it?.url)
                        }
                        dispatch(CommissionWithdrawApplyIntent.ThirdAuth)
                    }
                    setOnFailed { code, message ->
                        if (code == HttpError.CLOUD_ACCOUNT_NEED_SIGN.code) {
                            // Only these two error codes open a dialog here, and other failures
                            // change no state.
                            viewStates = viewStates.copy(showSignDialog = true)
                        } else if (code == HttpError.NOT_REAL_NAME_AUTH.code) {
                            viewStates = viewStates.copy(showRealNameDialog = true)
                        }
                    }
                })
                return
            }

            is CommissionWithdrawApplyIntent.ThirdAuth -> {
                // Type 1 goes through WeChat login, and any other type goes through Alipay
                // authorization.
                if (viewStates.withdrawType != 1) {
                    val payInterface = EntryPointAccessors.fromApplication(
                        GlobalApp.get(),
                        PayEntryPoint::class.java
                    ).payInterface()
                    // Authorization needs the foreground activity; if there is none, an error
                    // toast is shown and nothing is requested.
                    ActivityStackManager.getInstance().resumedActivity?.let {
                        viewModelScope.launch {
                            // Missing auth info is passed as an empty string, and a null result
                            // counts as a failed authorization.
                            val authCode = payInterface.aliPayAuth(it, viewStates.alipayAuthInfo ?: "")
                            if (authCode != null) {
                                sendToast(ToastData.Info("授权成功"))
                                viewStates = viewStates.copy(authCode = authCode)
                                dispatch(CommissionWithdrawApplyIntent.WithdrawApply)
                            } else {
                                sendToast(ToastData.Error("授权失败"))
                            }
                        }
                    } ?: sendToast(ToastData.Error("授权失败"))
                } else {
                    // The callback is registered before login starts, so the WeChat result reaches
                    // this view model and continues with WithdrawApply.
                    ThirdLoginManager.setCallback(thirdLoginCallback)
                    ActivityStackManager.getInstance().resumedActivity?.let {
                        ThirdLoginManager.login(it, ThirdPlatform.WECHAT)
                    }
                }
                return
            }

            is CommissionWithdrawApplyIntent.WithdrawApply -> {
                request({
                    // Sends the type picked earlier and the code from ThirdAuth, or an empty
                    // string if no code was stored.
                    mineRepository.applyCommissionWithdraw(viewStates.withdrawType, viewStates.authCode ?: "")
                }, listenerBuilder = {
                    setOnSuccess {
                        viewStates = viewStates.copy(applySuccess = true)
                    }
                })
                return
            }

            else -> {
            }
        }
    }

    /**
     * 获取收益余额
     */
    private fun getBalance() {
        // Balance stays null if the response carries no amount.
        request({
            mineRepository.getCommissionBalanceInfo()
        }, listenerBuilder = {
            setOnSuccess {
                viewStates = viewStates.copy(balance = it?.amount)
            }
        })
    }

    private fun cloudAccountSign(goSign: Boolean) {
        // The dialog closes whether or not the user chose to sign, and only goSign true requests
        // the signing link.
        viewStates = viewStates.copy(showSignDialog = false)
        if (!goSign) {
            return
        }
        request({
            mineRepository.commissionWithdrawSign()
        }, listenerBuilder = {
            setOnSuccess {
                val url = it?.url ?: ""
                // The link is URL-encoded so its own query characters stay inside the url
                // parameter, and a missing url becomes an empty one.
                openPage("webPage?title=云账户签约&url=${URLEncoder.encode(url, "UTF-8")}")
            }
        })
    }
}
