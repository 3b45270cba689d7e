/*
 * Snapshot of the chosen environment, the restart flag and the Unity toggles.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.debug.EnvEnum

data class EnvironmentUiState(
    val env: EnvEnum,
    val restart: Boolean = false,
    val unityMapTestMode: Boolean,
    val unityLogStatus: Boolean,
    val unityTestEnv: Boolean,
)
