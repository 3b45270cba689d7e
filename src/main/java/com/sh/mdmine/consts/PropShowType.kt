/*
 * Prop display positions, coded as strings rather than integers like the other enums.
 */
package com.sh.mdmine.consts

// 道具展示位置
enum class PropShowType(val type: String) {
    SERVICE("0"),
    INTRODUCTION("1"),
    HEAD_FRAME("2"),
    ROOM_FRAME("3"),
    ROOM_LIST_FRAME("5"),
}
