package com.sh.bridge.consts

/**
 * Chooses the popup variant to show: score or menu.
 */
enum class PopupStyle {
    SCORE, //分
    MENU, //菜单
}
