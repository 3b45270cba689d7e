/*
 * Drives the teenage-mode password flow, which has three steps: setting a password, confirming it,
 * and entering it to turn the mode off. The set step saves the typed password and reopens this
 * same page in confirm mode, passing the password in the route. The confirm instance reads that
 * value from SavedStateHandle and checks the new input against it before asking MineRepository to
 * turn the mode on. On success, the Compose state gets success = true and a "change_teenage_mode"
 * event is posted.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.PasswordFromEnum
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TeenageModePasswordViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
): ShBaseViewModel() {
    var viewStates: TeenageModePasswordUiState by mutableStateOf(TeenageModePasswordUiState())
        private set

    /**
     * This is the password from the route's "password" argument. It is empty when the route has
     * none, so a confirm step would then match only an empty input.
     */
    private val password = savedStateHandle.get<String>("password") ?: ""

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handler runs first, then this class's own cases.
        super.handleUserIntent(intent)
        when(intent) {
            is TeenageModePasswordIntent.SettingPassword -> {
                // The typed value goes into state before navigating. The route then carries it to
                // the confirm instance.
                viewStates = viewStates.copy(password = intent.password)
                openPage("/mine/TeenageModePassword?from=${PasswordFromEnum.CONFIRM}&password=${intent.password}")
            }
            is TeenageModePasswordIntent.ConfirmPassword -> {
                viewStates = viewStates.copy(password = intent.password)
                // If the first entry was "1234" and the second is "1243", an info toast is shown
                // and the handler returns before any network request.
                if (viewStates.password != password) {
                    sendToast(ToastData.Info("两次密码不一致"))
                    return
                }
                request({
                    // At this point both arguments are equal, because the mismatch case has
                    // already returned.
                    mineRepository.teenModeOn(password, intent.password)
                }) {
                    onSuccess = {
                        sendToast(ToastData.Success("青少年模式已开启"))
                        viewStates = viewStates.copy(success = true)
                        postEventValue("change_teenage_mode", true)
                    }
                }
            }
            is TeenageModePasswordIntent.InputPassword -> {
                viewStates = viewStates.copy(password = intent.password)
                request({
                    // There is no local check here. The typed password is sent as it is, and the
                    // repository call's result decides whether onSuccess runs.
                    mineRepository.teenModeOff(intent.password)
                }) {
                    onSuccess = {
                        sendToast(ToastData.Info("青少年模式已关闭"))
                        viewStates = viewStates.copy(success = true)
                        postEventValue("change_teenage_mode", true)
                    }
                }
            }
            else -> {}
        }
    }
}
