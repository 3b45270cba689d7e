/*
 * Verification screen state, with both page flags starting false.
 */
package com.sh.mdmine.viewmodel

data class SafeVerifyUiState(
    val template: Boolean = false, // 还未验证过，展示验证页。后续可展示设置页
    val verifySuccess: Boolean = false, // 验证成功
)
