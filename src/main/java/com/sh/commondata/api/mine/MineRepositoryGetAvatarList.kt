/*
 * Fetches the avatar list as strings and passes the ApiResponse through untouched.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 * 获取头像列表
 */
internal suspend inline fun mineRepositoryGetAvatarList(): ApiResponse<List<String>> {
    return MineNetApi.ready.getAvatarList()
}
