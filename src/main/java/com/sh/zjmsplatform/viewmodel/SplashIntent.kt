/*
 * Declares the intents that the splash screen passes to SplashViewModel.handleUserIntent.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.base.IUiIntent

sealed class SplashIntent {
    /**
     * 检查游戏当前是否可用，获取最新的 [GameCheckResult]
     */
    data object CheckGameAvailability : IUiIntent
}
