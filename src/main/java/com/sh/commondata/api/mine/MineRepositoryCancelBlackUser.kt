package com.sh.commondata.api.mine

/**
 * 取消拉黑用户
 */
suspend fun cancelBlackUser(id: String) = MineNetApi.ready.cancelBlackUser(id)
