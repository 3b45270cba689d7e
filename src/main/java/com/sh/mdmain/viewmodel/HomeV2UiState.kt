/*
 * State for the second home screen, where tipsIndex selects which entry of tips is current.
 */
package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.NotifyCountInfo

data class HomeV2UiState (
    val teenageMode:Boolean = false,    //青少年模式
    val notifyInfo: NotifyCountInfo? = null, // 消息个数
    val tips:List<String> = emptyList(),    //tip
    val tipsIndex:Int = 0,  //当前tip索引
)
