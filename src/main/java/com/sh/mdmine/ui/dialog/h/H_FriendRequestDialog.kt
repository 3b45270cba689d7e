/*
 * Shows a panel dialog that lists incoming friend requests and lets the user accept or ignore each
 * one. On first composition it dispatches GetApplyList(true) to FriendRequestViewModel, and
 * further pages are requested with GetApplyList(false). Everything drawn comes from
 * model.viewStates: the request rows, the loading flag and the has-next flag. The view model owns
 * all list and paging state, and the dialog only reads it and sends intents. Each row's ignore and
 * accept taps dispatch IgnoreApply or AgreeApply with that row's applyId.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.FriendApplyInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FriendRequestIntent
import com.sh.mdmine.viewmodel.FriendRequestViewModel

// 好友申请 弹框
@Composable
fun H_FriendRequestDialog(
    onDismiss: () -> Unit,
    model: FriendRequestViewModel = hiltViewModel()
) {
    // 初始化数据
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the request runs once each time the dialog enters composition and not
        // on recomposition. Closing and reopening the dialog therefore fetches the list again with
        // the true flag.
        model.dispatch(FriendRequestIntent.GetApplyList(true))
    }

    H_BasePanelDialog(
        title = "好友申请",
        panelHeight = 292.dp,
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spinner replaces the list only when there are no rows and a load is running.
            // Once rows exist, later loads keep the list on screen, and LoadMoreLayout gets
            // isLoading itself. For example, empty and loading shows the spinner, while empty and
            // not loading falls through to LoadMoreLayout and its empty slot.
            if (model.viewStates.applies.isEmpty() && model.viewStates.isLoading) {
                // A minimum height of 200 dp gives the spinner area the same height as the list's
                // 200 dp cap below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 200.dp), contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Null fields in a FriendApplyInfo become empty strings, and a null status becomes
                // 0. A null applyId is sent to the view model as an empty string.
                LoadMoreLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 200.dp),
                    items = model.viewStates.applies,
                    isLoading = model.viewStates.isLoading,
                    hasNext = model.viewStates.hasNext,
                    loadMore = {
                        model.dispatch(FriendRequestIntent.GetApplyList(false))
                    },
                    empty = {
                        if (!model.viewStates.isLoading) {
                            // The empty message is shown only when no load is running, so it does
                            // not appear while the first request is still in flight.
                            Empty(text = "暂无好友申请")
                        }
                    },
                    contentPadding = PaddingValues(vertical = 6.dp),
                    itemContent = { _, item: FriendApplyInfo ->
                        H_FriendRequestListItem(
                            headImage = item.coverImage ?: "",
                            nickname = item.nickname ?: "",
                            userId = item.accountId?.toString() ?: "",
                            status = item.status ?: 0,
                            onAgree = {
                                model.dispatch(
                                    FriendRequestIntent.AgreeApply(
                                        applyId = item.applyId ?: ""
                                    )
                                )
                            },
                            onIgnore = {
                                model.dispatch(
                                    FriendRequestIntent.IgnoreApply(
                                        applyId = item.applyId ?: ""
                                    )
                                )
                            }
                        )
                    }
                )
            }
        }
    }
}


// 好友申请列表项
@Composable
private fun H_FriendRequestListItem(
    headImage: String, // 头像
    nickname: String, // 昵称
    userId: String, // 用户ID
    status: Int, // 状态 1：已同意
    onAgree: () -> Unit = {}, // 通过回调
    onIgnore: () -> Unit = {}, // 忽略回调
) {
    // SpaceBetween pushes the avatar and text block to the start and the status or action area to
    // the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this block only the width left after the spacer and the action area.
        // Long nicknames and ids are therefore cut off with an ellipsis instead of pushing the
        // icons out of the row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar path goes through FileUrlUtil.joinUrl before loading, and the image is
            // drawn at 24 dp, clipped to a circle.
            ShImage(
                imageUrl = FileUrlUtil.joinUrl(headImage),
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
            )
            HorizontalSpace(space = 10.dp)
            Column {
                Text(
                    text = nickname,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                VerticalSpace(space = 5.dp)
                Text(
                    text = userId,
                    color = ZjmsPlatformTheme.colors.text2Color,
                    fontSize = 8.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        HorizontalSpace(space = 8.dp)

        // Only status 1 shows the agreed label. Any other value shows both action icons, including
        // the 0 that a null status is mapped to.
        if(status == 1) {
            Text(
                text = "已同意",
                color = color777777,
                fontSize = 12.sp
            )
        } else {
            Row(verticalAlignment = Alignment.Top) {
                // The close icon on the left triggers onIgnore.
                Image(
                    painter = painterResource(id = R.mipmap.h_icon_friend_request_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(21.dp)
                        .shSingleNoRippleClickable(onClick = onIgnore),
                    contentScale = ContentScale.Crop
                )

                HorizontalSpace(space = 16.dp)

                // The confirm icon on the right triggers onAgree. Both icons are 21 dp with Crop
                // scaling and have no content description.
                Image(
                    painter = painterResource(id = R.mipmap.h_icon_friend_request_confirm),
                    contentDescription = null,
                    modifier = Modifier
                        .size(21.dp)
                        .shSingleNoRippleClickable(onClick = onAgree),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
