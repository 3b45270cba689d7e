/*
 * Immutable splash screen state. SplashViewModel replaces it with copy when the game check
 * finishes or the patch state changes.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.bridge.patch.PatchLoadState

data class SplashUiState(

    /** 游戏检测结果，默认 [GameCheckResult.Idle] 表示尚未检测 */
    val gameCheckResult: GameCheckResult = GameCheckResult.Idle,

    /** 游戏未开放时的公告内容，来自 checkGameAvailability 接口返回的 GameAvailabilityInfo.notice */
    val gameNotOpenNotice: String? = null,

    val patchState: PatchLoadState.State = PatchLoadState.State.NONE,
)
