/*
 * Backs the article detail screen: it reads the article id from the saved navigation arguments and
 * loads the detail as soon as the ViewModel is created, since the init step dispatches
 * InitDataIntent and that is routed on to GetDetail. Every user action arrives as an intent in
 * handleUserIntent, and each network action goes through request with success or failure
 * callbacks. Results are written back by replacing the single viewStates snapshot with a copy.
 * Collect, like and follow choose their request from the current state, so they depend on the
 * detail having been loaded first.
 */
package com.sh.mdcommunity.viewmodel

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sh.baseui.utils.DimenUtils
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.consts.MapType
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.ReportType
import com.sh.bridge.consts.checkFollowed
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.community.CommunityRepository
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import com.sh.mdcommunity.consts.Action
import com.sh.mdcommunity.consts.ActionType
import com.sh.network.entity.HttpError

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ArticleDetailViewModel @Inject constructor(
    private val communityRepository: CommunityRepository, private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Falls back to an empty string rather than null, so the initial state and every repository
     * call below get a non-null id.
     */
    private val articleId: String = savedStateHandle["id"] ?: ""

    /**
     * Compose state with a private setter, so only this ViewModel replaces it; each change is a
     * whole new copy, and the UI recomposes from that snapshot.
     */
    var viewStates by mutableStateOf(ArticleDetailUiState(articleId))
        private set

    init {
        // Loading starts from the constructor; InitDataIntent is turned into GetDetail below.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class sees each intent before this when; intents not matched here fall into the
        // empty else branch.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(ArticleDetailIntent.GetDetail)
            }

            is ArticleDetailIntent.GetDetail -> {
                // The timestamp passed with the success callback is used as the reference point
                // for the friendly publish time.
                request({ communityRepository.getArticleDetail(articleId) }) {
                    // Every field tolerates a null info and falls back to empty text, zero, false
                    // or UNFOLLOWED. owner compares the author with the cached user id; canEdit
                    // also requires an empty unPassReason. The html is filled only for Article
                    // posts, with the editor asset placeholder replaced by the file base URL.
                    onSuccessWithTimestamp = { info, timestamp ->
                        if (info != null && info.type == PublishAction.Dynamic.type) {
                            //计算宽高
                            val imageList = if (info.imageUrls.isNullOrEmpty()) emptyList() else info.imageUrls?.trim(',')?.split(",")
                            // Only Dynamic posts with at least one image URL reach this sizing
                            // step.
                            if (!imageList.isNullOrEmpty()) {
                                var maxWidth = 0
                                var maxHeight = 0
                                for (url in imageList) {
                                    val imageSize = StringUtils.getImageSize(url)
                                    // Keeps the width of the tallest image; because the test is
                                    // strict, the first of several equally tall images wins.
                                    if (imageSize[1] > maxHeight) {
                                        maxWidth = imageSize[0]
                                        maxHeight = imageSize[1]
                                    }
                                }
                                // Scales the tallest image to the screen width: with a 1080 px
                                // wide screen and a 540 x 960 image, 1080 / 540 * 960 gives 1920
                                // px.
                                val maxImageHeight = (DimenUtils.getScreenSize(GlobalApp.get()).x * 1.0f / maxWidth * maxHeight).toInt()
                                Log.e("TAG", "maxImageHeight=$maxImageHeight")
                                // The height is stored in dp, not px.
                                viewStates = viewStates.copy(maxImageHeight = DimenUtils.px2dp(GlobalApp.get(), maxImageHeight))
                            }
                        }
                        val articleType = PublishAction.entries.find { info != null && info.type == it.type }
                        val images = createBanner(articleType, info)
                        val shareInfo = createShareInfo(images.orEmpty(), info?.title.orEmpty(), info?.contentText.orEmpty(), info?.shareUrl.orEmpty())
                        viewStates = viewStates.copy(
                            authorUserId = info?.userId.orEmpty(),
                            owner = info?.userId == CacheUserUtils.cacheUser.uid,
                            canEdit = info?.userId == CacheUserUtils.cacheUser.uid && info?.unPassReason.isNullOrEmpty(),
                            nickName = info?.nickName.orEmpty(),
                            avatar = FileUrlUtil.joinUrl(info?.avatarUrl.orEmpty()),
                            coverImageBorder = info?.coverImageBorder,
                            title = info?.title,
                            html = if (articleType == PublishAction.Article) (info?.contentHtml.orEmpty()).replace("__EDITOR_ASSETS_URL__", "${CommonConfig.fileUrl}/") else "",
                            content = info?.contentText,
                            type = articleType,
                            articleType = ArticleType.entries.find { it.value == info?.communitySection },
                            level = info?.level ?: 0,
                            communityCover = FileUrlUtil.joinUrl(info?.icon),
                            communityName = info?.communityName.orEmpty(),
                            communityId = info?.communityId.orEmpty(),
                            mapId = info?.mapId.orEmpty(),
                            communityType = MapType.entries.find { info != null && it.type == info.mapCategory }?.text.orEmpty(),
                            communityDynamicTotalCount = info?.dynamicCount ?: 0,
                            communityFollowTotalCount = info?.followCount ?: 0,
                            publishTime = DateTimeFormatUtils.formatFriendly(info?.createTime ?: 0L, timestamp),
                            ipBelongingPlace = info?.ipBelongingPlace.orEmpty(),
                            collect = info?.isCollected ?: false,
                            collectCount = info?.collectCount ?: 0,
                            likeCount = info?.likeCount ?: 0,
                            liked = info?.isLiked ?: false,
                            isVip = info?.isVip ?: false,
                            followStatus = info?.isFollowingAuthor?.let { isFollowing -> FollowStatus.entries.find { it.status == isFollowing } }
                                ?: FollowStatus.UNFOLLOWED,
                            tags = info?.tags,
                            banner = images,
                            shareInfo = shareInfo
                        )
                    }
                    // The toast is shown only when the server sent a message. When the code is
                    // CONTENT_NOT_EXIST, a remove_article event is posted and the page closes
                    // after one second.
                    onFailed = { errorCode, msg ->
                        msg?.run {
                            sendToast(ToastData.Error(this))
                        }
                        if (errorCode == HttpError.CONTENT_NOT_EXIST.code) {
                            // 通知列表移除该文章，稍后关闭页面
                            postEventValue("remove_article", true)
                            // The delayed close runs in viewModelScope, so it is cancelled if the
                            // ViewModel is cleared first.
                            viewModelScope.launch {
                                delay(1000)
                                closePage()
                            }
                        }
                    }
                }
            }

            is ArticleDetailIntent.Collect -> {
                request(
                    {
                        // Sends NO when the article is already collected and YES otherwise, so the
                        // same intent toggles the state.
                        communityRepository.collect(
                            ActionType.Article.type, articleId, action = if (viewStates.collect) Action.NO.action else Action.YES.action
                        )
                    }
                ) {
                    // Inside copy, viewStates still holds the old values, so the count moves
                    // against the old flag: collected with 5 becomes not collected with 4.
                    onSuccess = {
                        viewStates = viewStates.copy(
                            collect = !viewStates.collect, collectCount = if (viewStates.collect) viewStates.collectCount - 1 else viewStates.collectCount + 1
                        )
                    }
                }
            }

            is ArticleDetailIntent.Like -> {
                // Same toggle rule as collect: NO when already liked, YES otherwise.
                request({
                    communityRepository.like(ActionType.Article.type, articleId, action = if (viewStates.liked) Action.NO.action else Action.YES.action)
                }) {
                    // Flips liked and adjusts likeCount from the old values, so a liked article
                    // with 3 likes becomes unliked with 2.
                    onSuccess = {
                        viewStates = viewStates.copy(
                            liked = !viewStates.liked, likeCount = if (viewStates.liked) viewStates.likeCount - 1 else viewStates.likeCount + 1
                        )
                    }
                }
            }

            is ArticleDetailIntent.Follow -> {
                // Sends 1 to follow when the current status is not followed and 0 otherwise. The
                // author id comes from the loaded detail.
                request({ communityRepository.followUser(viewStates.authorUserId, if (!viewStates.followStatus.status.checkFollowed()) 1 else 0) }) {
                    // The new status is taken from the server reply rather than flipped locally,
                    // and a null or unknown status becomes UNFOLLOWED. The unfollow message is
                    // shown only when a status came back and is not followed; a null reply shows
                    // the success message.
                    onSuccess = { info ->
                        viewStates = viewStates.copy(followStatus = info?.status?.let { isFollowing -> FollowStatus.entries.find { it.status == isFollowing } } ?: FollowStatus.UNFOLLOWED)
                        val msg = if (info?.status?.checkFollowed() == false) "已取消关注" else "关注成功"
                        sendToast(ToastData.Info(msg))
                    }
                }
            }

            is ArticleDetailIntent.ChangeUnFocusDialogStatus -> {
                // Only records whether the unfollow dialog is visible; no request is made.
                viewStates = viewStates.copy(showUnFocusDialog = intent.status)
            }

            //获取分享信息
            is ArticleDetailIntent.GetShareInfo -> viewStates = viewStates.copy(showShareDialog = true)

            //关闭分享窗口
            is ArticleDetailIntent.CloseShareDialog -> viewStates = viewStates.copy(showShareDialog = false)

            //举报
            is ArticleDetailIntent.Report -> {
                // The reason comes from the intent; on success only a toast is shown and the state
                // does not change.
                request({ communityRepository.reportCommunity(articleId, ReportType.Article.type, intent.report.type) }) {
                    onSuccess = {
                        sendToast(ToastData.Info("感谢您的反馈"))
                    }
                }
            }

            is ArticleDetailIntent.Delete -> {
                // deleteSuccess is the flag the screen reads to react to a finished delete.
                request({ communityRepository.delArticle(articleId) }) {
                    onSuccess = {
                        sendToast(ToastData.Info("删除成功"))
                        viewStates = viewStates.copy(deleteSuccess = true)
                    }
                }
            }

            else -> {}
        }
    }


    /**
     * Dynamic posts split their comma-separated imageUrls after trimming commas at both ends, so
     * "a,b," gives [a, b]. Articles use the single cover image. An empty value or any other type
     * gives null.
     */
    private fun createBanner(type: PublishAction?, detail: ArticleInfo?) = when (type) {
        PublishAction.Dynamic -> detail?.imageUrls.orEmpty().run { if (isEmpty()) null else run { trim(',').split(",") } }
        PublishAction.Article -> detail?.coverImageUrl.orEmpty().let { image -> if (image.isEmpty()) null else listOf(image) }
        else -> null
    }

    /**
     * The share title falls back to the content, cut to its first 10 characters plus an ellipsis
     * when it is longer than 10. The share image is the first banner entry joined with the file
     * URL, or null when there are no images.
     */
    private fun createShareInfo(images: List<String>, title: String, content: String, shareUrl: String) = ShareInfo(
        title.ifEmpty { content.run { if (length > 10) "${substring(0, 10)}…" else content } },
        content,
        shareUrl,
        images.getOrNull(0)?.let { FileUrlUtil.joinUrl(it) }
    )
}
