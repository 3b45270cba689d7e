/*
 * Defines the community detail screen's user intents, each declared as an IUiIntent nested under
 * CommunityDetailIntent.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommunityDetailIntent {
    // 关注社区
    data object AttentionCommunity:IUiIntent

    // 修改排序方式
    data object ChangeSort : IUiIntent

    // 重置社区数据加载完成标志
    data object ResetCommunityDataLoaded : IUiIntent

    // 选中社区下标
    data class SelectCommunity(val index: Int) : IUiIntent
}
