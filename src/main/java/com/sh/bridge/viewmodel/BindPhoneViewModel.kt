/*
 * Drives the bind-phone and change-phone screen: route arguments from SavedStateHandle fix the
 * mode, and user intents either request a verification code or submit the number with its code.
 * Each code request seeds lockedTillSecond from the server's interval and restarts a
 * once-per-second countdown that lowers it to zero. A successful bind logs the user in through
 * LoginManager, clears the stored temporary token and flags loginSuccess in viewStates, while a
 * successful change closes the page.
 */
package com.sh.bridge.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

@HiltViewModel
class BindPhoneViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Defaults to false when the "hasValue" argument is absent; it picks both the verification
     * code type and whether a submitted code rebinds or binds.
     */
    var hasPhone: Boolean = savedStateHandle.get<Boolean>("hasValue") ?: false
    // Java-style setter for the callers' `setHasPhone(x)` form; JvmName keeps it apart from the property setter.
    @JvmName("hasPhoneValue") fun setHasPhone(value: Boolean) { hasPhone = value }

    /**
     * Falls back to "Q" when no "type" argument is given; sent unchanged to bindMobile.
     */
    val bindType: String = savedStateHandle.get<String>("type") ?: "Q"
    val pageType: String = savedStateHandle.get<String>("pageType") ?: "1"
    /**
     * Compose state replaced only here, by copying, so the screen recomposes on each new instance.
     */
    var viewStates by mutableStateOf(BindPhoneUiState())
        private set

    /**
     * Seconds left before another code may be requested; 0 when no countdown is running.
     */
    private val _lockedTillSecond = MutableStateFlow(0L)
    val lockedTillSecond: StateFlow<Long> = _lockedTillSecond
    /**
     * Kept so a new code request can cancel the previous countdown before starting its own.
     */
    private var countdownJob: Job? = null


    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is BindPhoneIntent.GetVerifyCode -> {
                getVerifyCode(intent.mobile)
            }

            is BindPhoneIntent.CheckVerifyCode -> {
                // An existing phone means the account is switching numbers; otherwise a first
                // binding is made with the temporary token.
                if (hasPhone) {
                    updateMobile(intent.mobile, intent.code)
                } else {
                    bindMobile(intent.mobile, intent.code)
                }
            }
        }
    }

    private fun updateMobile(mobile: String, code: String) {
        // The phone check comes first, so when both fields are empty only the phone prompt is
        // shown.
        if (mobile.isEmpty()) {
            sendToast(ToastData.Info("请输入手机号"))
            return
        }
        if (code.isEmpty()) {
            sendToast(ToastData.Info("请输入验证码"))
            return
        }

        request({ mineRepository.updateMobile(mobile, code) }) {
            onSuccess = {
                sendToast(ToastData.Success("手机号换绑成功"))
                closePage()
            }
        }
    }

    private fun bindMobile(mobile: String, code: String) {
        if (mobile.isEmpty()) {
            sendToast(ToastData.Info("请输入手机号"))
            return
        }
        if (code.isEmpty()) {
            sendToast(ToastData.Info("请输入验证码"))
            return
        }
        // Property delegated to shared preferences under the TEMP_TOKEN key with "" as default;
        // reading sends the stored token and assigning "" later removes it.
        var tokenSp by SPreference(CommonSPKeys.TEMP_TOKEN.key, "")
        request(
            { mineRepository.bindMobile(bindType, mobile, code, tokenSp) }
        ) {
            onSuccess = {
                sendToast(ToastData.Success("手机号绑定成功"))

                LoginManager.loginSuccess(
                    it?.token,
                    it?.uid,
                    it?.accountId,
                    it?.verifyState,
                    it?.isEnterpriseUser,
                    it?.registerTime,
                    it?.nickName,
                    it?.coverImage,
                    mobile,
                    it?.gemUserId,
                )

                updateUserEvent()
                tokenSp = ""

                //是否去设置密码
                viewStates =
                    viewStates.copy(
                        loginSuccess =  true
                    )
            }
        }
    }


    private fun getVerifyCode(mobile: String) {

        if (mobile.isEmpty()) {
            sendToast(ToastData.Info("请输入手机号"))
            return
        }

        request({
            val type =
                if (hasPhone) VerifyCodeType.UPDATE_PHONE.type else VerifyCodeType.BIND_PHONE.type
            commonRepository.getVerifyCode(mobile, type)
        }) {
            onSuccess = {
                if (it?.code != "0") {
                    sendToast(ToastData.Error(it?.message ?: ""))
                }
                _lockedTillSecond.value = it?.intervalSeconds ?: 0L
                startCountdown()
            }
        }
    }


    private fun startCountdown() {
        // 取消已有Job（防止重复协程）
        countdownJob?.cancel()

        // 构建倒计时Flow
        val countdownFlow = flow {
            // Read when collection starts, so it is the interval just stored.
            var currentSec = _lockedTillSecond.value
            while (true) {
                emit(currentSec)
                delay(1000L) // 每秒延迟（协程挂起，不阻塞线程）
                currentSec--  // 当前值递减
            }
        }
            // 到0以下时终止Flow
            .takeWhile { it >= 0 }

        // 启动协程收集Flow并更新状态
        countdownJob = viewModelScope.launch {
            countdownFlow.collect { remainingSec ->
                _lockedTillSecond.value = remainingSec // 更新秒数状态

            }
        }

    }
}
