package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapType
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.api.game.bean.MapDetailDiamond
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mwgame.ui.component.MapBasicInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 基本信息
 */
@Composable
private fun LazyItemScope.BasicInfoItem(
    detail: MapDetail,
    scope: CoroutineScope,
    state: LazyListState,
    onClickMore: () -> Unit,
    onClickTask: () -> Unit,
    onClickRecommend: () -> Unit,
    model: MapBasicInfoViewModel,
    controller: NavHostController,
) {
    val modifier = Modifier.padding(start = 17.dp, top = 12.dp, end=17.dp,)
    val name = detail.name ?: ""
    // A null type or a code matching no MapType entry shows the OTHER label.
    val type = (MapType.entries.firstOrNull { it.type == detail.type } ?: MapType.OTHER).text
    val tags = detail.tags
    val version = detail.versionNum ?: ""
    val size = FormatUtils.formatFileSize(detail.size ?: 0L)
    val updateUser = detail.authorName ?: ""
    // A missing online time is passed on as 0.
    val updateTime= detail.onlineTime ?: 0L
    val score = detail.mapComment?.averageScore ?: 0.0
    // Only a positive average is shown as the score, e.g. 4.5 shows "4.5". A null comment block or
    // a zero average both show the "暂无评分" placeholder.
    val scoreStr = if (score > 0.0) "${detail.mapComment?.averageScore}" else "暂无评分"
    // A missing comment count still renders as "0人评分".
    val peopleStr= "${detail.mapComment?.commentCount ?: 0}人评分"
    val recommendIndex= "${detail.recommendNum ?: 0}"
    val isRecommend = detail.isRecommend ?: false
    val testMap = detail.isTestMap ?: false
    val derrickTips = detail.hasAppointmentMap ?: false
    val testTime = detail.testTime

    // The scroll-to-top callback animates the list back to item 0 in the given scope. The
    // prop-management route gets an empty id when the map id is null.
    MapBasicInfo(
        modifier = modifier,
        name = name,
        type=type,
        tags=tags,
        version=version,
        size=size,
        updateUser = updateUser,
        updateTime = updateTime,
        score=scoreStr,
        peopleStr=peopleStr,
        recommendIndex=recommendIndex,
        isRecommend=isRecommend,
        testMap=testMap,
        testTime = testTime,
        derrickTips=derrickTips,
        onClickScrollToTop = { scope.launch { state.animateScrollToItem(0) } },
        onClickMore = onClickMore,
        onClickTask = onClickTask,
        onClickUpdateName = { model.dispatch(MapBasicInfoUiIntent.SwitchUpdateDescDialogStatus) },
        onClickRecommend = onClickRecommend,
        onClickPropManagement = {
            postEventValue("Base.ShowToast", ToastData.Info("点击了"))
            controller.navigate("/map/PropManagement?id=${detail.id ?: ""}")
        },
    )
}
/**
 * 活动和公告
 */
@Composable
private fun ActiveAndNoticeItem(
    detail: MapDetail,
    controller: NavHostController,
    list: List<MapDetailDiamond>,
    model: MapBasicInfoViewModel,
    onClickMore: () -> Unit,
) {
    // Test maps skip the whole section, including its top spacer, so nothing of it takes up space.
    if (detail.isTestMap == true) {
        return
    }
    // The red dot shows only while the task count is above zero.
    val isShowRed = model.viewStates.taskRed > 0

    VerticalSpace(12.dp)
    ActiveAndNotice(
        controller = controller,
        mapId = detail.id,
        mapName = detail.name,
        list = list,
        isShowRed = isShowRed,
        onClickMore = onClickMore
    )


}

/**
 * 用户点评
 */
@Composable
private fun CommentItem(
    controller: NavHostController,
    detail: MapDetail,
    time: Long,
    onClickMore: () -> Unit,
) {
    VerticalSpace(8.dp)
    MapComment(
        controller,
        detail.id ?: "",
        detail.name ?: "",
        detail.icon ?: "",
        time,
        detail.mapComment,
        onClickMore
    )
    VerticalSpace(16.dp)
}
