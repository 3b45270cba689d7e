package com.sh.commondata.api.mine

/**
 * 拉黑用户
 */
suspend fun blackUser(id: String) = MineNetApi.ready.blackUser(id)
