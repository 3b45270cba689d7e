/*
 * Drives the detail screen for one map comment. It reads the comment id from the saved navigation
 * arguments and loads the comment through the map repository when the view model is created. The
 * response is flattened into a state object that the screen observes, and each change replaces
 * that object with a copy. User intents toggle dialog flags, copy the text, report, delete or
 * react to the comment. Each network action runs through the base class's request helper and
 * changes state or posts events only in its success callback.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ReportType
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MapCommentDetailViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * A missing "id" argument becomes an empty string, and that value is still sent to every
     * request below.
     */
    val parentCommentId: String = savedStateHandle["id"] ?: ""

    /**
     * Backed by mutableStateOf, so each reassignment through copy triggers recomposition; only
     * this class can replace it.
     */
    var viewStates by mutableStateOf(MapCommentDetailUiState(parentCommentId = parentCommentId))
        private set

    init {
        // Loading starts on construction: InitDataIntent reaches handleUserIntent, which
        // dispatches GetParentCommentDetail in turn.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // The base handler runs first for every intent; intents not listed here fall through to
        // the empty else branch.
        when (intent) {
            is InitDataIntent -> dispatch(MapCommentDetailIntent.GetParentCommentDetail)
            is MapCommentDetailIntent.GetParentCommentDetail -> request(
                { mapRepository.getMapCommentDetail(parentCommentId) }
            ) {
                // Every field falls back to an empty string, zero or null when the response or a
                // nested object is null, so a null payload yields blank fields. The avatar and map
                // cover paths are turned into full URLs by joinUrl. owner compares the comment's
                // userId with the cached user's uid.
                setOnSuccessWithTimestamp { data, timestamp ->
                    viewStates = viewStates.copy(
                        serviceTime = timestamp,
                        parentCommentId = parentCommentId,
                        userId = data?.userId ?: "",
                        mapCover = FileUrlUtil.joinUrl(data?.mapInfo?.icon ?: ""),
                        mapId = data?.mapId ?: "",
                        mapName = data?.mapInfo?.mapName ?: "",
                        nickname = data?.userInfo?.nickname ?: "",
                        avatar = FileUrlUtil.joinUrl(data?.userInfo?.coverImage ?: ""),
                        coverImageBorder = data?.userInfo?.coverImageBorder,
                        score = data?.score ?: 0,
                        duration = data?.duration ?: 0,
                        createTime = data?.createTime ?: 0,
                        updateTime = data?.updatedTime ?: 0,
                        comment = data?.comment ?: "",
                        isLike = data?.isLike,
                        likeNum = data?.likeNum ?: 0,
                        dislikeNum = data?.dislikeNum ?: 0,
                        owner = data?.userId == CacheUserUtils.cacheUser.uid,
                    )
                }
            }

            is MapCommentDetailIntent.ShowBottomMenuDialog -> viewStates =
                viewStates.copy(showBottomMenuDialog = true)

            is MapCommentDetailIntent.HideBottomMenuDialog -> viewStates =
                viewStates.copy(showBottomMenuDialog = false)

            is MapCommentDetailIntent.ShowReportDialog -> viewStates =
                viewStates.copy(showReportDialog = true)

            is MapCommentDetailIntent.HideReportDialog -> viewStates =
                viewStates.copy(showReportDialog = false)

            is MapCommentDetailIntent.Copy -> {
                // Copies the comment text from the current state, so it is empty if the detail has
                // not loaded yet.
                StringUtils.copy(
                    GlobalApp.get(),
                    viewStates.comment
                )
                sendToast(ToastData.Info("复制成功"))
            }

            is MapCommentDetailIntent.Report -> request(
                { commonRepository.reportCommunity(viewStates.parentCommentId, ReportType.MapComment.type, intent.report.type) }
            ) {
                // The report dialog is closed only after a successful report, by dispatching the
                // hide intent rather than editing the state directly.
                setOnSuccess {
                    dispatch(MapCommentDetailIntent.HideReportDialog)
                    sendToast(ToastData.Info("感谢您的反馈"))
                }
            }

            is MapCommentDetailIntent.Delete -> request(
                { mapRepository.deleteMapComment(viewStates.parentCommentId) }
            ) {
                setOnSuccess {
                    // Listeners on "refresh_map_comment" can reload their comment lists. closePage
                    // is set last, after the event and the toast are sent.
                    postEventValue("refresh_map_comment", true)
                    sendToast(ToastData.Info("点评已删除"))
                    viewStates =
                        viewStates.copy(
                            closePage = true
                        )
                }
            }

            is MapCommentDetailIntent.LikeAction -> request(
                { mapRepository.mapCommentReaction(viewStates.parentCommentId, intent.reaction) }
            ) {
                setOnSuccess {
                    postEventValue("refresh_map_comment", true)
                    // The whole comment is reloaded rather than adjusting counts locally, so
                    // isLike, likeNum and dislikeNum come from the server.
                    dispatch(MapCommentDetailIntent.GetParentCommentDetail)
                }
            }

            else -> {}
        }
    }
}
