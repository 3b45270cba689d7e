/*
 * Sets or resets the login password. Navigation arguments give the mobile, page type and whether a
 * password exists. A SetPassword intent encrypts both entries and calls the repository. On success
 * viewStates gets setSuccess true and, outside the forget-password flow, a toast is shown.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.VerifyCodeType
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.utils.AESUtils

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val mineRepository: MineRepository
) : ShBaseViewModel() {

    /**
     * Read from saved state and may be null; when null the request omits the mobile field.
     */
    var mobile: String? = savedStateHandle["mobile"]
    // Java-style setter for the callers' `setMobile(x)` form; JvmName keeps it apart from the property setter.
    @JvmName("mobileValue") fun setMobile(value: String?) { mobile = value }
    /**
     * Falls back to the forget-password type when no pageType argument was passed, and that type
     * also suppresses the success toast.
     */
    val pageType: String = savedStateHandle["pageType"] ?: VerifyCodeType.FORGET_PASSWORD.type
    val hasValue: Boolean = savedStateHandle["hasValue"] ?: true // 默认有密码 重置密码可判断 原密码输入规则
    var viewStates by mutableStateOf(ResetPasswordUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ResetPasswordIntent.SetPassword -> {
                setNewPassword(intent.password, intent.passwordCheck)
            }

            else -> {}
        }
    }

    /**
     * 设置或重置密码
     */
    private fun setNewPassword(password: String, passwordCheck: String) {
        val map = HashMap<String, Any>()
        mobile?.let { map["mobile"] = it } // 重置密码 需要传
        // Both entries are encrypted with the same key and Base64-encoded; the two are not
        // compared here.
        map["newPassword"] = AESUtils.encryptToBase64("YOUR_AES_KEY_16B", password)
        map["checkedPassword"] = AESUtils.encryptToBase64("YOUR_AES_KEY_16B", passwordCheck)
        request({ mineRepository.putSetPwd(mineRepository.getBody(map)) }) {
            setOnSuccess {
                viewStates = viewStates.copy(setSuccess = true)
                if (pageType != VerifyCodeType.FORGET_PASSWORD.type)
                    // Example: hasValue true gives the 修改 wording, false gives the 设置 wording.
                    sendToast(ToastData.Success("登录密码${if (hasValue) "修改" else "设置"}成功"))
            }
        }
    }
}
