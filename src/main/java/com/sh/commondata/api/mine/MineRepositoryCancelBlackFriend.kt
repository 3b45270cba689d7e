package com.sh.commondata.api.mine

/**
 * 取消拉黑某个好友
 */
suspend fun cancelBlackFriend(friendUserId: String) = MineNetApi.ready.cancelBlackFriend(friendUserId)
