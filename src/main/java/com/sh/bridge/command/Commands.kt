/*
 * Gathers the command name strings for page jumps, engine and app update checks, login and
 * disconnected-game checks, room invites, toast and badge refresh; each value is identical to its
 * constant name.
 */
package com.sh.bridge.command

object Commands {

    /** 跳转页面*/
    const val page = "page"

    /** 检测引擎更新 */
    const val chkEngineUpdate = "chkEngineUpdate"

    /** 检测app更新 */
    const val chkAppUpdate = "chkAppUpdate"

    /** 检测是否登录 */
    const val chkLoginStatus = "chkLoginStatus"

    /** h5跳转房间*/
    const val beInvitedJoinRoom = "beInvitedJoinRoom"

    /** 检测是否有断线未重连的游戏*/
    const val chkDisconnectGame = "chkDisconnectGame"

    /** toast */
    const val toast = "toast"

    /** refreshBadgeRemind */
    const val refreshBadgeRemind = "refreshBadgeRemind"

}
