/*
 * Holds the state of a paged article list and turns UI intents into repository calls whose results
 * replace that state. Which list endpoint is used depends on articleType, fixed at construction:
 * browsing history, liked articles, collected articles, or community articles filtered by
 * community, user, sort and tab. Every change goes through handleUserIntent, which either copies
 * viewStates directly or starts a request whose callbacks copy it. Row actions find their article
 * by a list index, either carried in the intent or kept in actionIndex or clickItemIndex, so the
 * list must not shift between recording an index and using it.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.consts.ReportType
import com.sh.bridge.consts.checkFollowed
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.community.CommunityRepository
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.mdcommunity.consts.Action
import com.sh.mdcommunity.consts.ActionType
import com.sh.network.entity.HttpError
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The four assisted values come from the screen through ArticleListViewModelFactory, and the
 * repository is injected. articleType picks the list endpoint in getArticles, while communityId
 * and sort only seed the mutable fields below.
 */
@HiltViewModel(assistedFactory = ArticleListViewModel.ArticleListViewModelFactory::class)
class ArticleListViewModel @AssistedInject constructor(
    @Assisted("articleType") private val articleType: ArticleType?,
    @Assisted("communityId") private val communityId: String?,
    @Assisted("userId") private val userId: String?,
    @Assisted("sort") private val sort: Int?,
    private val communityRepository: CommunityRepository
) : ShBaseViewModel() {
    /**
     * A Compose snapshot state, so each assignment of a new copy recomposes readers. Updates
     * always build a new ArticleListUiState with copy rather than mutating it, and the setter is
     * private so only the intents below change it.
     */
    var viewStates: ArticleListUiState by mutableStateOf(ArticleListUiState())
        private set

    /**
     * Only the community-articles branch of getArticles reads this. ChangeCommunityId overwrites
     * it, and the next refresh then queries the new community.
     */
    private var currentCommunityId: String? = communityId
    /**
     * Seeded from the constructor sort and overwritten by ChangeSort. Only the community-articles
     * request reads it.
     */
    private var currentSort: Int? = sort

    init {
        // Triggers the first load as soon as the model is created, with no call needed from the
        // screen.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is InitDataIntent -> {
                // The initial load is a refresh, so it starts from a null page flag and replaces
                // the list.
                dispatch(ArticleListIntent.GetArticles(true))
            }

            ArticleListIntent.ResetRefresh -> {
                // Clears the flag that the refresh branch of the completion callback in
                // getArticles sets, so the UI can react to the next refresh finishing.
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is ArticleListIntent.ChangeSort -> {
                // The field is set before dispatching because getArticles reads currentSort when
                // it builds the request. The dispatch is a refresh, so paging restarts at the
                // first page under the new sort.
                currentSort = intent.sort
                dispatch(
                    ArticleListIntent.GetArticles(true)
                )
            }

            is ArticleListIntent.ChangeCommunityId -> {
                // Same ordering as ChangeSort: store the community first, then refresh so the list
                // is rebuilt from the first page for it.
                currentCommunityId = intent.communityId
                dispatch(
                    ArticleListIntent.GetArticles(true)
                )
            }

            is ArticleListIntent.GetArticles -> {
                // A refresh drops clickItemIndex because the list is about to be replaced and the
                // old index would point at a different article. Loading more keeps it, since new
                // items are only appended.
                viewStates = viewStates.copy(
                    isLoading = true,
                    clickItemIndex = if (intent.isRefresh) null else viewStates.clickItemIndex
                )
                // Paging passes the stored nextFlag so the server continues after the last page. A
                // refresh passes null to start over.
                getArticles(intent.isRefresh, if (intent.isRefresh) null else viewStates.nextFlag)
            }

            is ArticleListIntent.CloseShareDialog -> {
                viewStates = viewStates.copy(
                    showShareDialog = false
                )
            }

            is ArticleListIntent.GetShareInfo -> {
                // A missing index falls back to 0, the first article, and a missing article id is
                // sent as an empty string. The returned value is used as the share URL.
                request(
                    { communityRepository.getArticleShare(viewStates.articles[intent.index ?: 0].id ?: "") },
                ) {
                    setOnSuccess {
                        // Records which article the dialog acts on, and whether the current cached
                        // user wrote it, before opening the share dialog. A null share URL becomes
                        // an empty string.
                        viewStates = viewStates.copy(
                            actionIndex = intent.index,
                            owner = viewStates.articles[intent.index ?: 0].userId == CacheUserUtils.getCacheUser().uid,
                            articleType = viewStates.articles[intent.index ?: 0].type,
                            showShareDialog = true,
                            shareInfo = createShareInfo(
                                viewStates.articles[intent.index ?: 0],
                                it ?: ""
                            )
                        )
                    }
                }
            }

            is ArticleListIntent.Like -> {
                request({
                    // Sends the opposite of the current like state, so one intent toggles it: NO
                    // when isLiked is true, otherwise YES.
                    communityRepository.like(
                        ActionType.Article.type,
                        viewStates.articles[intent.index].id ?: "",
                        if (viewStates.articles[intent.index].isLiked == true) Action.NO.action else Action.YES.action
                    )
                }) {
                    setOnSuccess {
                        //更新数据源
                        val articles = viewStates.articles.toMutableList()
                        // The count is adjusted locally rather than refetched. For example, a
                        // liked article with likeCount 5 becomes unliked with 4, and an unliked
                        // one with 5 becomes liked with 6.
                        val likeCount: Int =
                            if (articles[intent.index].isLiked == true) (articles[intent.index].likeCount
                                ?: 1) - 1
                            else (articles[intent.index].likeCount ?: 1) + 1
                        articles[intent.index] = articles[intent.index].copy(
                            isLiked = articles[intent.index].isLiked != true,
                            likeCount = likeCount
                        )
                        viewStates = viewStates.copy(articles = articles)
                    }
                    // If the server says the article no longer exists, its row is removed from the
                    // list. Any failure message is shown as an error toast.
                    setOnFailed { code, msg ->
                        if (code == HttpError.CONTENT_NOT_EXIST.code) {
                            val articles = viewStates.articles.toMutableList()
                            articles.removeAt(intent.index)
                            viewStates = viewStates.copy(articles = articles)
                        }
                        if (msg != null) {
                            sendToast(ToastData.Error(msg))
                        }
                    }
                }
            }

            is ArticleListIntent.Collect -> {
                request({
                    // Mirrors Like: the request asks for the opposite of the current isCollected
                    // value, so repeated intents toggle it.
                    communityRepository.collect(
                        ActionType.Article.type,
                        viewStates.articles[intent.index].id ?: "",
                        if (viewStates.articles[intent.index].isCollected == true) Action.NO.action else Action.YES.action
                    )
                }) {
                    setOnSuccess {
                        //更新数据源
                        val articles = viewStates.articles.toMutableList()
                        // For example, a collected article with collectCount 3 becomes uncollected
                        // with 2.
                        val collectCount: Int =
                            if (articles[intent.index].isCollected == true) (articles[intent.index].collectCount
                                ?: 1) - 1
                            else (articles[intent.index].collectCount ?: 1) + 1
                        articles[intent.index] = articles[intent.index].copy(
                            isCollected = articles[intent.index].isCollected != true,
                            collectCount = collectCount
                        )
                        viewStates = viewStates.copy(articles = articles)
                    }
                    // As with Like, an article the server reports as missing is dropped from the
                    // list.
                    setOnFailed { code, msg ->
                        if (code == HttpError.CONTENT_NOT_EXIST.code) {
                            val articles = viewStates.articles.toMutableList()
                            articles.removeAt(intent.index)
                            viewStates = viewStates.copy(articles = articles)
                        }
                        if (msg != null) {
                            sendToast(ToastData.Error(msg))
                        }
                    }
                }
            }

            is ArticleListIntent.Follow -> {
                request({
                    // Sends 1 only when the follow status is known and checkFollowed says it is
                    // not followed. A followed or null status sends 0.
                    val following = viewStates.articles[intent.index].isFollowingAuthor
                    communityRepository.followUser(
                        viewStates.articles[intent.index].userId ?: "",
                        if (following != null && !checkFollowed(following)) 1 else 0
                    )
                }) {
                    setOnSuccess {
                        //更新数据源
                        val articles = viewStates.articles.toMutableList()
                        // The article takes the status returned by the server rather than a
                        // locally flipped value. The toast text is chosen from that same returned
                        // status.
                        articles[intent.index] =
                            articles[intent.index].copy(isFollowingAuthor = it?.status)
                        viewStates = viewStates.copy(articles = articles)
                        val status = it?.status
                        sendToast(ToastData.Info(if (status != null && !checkFollowed(status)) "已取消关注" else "关注成功"))
                    }
                }
            }

            is ArticleDetailIntent.Report -> {
                // This case matches ArticleDetailIntent, not ArticleListIntent. It reports the
                // article at actionIndex, so a menu or share dialog must have recorded that index
                // first. With no index recorded, it reports the first article.
                request({
                    communityRepository.reportCommunity(
                        viewStates.articles[viewStates.actionIndex ?: 0].id ?: "",
                        ReportType.Article.type,
                        intent.report.type
                    )
                }) {
                    setOnSuccess {
                        sendToast(ToastData.Info("感谢您的反馈"))
                    }
                }
            }

            is ArticleListIntent.SetMySpaceMoreDialogStatus -> {
                // Toggles the more-actions menu and records which row it belongs to and whether
                // the current user owns it. DelArticle, EditArticle and Report act on that
                // recorded actionIndex.
                viewStates = viewStates.copy(
                    actionIndex = intent.index,
                    owner = viewStates.articles[intent.index ?: 0].userId == CacheUserUtils.getCacheUser().uid,
                    showMySpaceMoreDialog = !viewStates.showMySpaceMoreDialog
                )
            }

            is ArticleListIntent.SetDelConfirmDialogStatus -> {
                // Opening or closing the delete confirmation always closes the more-actions menu,
                // so the two dialogs are not shown together.
                viewStates = viewStates.copy(
                    showMySpaceMoreDialog = false,
                    showDelConfirmDialog = !viewStates.showDelConfirmDialog
                )
            }

            is ArticleListIntent.DelArticle -> {
                // Deletes the article at actionIndex, falling back to the first row when no index
                // was recorded.
                request({
                    communityRepository.delArticle(
                        viewStates.articles[viewStates.actionIndex ?: 0].id ?: ""
                    )
                }) {
                    setOnSuccess {
                        sendToast(ToastData.Info("已删除"))
                        // On success the row is removed locally rather than reloading the page,
                        // and the confirmation dialog is closed.
                        val articles = viewStates.articles.toMutableList()
                        articles.removeAt(viewStates.actionIndex ?: 0)
                        viewStates = viewStates.copy(articles = articles, showDelConfirmDialog = false)
                    }
                }
            }

            is ArticleListIntent.EditArticle -> {
                // Only these two article types open the publish screen in edit mode. Any other
                // type only gets an info toast.
                if (intent.type == ArticleType.TITTLE_TATTLE || intent.type == ArticleType.STRATEGY_GUIDE) {
                    val type =
                        viewStates.articles[viewStates.actionIndex ?: 0].type
                    // Maps the stored article type to its PublishAction. If no entry's type
                    // matches, action is null and is passed on as null.
                    val action = PublishAction.entries.find {
                        it.type == type
                    }
                    openPage(
                        CreateRouteUtils.publishArticle(
                            action,
                            PublishFrom.Edit,
                            viewStates.articles[viewStates.actionIndex ?: 0].id ?: ""
                        )
                    )
                    viewStates =
                        viewStates.copy(showMySpaceMoreDialog = false)
                } else {
                    sendToast(ToastData.Info("请前往开发者后台进行修改"))
                }
            }

            is ArticleListIntent.ClickItemIndex -> {
                // Remembers the tapped row so that RemoveArticle can later drop it, for example
                // after returning from a detail screen.
                viewStates = viewStates.copy(clickItemIndex = intent.index)
            }

            is ArticleListIntent.RemoveArticle ->{
                // Does nothing when no item click has been recorded. clickItemIndex is cleared
                // afterwards.
                viewStates.clickItemIndex?.let {
                    val articles = viewStates.articles.toMutableList()
                    articles.removeAt(it)
                    viewStates = viewStates.copy(articles = articles, clickItemIndex = null)
                }
            }

            else -> {}
        }
    }

    /**
     * Chooses the endpoint from the fixed articleType. The three personal lists take only the page
     * flag, while every other type, including null, goes to the community search. All four
     * branches share the same merge and completion steps.
     */
    private fun getArticles(isRefresh: Boolean, nextFlag: String?) {
        when (articleType) {
            ArticleType.ACTION_HISTORY -> {
                request({
                    communityRepository.getLookedArticles(nextFlag)
                }) {
                    setOnSuccessWithTimestamp { result, timestamp ->
                        val data = viewStates.articles.toMutableList()
                        // On refresh the old items are cleared inside the success callback, not
                        // before the request, so the current list stays visible while loading.
                        if (isRefresh) {
                            data.clear()
                        }
                        // A null result or null records adds nothing. hasNext is true only when
                        // the server returned a non-empty next flag.
                        data.addAll(result?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            articles = data,
                            nextFlag = result?.nextFlag,
                            hasNext = !result?.nextFlag.isNullOrEmpty()
                        )
                    }
                    setOnComplete {
                        // Only a refresh sets refreshComplete. Loading more just clears isLoading.
                        viewStates = if (isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }

            // Same merge rules as the history branch, using the liked-articles endpoint.
            ArticleType.ACTION_LIKED -> {
                request({
                    communityRepository.getLikedArticles(nextFlag)
                }) {
                    setOnSuccessWithTimestamp { result, timestamp ->
                        val data = viewStates.articles.toMutableList()
                        if (isRefresh) {
                            data.clear()
                        }
                        data.addAll(result?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            articles = data,
                            nextFlag = result?.nextFlag,
                            hasNext = !result?.nextFlag.isNullOrEmpty()
                        )
                    }
                    setOnComplete {
                        viewStates = if (isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }

            // Same merge rules again, using the collected-articles endpoint.
            ArticleType.ACTION_COLLECT -> {
                request({
                    communityRepository.getCollectedArticles(nextFlag)
                }) {
                    setOnSuccessWithTimestamp { result, timestamp ->
                        val data = viewStates.articles.toMutableList()
                        if (isRefresh) {
                            data.clear()
                        }
                        data.addAll(result?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            articles = data,
                            nextFlag = result?.nextFlag,
                            hasNext = !result?.nextFlag.isNullOrEmpty()
                        )
                    }
                    setOnComplete {
                        viewStates = if (isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }

            else -> {
                // Only a positive tab search key filters by type
                val type = articleType?.tabSearchKey.takeIf { (it ?: 0) > 0 }
                // userId is passed as given at construction and never changes, unlike community
                // and sort. For example, a tabSearchKey of 0 or null sends no type, while 3 sends
                // 3.
                request({
                    communityRepository.getCommunityArticles(type,
                        currentCommunityId,
                        userId,
                        currentSort,
                        nextFlag
                    )
                }) {
                    setOnSuccessWithTimestamp { result, timestamp ->
                        val data = viewStates.articles.toMutableList()
                        if (isRefresh) {
                            data.clear()
                        }
                        data.addAll(result?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            articles = data,
                            nextFlag = result?.nextFlag,
                            hasNext = !result?.nextFlag.isNullOrEmpty(),
                        )
                    }
                    setOnComplete {
                        viewStates = if (isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the share dialog content from an article and the URL fetched in GetShareInfo. The
     * article's type is matched against PublishAction to decide which images are eligible.
     */
    private fun createShareInfo(article: ArticleInfo?, shareUrl: String): ShareInfo {
        val type = PublishAction.entries.find {
            article?.type == it.type
        }
        // Only the Article and Dynamic actions supply the comma-separated imageUrls. Every other
        // type shares no image list.
        val imgUrls = when (type) {
            PublishAction.Article -> {
                article?.imageUrls
            }

            PublishAction.Dynamic -> {
                article?.imageUrls
            }

            else -> {
                null
            }
        }
        val imgList = when (type) {
            PublishAction.Article -> {
                // For an article, a non-empty cover image wins. Otherwise the first entry of
                // imageUrls is used after trimming stray commas, so ",a.jpg,b.jpg," yields
                // "a.jpg". Empty strings are filtered out.
                val img = article?.coverImageUrl
                listOfNotNull(
                    if (!img.isNullOrEmpty()) img
                    else if (!imgUrls.isNullOrEmpty()) imgUrls.trim(',').split(",").firstOrNull()
                    else null
                ).filterNot { it.isEmpty() }
            }

            PublishAction.Dynamic -> {
                // A dynamic post keeps every URL, but only the first one is used for the share
                // image.
                if (!imgUrls.isNullOrEmpty()) imgUrls.trim(',').split(",")
                else null
            }

            else -> null
        }
        // A null title gives an empty title. An empty title falls back to the text content, cut
        // after 10 characters with an ellipsis added. For example, "abcdefghijkl" (12 characters)
        // becomes "abcdefghij…", while text of 10 characters or fewer is used whole.
        val title = if (article == null) {
            ""
        } else {
            if (article.title == null) {
                ""
            } else if (article.title.isNullOrEmpty()) {
                if (!(article.contentText ?: "").isNullOrEmpty() && (article.contentText?.length
                        ?: 0) > 10
                ) (article.contentText?.substring(0, 10) + '…') else article.contentText ?: ""
            } else {
                article.title ?: ""
            }
        }
        val content = article?.contentText ?: ""
        // The image argument is the first listed URL passed through FileUrlUtil.joinUrl, or null
        // when there is none.
        return ShareInfo(
            title, content, shareUrl, if (!imgList.isNullOrEmpty())
                FileUrlUtil.joinUrl(imgList[0]) else null
        )
    }

    @AssistedFactory
    interface ArticleListViewModelFactory {
        fun create(
            @Assisted("articleType") articleType: ArticleType?,
            @Assisted("communityId") communityId: String?,
            @Assisted("userId") userId: String?,
            @Assisted("sort") sort: Int?
        ): ArticleListViewModel
    }
}
