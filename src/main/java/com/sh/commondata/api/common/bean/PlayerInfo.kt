/*
 * Mutable player record of profile, level, play statistics and room permissions, where every
 * property is nullable and starts as null, so readers must handle absent values.
 */
package com.sh.commondata.api.common.bean

class PlayerInfo {
    var userId: String? = null
    var name: String? = null
    var coverImg: String? = null
    var coverImageBorder: String? = null
    var placeBg: String? = null
    var userLevel: Int? = null
    var playCount: Int? = null
    var playDuration: Long? = null
    var status: String? = null
    var kickable: Boolean? = null //是否可踢人
    var isVip: Boolean? = null
    var canInviteJoinRoom: Boolean? = null
}
