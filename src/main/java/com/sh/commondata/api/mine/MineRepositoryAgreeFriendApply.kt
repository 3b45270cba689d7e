package com.sh.commondata.api.mine

/**
 * 同意好友申请
 */
suspend fun agreeFriendApply(applyId: String) = MineNetApi.ready.agreeFriendApply(applyId)
