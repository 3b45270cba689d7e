package com.sh.core.base

/**
 * 显示 Toast 的 UI 意图
 */
data class ShowToastIntent(val toastData: ToastData) : IUiIntent
