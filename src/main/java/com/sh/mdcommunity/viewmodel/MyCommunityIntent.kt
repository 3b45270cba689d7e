/*
 * Declares the actions the my-communities screen dispatches to its view model, each an IUiIntent
 * nested in a sealed holder and matched by type.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class MyCommunityIntent {

    //修改管理状态
    data object ChangeManagerStatus : IUiIntent

    //加入退出社区
    data class FollowCommunity(val index: Int, val id: String) : IUiIntent

    //拖拽社区更改顺序
    data class ChangePosition(val from: Int, val to: Int) : IUiIntent

    //社区置顶/取消置顶
    data class TopAction(val top: Boolean, val position: Int) : IUiIntent

    //离开页面
    data object Exit : IUiIntent

    //关闭确认弹框
    data object CloseExitDialog : IUiIntent

}
