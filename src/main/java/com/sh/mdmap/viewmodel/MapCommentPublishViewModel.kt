/*
 * Backs the page for writing a map comment. Page arguments are read once from SavedStateHandle,
 * and construction dispatches InitDataIntent, which loads an existing comment's score and text
 * into viewStates when a commentId is present. Submitting checks score and length locally, then
 * sends the comment, broadcasts a refresh event and closes the page.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MapCommentPublishViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {

    //  页面参数 获取MapName
    val mapName: String? = savedStateHandle["name"]
    //  页面参数 获取MapIcon
    val mapIcon: String? = savedStateHandle["image"]
    //  页面参数 获取MapId
    val mapId: String = savedStateHandle["id"] ?: ""
    //  页面参数 获取评论Id
    val commentId: String? = savedStateHandle["commentId"]

    var viewStates by mutableStateOf(MapCommentPublishUiState())
        private set

    init {
        //  初始化页面数据
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                //  获取评论详情
                if (!commentId.isNullOrEmpty()) {
                    request({
                        mapRepository.getMapCommentDetail(commentId)
                    }, listenerBuilder = {
                        setOnSuccess {
                            // A null detail falls back to score 0 and empty text, the same as the
                            // defaults.
                            viewStates = viewStates.copy(
                                score = it?.score ?: 0,
                                comment = it?.comment ?: ""
                            )
                        }
                    })
                }
            }
            is MapCommentPublishIntent.SubmitComment -> {
                // Score 0 counts as unrated; each check returns after its toast, so no request is
                // sent.
                if (intent.score == 0) return sendToast(ToastData.Info(msg = "请给游戏打个分吧~"))
                // Exactly 6 characters passes; only 5 or fewer is rejected.
                if (intent.comment.length < 6) return sendToast(ToastData.Info(msg = "点评内容需超过6个字"))
                request({
                    // commentId is passed exactly as read from the arguments, so it may be null.
                    mapRepository.commentMap(commentId, mapId, intent.score, intent.comment)
                }, listenerBuilder = {
                    setOnSuccess {
                        // Broadcasts true under refresh_map_comment so subscribers can reload,
                        // before the toast and page close.
                        postEventValue("refresh_map_comment", true)
                        sendToast(ToastData.Info(msg = "点评成功"))
                        closePage()
                    }
                })
            }
            else -> {}
        }
    }

}
