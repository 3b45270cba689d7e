/*
 * Renders the friend-request screen. The page composable reads applies, isLoading and hasNext from
 * the view model's viewStates and sends intents back through model.dispatch: report logs, loading
 * more, agreeing and ignoring. Each entry is drawn by FriendRequestListItem, which takes only
 * plain values and callbacks, so it has no link to the view model. Null item fields become empty
 * strings, or 0 for status, before they reach the row, and a missing applyId is dispatched as an
 * empty string.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.color5E5E5E
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.component.UserInfoHead
import com.sh.mdmine.viewmodel.FriendRequestIntent
import com.sh.mdmine.viewmodel.FriendRequestViewModel

/**
 * 好友申请
 */
@Composable
fun FriendRequestPage(
    navHostController: NavHostController,
    model: FriendRequestViewModel = hiltViewModel()
) {
    // Keyed on Unit, this effect runs once when the page enters composition and disposes when it
    // leaves. The open and close reports are therefore each sent once per visit, not on every
    // recomposition.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("FRIEND_REQUEST_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("FRIEND_REQUEST_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "好友申请",
        backClickReportKey = "FRIEND_REQUEST_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The full-screen spinner appears only while the first page loads and the list is
            // still empty. Once items exist, loading continues inside LoadMoreLayout so the list
            // stays visible. An empty list that has finished loading falls to the else branch and
            // shows the empty message.
            if (model.viewStates.applies.isEmpty() && model.viewStates.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // The loading state and hasNext are handed to LoadMoreLayout along with the
                // loadMore callback, which dispatches GetApplyList with false.
                LoadMoreLayout(
                    modifier = Modifier.fillMaxSize(),
                    items = model.viewStates.applies,
                    isLoading = model.viewStates.isLoading,
                    loadMore = { model.dispatch(FriendRequestIntent.GetApplyList(false)) },
                    hasNext = model.viewStates.hasNext,
                    empty = {
                        if (!model.viewStates.isLoading) {
                            // The empty message is guarded by !isLoading, so it is not shown while
                            // the list is empty during a fetch still in progress.
                            Empty(
                                emptyMsg = "暂无好友申请"
                            )
                        }
                    }
                ) { _, item ->
                    FriendRequestListItem(
                        headImage = item.coverImage ?: "",
                        nickname = item.nickname ?: "",
                        userId = item.accountId?.toString() ?: "",
                        status = item.status ?: 0,
                        onAgree = {
                            model.dispatch(FriendRequestIntent.AgreeApply(item.applyId ?: ""))
                        },
                        onIgnore = {
                            model.dispatch(FriendRequestIntent.IgnoreApply(item.applyId ?: ""))
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateless row for one request. Both callbacks default to no-ops, so a caller may omit either
 * one.
 */
@Composable
fun FriendRequestListItem(
    headImage: String,
    nickname: String,
    userId: String,
    status: Int,
    onAgree: () -> Unit = {},
    onIgnore: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserInfoHead(
            headImage = headImage,
            nickname = nickname,
            userId = userId
        )

        // Only status 1 shows the agreed label. Any other value, such as 0 (also used for a null
        // status) or 2, shows the Ignore and Agree buttons. For example, status 2 shows both
        // buttons.
        if (status == 1) {
            Text(
                text = "已同意",
                fontSize = 12.sp,
                color = color777777
            )
        } else {
            Row {
                // Start and end gradient colors are the same, so the Ignore button draws a flat
                // color.
                HorizontalButton(
                    text = "忽略",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    radius = 12.dp,
                    gradientStartColor = color5E5E5E,
                    gradientEndColor = color5E5E5E,
                    textColor = colorAEAEAE,
                    textSize = 12.sp
                ) {
                    onIgnore()
                }

                // Fixed 7dp gap between the two buttons, each 70dp wide.
                HorizontalSpace(width = 7.dp)

                HorizontalButton(
                    text = "同意",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    radius = 12.dp,
                    gradientStartColor = commonBtnStart,
                    gradientEndColor = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 12.sp
                ) {
                    onAgree()
                }
            }
        }
    }
}
