package com.sh.commondata.api.mine

/**
 * 接受自动佣金邀请
 */
suspend fun acceptCommissionInviteAuto() = MineNetApi.ready.acceptCommissionInviteAuto()
