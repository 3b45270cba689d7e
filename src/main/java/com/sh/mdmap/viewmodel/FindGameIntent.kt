package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 发现页面意图类
 */
sealed class FindGameIntent {
    /** <---------- 其它意图 ----------> */
    //获取banner列表
    data object GetBanners : IUiIntent

    //获取地图列表
    data object GetMaps : IUiIntent

    //刷新数据
    data object Refresh : IUiIntent

    //重置刷新完成状态
    data object ResetRefreshCompleteState : IUiIntent

    //切换推荐评分
    data object ChangeHotReviews : IUiIntent

    //页面销毁，重置数据
    data object Dispose : IUiIntent
}
