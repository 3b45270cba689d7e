package com.sh.commondata.api.mine

/**
 * 拉黑好友
 */
suspend fun blackFriend(friendUserId: String) = MineNetApi.ready.blackFriend(friendUserId)
