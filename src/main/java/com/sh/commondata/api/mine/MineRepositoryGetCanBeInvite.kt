/*
 * Fetches can-be-invited info; being suspend, it must be called from a coroutine or suspend
 * function.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CanBeInviteInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取可被邀请信息
 */
internal suspend inline fun mineRepositoryGetCanBeInvite(): ApiResponse<CanBeInviteInfo> {
    return MineNetApi.ready.getCanBeInvite()
}
