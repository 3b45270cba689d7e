/*
 * Drives the phone verification step of account cancellation: it shows the cached user's masked
 * mobile, requests a cancellation verify code and then counts currentTime down, and checks an
 * entered code. Every result is written into viewStates as a copy. The countdown and a successful
 * code check share one timer, and both can stop it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.utils.StringUtils
import com.sh.core.utils.Timer

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AccountCancelValidatePhoneViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {

    /**
     * startCountDown stops this timer before each start, and a successful code check stops it too.
     */
    private val timer = Timer()

    var viewStates by mutableStateOf(AccountCancelValidatePhoneUiState())
        private set

    init {
        // A missing cached mobile becomes an empty string before it is masked.
        val phone = CacheUserUtils.getCacheUser().mobile ?: ""
        viewStates = viewStates.copy(mobile = StringUtils.hideMobile(phone))
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // Sending passes null where a phone number could go and only names the cancel code type.
        if (intent is AccountCancelValidatePhoneIntent.SendVerifyCode) {
            request({
                commonRepository.getVerifyCode(null, VerifyCodeType.CANCEL.type)
            }) {
                onSuccess = {
                    // Fall back to a 60 second countdown when no interval is given
                    viewStates = viewStates.copy(currentTime = it?.intervalSeconds ?: 60L)
                    startCountDown()
                }
            }
        } else if (intent is AccountCancelValidatePhoneIntent.CheckVerifyCode) {
            request({
                commonRepository.checkVerifyCode(null, intent.code, VerifyCodeType.CANCEL.type)
            }) {
                // A correct code ends any running countdown and sets checkVerifyCodeSuccess, which
                // nothing here resets.
                onSuccess = {
                    timer.stop()
                    viewStates = viewStates.copy(checkVerifyCodeSuccess = true)
                }
            }
        }
    }

    /**
     * Each tick lowers currentTime by one and stops the timer at zero or below; with an interval
     * of 60, the 60th tick reaches 0 and stops it. Stopping first means a resent code restarts the
     * countdown from the new value.
     */
    private fun startCountDown() {
        timer.stop()
        timer.start(viewModelScope) {
            viewStates = viewStates.copy(currentTime = viewStates.currentTime - 1)
            if (viewStates.currentTime <= 0) {
                timer.stop()
            }
        }
    }
}
