package com.sh.commondata.api.map

/** 获取用户评论列表，每页 20 条 */
suspend fun getUserComments(userId: String, current: Int) = MapNetApi.ready.getUserComments(userId, current, 20)
