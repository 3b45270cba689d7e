/*
 * Holds the environment-switching state: the selected environment plus three Unity flags, each
 * read and written through an SPreference delegate keyed by CommonSPKeys. The constructor copies
 * those values into a Compose state object. handleUserIntent then changes a delegate first and
 * copies the new value into viewStates, so the stored value and the screen stay in step.
 * Environment and Unity test env changes set restart, while Clear only wipes map and search
 * history storage and shows a toast.
 */
package com.sh.zjmsplatform.viewmodel

import androidx.compose.runtime.mutableStateOf

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.storage.provider.SearchKeywordHistoryProvider
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.debug.EnvEnum
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class EnvironmentViewModel @Inject constructor() : ShBaseViewModel() {

    private var env by SPreference(CommonSPKeys.CURRENT_ENV.key, EnvEnum.RELEASE.env)

    private var unityMapTestMode by SPreference(CommonSPKeys.UNITY_MAP_TEST_MODE.key, false)

    /**
     * The default depends on env, which must be declared above; it is true only when the stored
     * environment is DEV at first read.
     */
    private var unityLogStatus by SPreference(CommonSPKeys.UNITY_LOG_STATUS.key, env == EnvEnum.DEV.env)

    private var unityTestEnv by SPreference(CommonSPKeys.UNITY_TEST_ENV.key, false)

    private val viewStatesState =
        mutableStateOf(
            EnvironmentUiState(
                env = EnvEnum.entries.find { it.env == this.env } ?: EnvEnum.RELEASE,
                unityMapTestMode = unityMapTestMode,
                unityLogStatus = unityLogStatus,
                unityTestEnv = unityTestEnv
            )
        )

    var viewStates: EnvironmentUiState
        get() = viewStatesState.value
        private set(value) {
            viewStatesState.value = value
        }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is EnvironmentUiIntent.ChangeEnvironment -> {
                env = intent.env.env
                // Leaving DEV forces map test mode off, and switching to RELEASE also turns the
                // log off. For example, DEV to RELEASE clears both flags, while unityTestEnv is
                // kept.
                if (env != EnvEnum.DEV.env) {
                    unityMapTestMode = false
                }
                if (env == EnvEnum.RELEASE.env) {
                    unityLogStatus = false
                }

                viewStates = viewStates.copy(
                    env = intent.env,
                    restart = true,
                    unityMapTestMode = unityMapTestMode,
                    unityLogStatus = unityLogStatus
                )
            }

            is EnvironmentUiIntent.ChangeUnityMapTestMode -> {
                unityMapTestMode = !unityMapTestMode

                viewStates = viewStates.copy(unityMapTestMode = unityMapTestMode)
            }

            is EnvironmentUiIntent.ChangeUnityLogStatus -> {
                unityLogStatus = !unityLogStatus

                viewStates = viewStates.copy(unityLogStatus = unityLogStatus)
            }

            is EnvironmentUiIntent.SwitchUnityTestEnv -> {
                unityTestEnv = !unityTestEnv

                viewStates = viewStates.copy(restart = true, unityTestEnv = unityTestEnv)
            }

            is EnvironmentUiIntent.Clear -> {
                // Clear leaves viewStates untouched; only storage and the toast change.
                ZjmsMapStorageProvider.clearMap()
                SearchKeywordHistoryProvider.clearAll()
                sendToast(ToastData.Success("清除成功"))
            }
        }
    }


}
