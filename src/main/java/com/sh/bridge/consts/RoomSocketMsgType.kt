/*
 * Gives each room websocket message kind its string value: two slash-prefixed paths, then
 * camelCase event names.
 */
package com.sh.bridge.consts

//websocket 消息类型
enum class RoomSocketMsgType(val type:String){
    CMD("/cmd"),
    RESULT("/result"),

    EXIT_ROOM("exitRoom"),
    ROOM_CHANGED("roomChanged"),
    GAME_STARTED("gameStarted"),
    TOAST_TIP("toastTip"),
    CHAT_ON_MSG("chatOnMsg"),
    CHAT_MUTE_STATUS_CHANGED("chatMuteStatusChanged"),


    LEAVE_ROOM("leaveRoom"),
    PLAYER_READY("playerReady"),
    KICK_OUT_PLAYER("kickOutPlayer"),
    START_GAME("startGame"),
    ENABLE_PLACE("enablePlace"),
    /**
     * CHANGE_PLACE maps to playerChangePlace, not changePlace.
     */
    CHANGE_PLACE("playerChangePlace"),

    CHAT_SEND("chatSend"),


}
