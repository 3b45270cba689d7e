package com.sh.commondata.api.mine

/**
 * 账号注销
 */
suspend fun accountCancel() = MineNetApi.ready.accountCancel()
