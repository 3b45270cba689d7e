/*
 * Declares the intent for selecting a map chat room by its list index.
 */
package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent

abstract class MapChatRoomIntent private constructor(){
    /**
     * 修改选中的MapRoom
     */
    data class ChangeLeftMapChatRoom(val selectIndex:Int):IUiIntent
}
