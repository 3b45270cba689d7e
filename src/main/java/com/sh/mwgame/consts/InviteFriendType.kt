/*
 * Enumerates the two kinds of target for a friend invite.
 */
package com.sh.mwgame.consts

enum class InviteFriendType {
    FRIEND,
    ONLINE_PLAYER,
}
