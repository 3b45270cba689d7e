/*
 * Intents for an environment screen: switch EnvEnum, toggle three Unity flags, or clear.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.core.debug.EnvEnum

sealed class EnvironmentUiIntent {

    data class ChangeEnvironment(val env: EnvEnum) : IUiIntent

    data object ChangeUnityLogStatus : IUiIntent
    data object ChangeUnityMapTestMode : IUiIntent
    data object SwitchUnityTestEnv : IUiIntent

    data object Clear : IUiIntent

}
