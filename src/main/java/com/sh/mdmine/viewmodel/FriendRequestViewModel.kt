/*
 * Drives the friend-request screen: intents pass through handleUserIntent to a paged list loader
 * or to agree/ignore calls, and each result is written back into viewStates by copying it. A
 * refresh is dispatched during construction, so page 1 is requested as soon as the view model
 * exists. The loader's guard and its callbacks share the paging fields (page, hasNext, isLoading)
 * and loadToken, and each refresh bumps the token so callbacks from earlier loads stop writing
 * state.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 好友申请页 ViewModel
 *
 * 管理 [FriendRequestUiState]，处理 [FriendRequestIntent]。
 *
 * @property mineRepository mine 模块仓库，用于请求数据
 * @property savedStateHandle 由注入提供
 */
@HiltViewModel
class FriendRequestViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /** 加载序号，下拉刷新时递增使旧 Job 的回调失效 */
    private var loadToken: Int = 0

    /** 当前状态，初始化为空状态，由 init 触发首次拉取 */
    var viewStates by mutableStateOf(FriendRequestUiState())
        private set

    /** 页面初始化时立刻拉取数据 */
    init {
        dispatch(FriendRequestIntent.GetApplyList(isRefresh = true))
    }

    /** 处理用户意图 */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // Intents of any other type match no branch here and get no handling from this class.
        when (intent) {
            is FriendRequestIntent.GetApplyList -> loadApplyList(isRefresh = intent.isRefresh)
            is FriendRequestIntent.AgreeApply -> agreeApply(applyId = intent.applyId)
            is FriendRequestIntent.IgnoreApply -> ignoreApply(applyId = intent.applyId)
        }
    }

    /**
     * 拉取好友申请列表
     *
     * 同页追加限制：正在加载或无下一页时直接返回，防止重复请求。
     *
     * @param isRefresh true 表示下拉刷新（清空旧数据从第 1 页开始）
     */
    private fun loadApplyList(isRefresh: Boolean) {
        // 同页追加：正在加载 / 无下一页直接丢弃
        if (!isRefresh && (viewStates.isLoading || !viewStates.hasNext)) return

        // Example: with page 3 shown, a load-more asks for page 4, while a refresh always asks for
        // page 1; page is stored only on success, so a failed load-more asks for the same number
        // again.
        val page = if (isRefresh) 1 else viewStates.page + 1

        // 每次刷新生成新的 loadToken，使上一次刷新的旧 Job 的回调失效
        if (isRefresh) loadToken++
        val currentToken = loadToken

        // Setting isLoading before the request makes the guard above reject further load-more
        // calls until a completion callback with the matching token clears it.
        viewStates = viewStates.copy(isLoading = true)

        request(
            requestBlock = { mineRepository.getFriendApplyList(current = page) },
        ) {
            // Example: refresh A takes token 1, then refresh B takes token 2; when A's data
            // arrives, 1 != 2 so it is dropped. A load-more keeps the current token, so a refresh
            // started after it also silences its callbacks.
            setOnSuccess { data ->
                // Token 校验：仅当前有效 token 的回调才写入状态，防止旧 Job 覆盖新数据
                if (currentToken == loadToken) {
                    val newList = if (isRefresh) mutableListOf() else viewStates.applies.toMutableList()
                    // A null response adds no records and sets hasNext to false, which blocks
                    // load-more until the next refresh.
                    newList.addAll(data?.records ?: emptyList())
                    viewStates = viewStates.copy(
                        applies = newList,
                        page = page,
                        hasNext = data?.hasNext ?: false,
                    )
                }
            }
            setOnComplete {
                // A stale completion leaves isLoading untouched, so the flag stays true until the
                // current load finishes.
                if (currentToken == loadToken) {
                    viewStates = viewStates.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * 同意好友申请
     *
     * 调用接口后：
     *   1. 发送成功 Toast
     *   2. 将对应条目 status 改为 1（已通过）
     *
     * @param applyId 申请 ID
     */
    private fun agreeApply(applyId: String) {
        request(
            requestBlock = { mineRepository.agreeFriendApply(applyId = applyId) },
        ) {
            // Every entry whose applyId matches is replaced. If none matches, for example after a
            // refresh removed it, the list keeps the same content. This write has no token check.
            setOnSuccess {
                sendToast(ToastData.Success(msg = "已同意好友申请"))
                // 本地更新 status，无需刷新列表
                viewStates = viewStates.copy(
                    applies = viewStates.applies.map { apply ->
                        if (apply.applyId == applyId) apply.copy(status = 1) else apply
                    },
                )
            }
        }
    }

    /**
     * 忽略好友申请
     *
     * 调用接口后：
     *   1. 发送成功 Toast
     *   2. 将对应条目 status 改为 2（已忽略）
     *
     * @param applyId 申请 ID
     */
    private fun ignoreApply(applyId: String) {
        request(
            requestBlock = { mineRepository.ignoreFriendApply(applyId = applyId) },
        ) {
            // Same path as agreeApply; only the toast text and the written status differ.
            setOnSuccess {
                sendToast(ToastData.Success(msg = "已忽略好友申请"))
                // 本地更新 status，无需刷新列表
                viewStates = viewStates.copy(
                    applies = viewStates.applies.map { apply ->
                        if (apply.applyId == applyId) apply.copy(status = 2) else apply
                    },
                )
            }
        }
    }
}
