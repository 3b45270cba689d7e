/*
 * Immutable state for the invite-and-earn screen, with zero, false or empty defaults.
 */
package com.sh.mdmine.viewmodel

data class InviteEarnUiState(
    val template: Boolean = false,
    val inviteCode: String = "",
    val earnedCommission: Double = 0.0,
    val totalTransAmount: Double = 0.0,
    val successfulInviteCount: Int = 0,
    val currentCommissionRate: Double = 0.0,
    val showShareDialog: Boolean = false,
    val isEnterpriseUser: Boolean = false,
    val inviteUrl: String = ""
) {
    val shareTitle: String
        get() = "指尖魔兽RPG地图重磅来袭！邀你来玩~"
    val shareSummary: String
        get() = "填写邀请码，可获得专属礼包福利"
    /**
     * The share title and summary are fixed text, but copyText appends inviteUrl, so it is rebuilt
     * from the current state on every read.
     */
    val copyText: String
        get() = "指尖魔兽经典RPG地图复刻，绑定领专属礼包福利！传送门：$inviteUrl"

}
