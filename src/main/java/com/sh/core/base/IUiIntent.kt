package com.sh.core.base

/**
 * UI 意图（用户想要做什么）
 *
 */
interface IUiIntent
