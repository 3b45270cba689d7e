package com.sh.mdmine.viewmodel

/**
 * 实名认证界面
 * @property verifySuccess 是否认证成功
 */
data class RealNameVerifyUiState(
    val verifySuccess: Boolean = false
)
