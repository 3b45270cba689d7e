/*
 * Key names for a shared room's player maximum and player count.
 */
package com.sh.mdchat.api.bean

object ShareRoomExtKey {
    const val PLAYER_MAX = "playerMax"
    const val PLAYER_COUNT = "playerCount"
}
