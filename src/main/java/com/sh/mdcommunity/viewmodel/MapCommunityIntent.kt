package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.core.base.IUiIntent

/**
 * 地图社区相关意图
 */
sealed class MapCommunityIntent {

    /**
     * 更改发布弹框状态
     */
    data object ChangePublishDialogStatus: IUiIntent

    /**
     * 设置地图社区信息
     */
    data class SetCommunityData(val communityInfo: CommunityInfo?): IUiIntent

}
