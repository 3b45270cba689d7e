package com.sh.commondata.api.mine

/**
 * 检查账号注销
 */
suspend fun checkAccountCancel() = MineNetApi.ready.checkAccountCancel()
