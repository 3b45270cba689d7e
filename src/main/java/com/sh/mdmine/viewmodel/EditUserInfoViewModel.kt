/*
 * Drives the profile-editing screen by turning intents into updates of one EditUserInfoUiState
 * held in Compose state. Each update replaces the whole state with a modified copy. Construction
 * dispatches InitDataIntent, which loads the user through commonRepository and sets refreshUser
 * until the screen sends CompleteRefreshUser. Save checks the nickname length, then sends only the
 * supplied fields through mineRepository. Exit compares the form values with the loaded user and
 * either shows a confirm dialog or closes the page.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.utils.DateTimeFormatUtils

import java.util.HashMap

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class EditUserInfoViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Single source of screen state; writes go only through setViewStates.
     */
    private val viewStates: MutableState<EditUserInfoUiState> =
        mutableStateOf(EditUserInfoUiState())

    private fun setViewStates(uiState: EditUserInfoUiState) {
        viewStates.value = uiState
    }

    /**
     * Reading value inside a composable subscribes that composable to later state changes.
     */
    fun getViewStates() = viewStates.value

    /**
     * The first user load starts as soon as the view model is created.
     */
    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs before the screen-specific branches below.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> getUserInfo()
            is EditUserInfoIntent.CompleteRefreshUser -> {
                // Clears the flag that getUserInfo sets after a load.
                setViewStates(viewStates.value.copy(refreshUser = false))
            }

            is EditUserInfoIntent.Save -> {
                updateUser(
                    intent.headCover,
                    intent.nickName,
                    intent.sex,
                    intent.birthday,
                    intent.sign
                )
            }

            is EditUserInfoIntent.Exit -> {
                // Birthday and signature of the loaded user count as "" when null, so a blank form
                // field matches them. Cover, nickname and sex are compared as they are, so null
                // versus a value counts as changed. Example: stored birthday null, intent birthday
                // "", no other difference, so closePage runs. If no user has loaded, any non-null
                // cover, nickname or sex shows the dialog.
                if (intent.headCover != viewStates.value.userInfo?.coverImage ||
                    intent.nickName != viewStates.value.userInfo?.nickname ||
                    intent.sex != viewStates.value.userInfo?.sex ||
                    intent.birthday != (viewStates.value.userInfo?.birthday?.let {
                        DateTimeFormatUtils.format(it)
                    } ?: "") ||
                    intent.sign != (viewStates.value.userInfo?.signature ?: "")
                ) {
                    setViewStates(viewStates.value.copy(showConfirmExitDialog = true))
                } else {
                    closePage()
                }
            }

            is EditUserInfoIntent.CloseExitDialog -> setViewStates(viewStates.value.copy(showConfirmExitDialog = false))
        }
    }

    private fun getUserInfo() {
        request(
            {
                commonRepository.getUserInfo()
            }
        ) {
            setOnSuccess {
                // The whole UserInfo is stored, and refreshUser stays true until
                // CompleteRefreshUser arrives.
                setViewStates(viewStates.value.copy(userInfo = it, refreshUser = true))
            }
        }
    }

    private fun updateUser(
        headCover: String?,
        nickName: String?,
        sex: Int?,
        birthday: String?,
        sign: String?
    ) {
        // A null nickname counts as length 0. For example, "A" (length 1) shows the toast and
        // sends no request.
        if ((nickName?.length ?: 0) < 2) {
            sendToast(ToastData.Info("请输入昵称（2-8个字）"))
        } else {
            // Only non-null arguments are put in the map, so null fields are left out of the
            // request.
            val map = HashMap<String, Any>()
            headCover?.let { map["coverImage"] = it }
            nickName?.let { map["nickname"] = it }
            sex?.let { map["sex"] = it }
            birthday?.let { map["birthday"] = it }
            sign?.let { map["signature"] = it }
            request(
                {
                    // The field map is built into a request body before the update call.
                    val body = mineRepository.getBody(map)
                    mineRepository.updateUser(body)
                }
            ) {
                // On success, saveSuccess is set, a confirmation toast is shown, and
                // updateUserEvent is then called.
                setOnSuccess { data ->
                    setViewStates(viewStates.value.copy(saveSuccess = true))
                    sendToast(ToastData.Info("资料已保存"))
                    updateUserEvent()
                }
            }
        }
    }
}
