/*
 * Intent objects a screen sends to load more data or refresh.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class HomeIntent {
    object LoadMoreData : IUiIntent  //加载更多

    object Refresh : IUiIntent  //刷新
}
