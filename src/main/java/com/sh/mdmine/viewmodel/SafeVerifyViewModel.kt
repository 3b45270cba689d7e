/*
 * Drives a verification-code screen. User intents either request a code or check one through
 * CommonRepository, and the results update Compose view state, toasts and navigation. Requesting a
 * code seeds _lockedTillSecond with the returned interval and starts a one-second countdown that
 * writes each remaining second back into that flow. A reset clears the success flag, stops the
 * countdown and zeroes the lock. Route arguments from SavedStateHandle choose the default code
 * type and the follow-up page.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.VerifyCodeType
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/** 安全验证模块ViewModel */
@HiltViewModel
class SafeVerifyViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /** 页面类型，默认为绑定手机 */
    val pageType: String = savedStateHandle["pageType"] ?: VerifyCodeType.BIND_PHONE.type
    /** 手机号 */
    val mobile: String? = savedStateHandle["mobile"]
    /** 路由参数 hasValue，跳转后续页面时透传 */
    val hasValue: Boolean = savedStateHandle["hasValue"] ?: false

    /**
     * At most one countdown collector runs, because startCountdown and the reset intent both
     * cancel this job before replacing it or zeroing the lock.
     */
    private var countdownJob: Job? = null   // 倒计时 Flow 的协程任务

    /** 剩余锁定秒数 */
    private val _lockedTillSecond = MutableStateFlow(0L)
    val lockedTillSecond: StateFlow<Long> = _lockedTillSecond

    /** ViewState */
    var viewStates by mutableStateOf(SafeVerifyUiState())
        private set

    /** intent */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is SafeVerifyIntent.GetVerifyCode -> {
                getVerifyCode(intent.type)
            }
            is SafeVerifyIntent.CheckVerifyCode -> {
                checkVerifyCode(intent.code, intent.type, intent.skipNavigation)
            }
            is SafeVerifyIntent.ResetVerifyState -> {
                viewStates = viewStates.copy(
                    verifySuccess = false
                )
                // Cancel first, so a still-running collector cannot overwrite the zero written on
                // the next line.
                countdownJob?.cancel()
                _lockedTillSecond.value = 0L
            }
        }
    }

    /**
     * 校验验证码
     *
     * @param code 输入的验证码
     * @param type 验证码类型
     * @param skipNavigation 是否跳过路由跳转
     */
    private fun checkVerifyCode(
        code: String,
        type: String? = null,
        skipNavigation: Boolean = false
    ) {
        if (code.isEmpty()) {
            sendToast(ToastData.Info("请输入验证码"))
            return
        }
        // An explicit type overrides pageType for the request only, because the navigation below
        // always branches on pageType.
        request({ commonRepository.checkVerifyCode(code = code, type = type ?: pageType) }) {
            setOnSuccess {
                viewStates = viewStates.copy(verifySuccess = true)
                if (!skipNavigation) {
                    // The page is always closed first. Page types other than update-phone and
                    // update-password get no follow-up page.
                    closePage()
                    if (pageType == VerifyCodeType.UPDATE_PHONE.type) {
                        openPage("/mine/BindPhone/$hasValue")
                    } else if (pageType == VerifyCodeType.UPDATE_PASSWORD.type) {
                        openPage("/mine/resetPassword/$pageType/$hasValue")
                    }
                }
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param type 指定验证码类型，默认使用 pageType
     */
    private fun getVerifyCode(type: String? = null) {
        request({ commonRepository.getVerifyCode(type = type ?: pageType) }) {
            setOnSuccess { data ->
                if (data?.code != "0") {
                    // A non-"0" code shows an error toast, yet the countdown below still starts
                    // with whatever interval came back.
                    sendToast(ToastData.Error(data?.message ?: ""))
                }
                // 更新倒计时起点
                _lockedTillSecond.value = data?.intervalSeconds ?: 0L
                // For example, an interval of 60 emits 60, 59, and so on down to 0 over about a
                // minute, then the flow completes.
                startCountdown()
            }
        }
    }

    /** 倒计时 Flow */
    private fun startCountdown() {
        countdownJob?.cancel()
        val flow = flow<Long> {
            // This is read when collection starts, so it picks up the interval just stored. A
            // value of 0 emits once and stops; a negative value emits nothing.
            var time = _lockedTillSecond.value
            while (true) {
                emit(time)
                delay(1000)
                // When time drops to -1, takeWhile cancels the upstream, which ends this otherwise
                // endless loop.
                time--
            }
        }.takeWhile { it >= 0 }   // 负数即结束
        countdownJob = viewModelScope.launch {
            flow.collect { remaining ->
                _lockedTillSecond.value = remaining
            }
        }
    }
}
