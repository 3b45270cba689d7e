/*
 * Shows one map comment above its reply list. The top bar holds the map cover, the map name and an
 * overflow button. Every displayed value is read from MapCommentDetailViewModel.viewStates, and
 * every user action goes back to the view model as an intent through vm.dispatch. The view model
 * owns the bottom menu and the report dialog through its state flags. The delete confirmation is
 * owned here by a remembered flag. ParentComment is a stateless renderer that reports avatar, name
 * and like clicks through callbacks. When the view model sets closePage, the page navigates up.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.ratingbar.RatingBar
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.dialog.ReportDialog
import com.sh.bridge.ui.theme.ColorA4A4A5
import com.sh.bridge.ui.theme.Color49A972
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapCommentDetailIntent
import com.sh.mdmap.viewmodel.MapCommentDetailViewModel
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.ui.page.CommentPage

@Composable
fun MapCommentDetailPage(
    navHostController: NavHostController,
    vm: MapCommentDetailViewModel = hiltViewModel()
) {
    val mContext = LocalContext.current
    // Local flag for the delete confirmation dialog. It is not in view model state, so it resets
    // to false whenever this composable leaves composition and is created again.
    val alertDialogStatus  = remember { mutableStateOf(false) }


    // Keyed on closePage, so the effect runs again each time the value changes. It only navigates
    // when the value is true, so a change back to false does nothing.
    LaunchedEffect(vm.viewStates.closePage) {
        if (vm.viewStates.closePage) {
            navHostController.navigateUp()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the listener is registered once per entry into composition. It is bound to
    // the current lifecycle owner rather than to this effect's coroutine. Every
    // "refresh_map_comment" event makes the view model fetch the parent comment again.
    LaunchedEffect(key1 = Unit) {
        lifecycleOwner.observeEvent(eventName = "refresh_map_comment") { _: Any ->
            vm.dispatch(MapCommentDetailIntent.GetParentCommentDetail)
        }
    }

    // Pairs the open and close log events with this page's time in composition. The open event is
    // sent on entry, and the close event is sent from onDispose when the page leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_COMMENT_DETAIL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_COMMENT_DETAIL_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        backLogClick = "MAP_COMMENT_DETAIL_BACK_CLICK",
        topBar = {
            Row(
                modifier = Modifier
                    .padding(start = 45.dp)
                    .align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShImage(
                    imageAny = FileUrlUtil.joinUrl(vm.viewStates.mapCover),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(7.dp))
                )
                HorizontalSpace(13.dp)
                Text(
                    text = vm.viewStates.mapName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                FullScreenHorizontalSpace()
                Box(
                    modifier = Modifier
                        .padding(horizontal = 17.dp, vertical = 10.dp)
                        .shSingleClickable {
                            // The more button only sets a view model flag. The menu itself is
                            // built and shown further down, while showBottomMenuDialog is true.
                            vm.dispatch(MapCommentDetailIntent.ShowBottomMenuDialog)
                        }
                ) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.game_icon_map_detail_more),
                        modifier = Modifier.size(4.dp, 19.dp)
                    )
                }
            }
        }
    ) {
        // The reply list is delegated to CommentPage. Its headers are LazyListScope lambdas, so
        // the parent comment becomes the first lazy item, with the stable key "top". showTitleBar
        // is false because this page's own title bar is used instead.
        CommentPage(
            navHostController = navHostController,
            nickname = vm.viewStates.nickname,
            commentType = CommentType.MapComment,
            headers = arrayListOf<LazyListScope.() -> Unit>().apply {
                add {
                    item(key = "top", contentType = "top") {
                        VerticalSpace(4.dp)
                        ParentComment(
                            serviceTime = vm.viewStates.serviceTime,
                            nickName = vm.viewStates.nickname,
                            avatar = vm.viewStates.avatar,
                            coverImageBorder = vm.viewStates.coverImageBorder ?: "",
                            score = vm.viewStates.score,
                            duration = vm.viewStates.duration,
                            createTime = vm.viewStates.createTime,
                            updateTime = vm.viewStates.updateTime,
                            comment = vm.viewStates.comment,
                            isLike = vm.viewStates.isLike,
                            likeNum = vm.viewStates.likeNum,
                            disLikeNum = vm.viewStates.dislikeNum,
                            onHeaderClick = {
                                navHostController.navigate("/mine/UserSpace/" + vm.viewStates.userId)
                            },
                            likeAction = {
                                vm.dispatch(MapCommentDetailIntent.LikeAction(it))
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(ZjmsPlatformTheme.colors.pageBackground)
                        )
                    }
                }
            },
            showTitleBar = false
        )
    }

    if (vm.viewStates.showBottomMenuDialog) {
        // The menu list is rebuilt on every recomposition while the flag is true. The comment's
        // owner gets edit and delete entries, and anyone else gets copy and report entries.
        val menus = ArrayList<Menu>()
        if (vm.viewStates.owner) {
            // Edit hides the menu first, then opens the publish route for this map. It passes the
            // map id, the parent comment id, the map name and the cover, so the existing comment
            // can be edited.
            menus.add(Menu(title = "编辑", onClick = {
                vm.dispatch(MapCommentDetailIntent.HideBottomMenuDialog)
                navHostController.navigate(
                    CreateRouteUtils.mapCommentPublish(
                        vm.viewStates.mapId,
                        vm.viewStates.parentCommentId,
                        vm.viewStates.mapName,
                        vm.viewStates.mapCover
                    )
                )
            }))
            // Delete does not dispatch the Delete intent directly. It only raises the local
            // confirmation flag and closes the menu, so a deletion always passes through the
            // dialog below.
            menus.add(Menu(title = "删除", onClick = {
                alertDialogStatus.value = true
                vm.dispatch(MapCommentDetailIntent.HideBottomMenuDialog)
            }))
        } else {
            // Copy dispatches Copy before hiding the menu.
            menus.add(Menu(title = "复制", onClick = {
                vm.dispatch(MapCommentDetailIntent.Copy)
                vm.dispatch(MapCommentDetailIntent.HideBottomMenuDialog)
            }))
            // Report hides the menu before raising the report flag, so the view model receives the
            // intents in that order.
            menus.add(Menu(title = "举报", onClick = {
                vm.dispatch(MapCommentDetailIntent.HideBottomMenuDialog)
                vm.dispatch(MapCommentDetailIntent.ShowReportDialog)
            }))
        }
        BottomMenuDialog(menus = menus, onDismiss = { vm.dispatch(MapCommentDetailIntent.HideBottomMenuDialog) })
    }

    if (vm.viewStates.showReportDialog) {
        // The first callback receives the value chosen in the report dialog and sends it in a
        // Report intent. The second callback only hides the dialog.
        ReportDialog(vm.viewStates.nickname,vm.viewStates.comment, { vm.dispatch(MapCommentDetailIntent.Report(it)) },
            { vm.dispatch(MapCommentDetailIntent.HideReportDialog) })
    }

    if (alertDialogStatus.value) {
        // Confirm is the only path that dispatches Delete. Confirm, cancel and dismiss all clear
        // the local flag, so the dialog closes whichever way it is left.
        CommonDialog(content = "删除后无法恢复，是否删除？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(MapCommentDetailIntent.Delete)
                alertDialogStatus.value = false
            },
            onCancel = { alertDialogStatus.value = false },
            onDismiss = { alertDialogStatus.value = false }
        )
    }
}

/**
 * Draws the parent comment: avatar, nickname, star rating, play time, relative time with an edit
 * marker, the body text, and the like and dislike buttons. isLike has three states. true marks the
 * like button, false marks the dislike button, and null leaves both unselected.
 */
@Composable
private fun ParentComment(
    serviceTime: Long?,
    nickName: String,
    avatar: String,
    coverImageBorder: String,
    score: Int,
    duration: Long,
    createTime: Long,
    updateTime: Long,
    comment: String,
    likeNum: Int,
    disLikeNum: Int,
    isLike: Boolean?,
    onHeaderClick: () -> Unit,
    likeAction: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 17.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar and the nickname both call onHeaderClick, so either one opens the
            // author's space.
            AvatarBox(
                26,
                coverImageBorder,
                avatar,
                Modifier.shSingleClickable { onHeaderClick() }
            )
            HorizontalSpace(7.dp)
            Column {
                Text(
                    nickName,
                    modifier = Modifier.shSingleClickable { onHeaderClick() },
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 12.sp
                )
                VerticalSpace(6.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The score is halved onto five stars. For example, a score of 7 shows 3.5
                    // stars, and a score of 10 fills all five.
                    RatingBar(
                        score = score / 2f,
                        numStars = 5,
                        size = 6.dp,
                        spaceBetween = 2.dp,
                        painterEmpty = painterResource(id = R.mipmap.game_icon_map_comment_star_small_empty),
                        painterFilled = painterResource(id = R.mipmap.game_icon_map_comment_star_small)
                    )
                    HorizontalSpace(8.dp)
                    // The label joins CommonConfig.GAME_TEXT, the formatted duration with an "h"
                    // suffix, and updateTime shown relative to serviceTime. The suffix " 修改" is
                    // added only when updateTime differs from createTime; otherwise a single space
                    // is added. For example, a comment edited after it was posted shows the
                    // suffix, and one never edited does not.
                    Text(
                        text = CommonConfig.GAME_TEXT + "时长 ${FormatUtils.formatHour(duration)}h · ${
                            DateTimeFormatUtils.formatFriendly(
                                updateTime, serviceTime
                            )
                        }" + if (updateTime != createTime) " 修改" else " ", color = ColorA4A4A5, fontSize = 10.sp
                    )
                }
            }
        }
        VerticalSpace(13.dp)
        Text(
            text = comment,
            color = Color.White,
            fontSize = 12.sp
        )
        VerticalSpace(16.dp)
        // Style of the chosen like/dislike button
        val selectedModifier = Modifier
            .defaultMinSize(minWidth = 69.dp)
            .clip(RoundedCornerShape(2.dp))
            .border(1.dp, Color49A972, RoundedCornerShape(2.dp))
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 3.dp)
        // Has the same minimum width and padding as the selected style but no border or clip, so
        // the two buttons keep a matching size when the selection changes.
        val unselectedModifier = Modifier
            .defaultMinSize(minWidth = 69.dp)
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 3.dp)
        Row {
            // The clickable modifier comes before the style, so the whole styled button is the
            // touch target. The like button is selected only when isLike is true; a null value
            // leaves it unselected.
            Row(
                modifier = Modifier
                    .shSingleClickable { likeAction("1") }
                    .then(if (isLike == true) selectedModifier else unselectedModifier),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon, its tint and the count color all switch together on isLike == true.
                // The count goes through FormatUtils.formatCountEn before it is shown.
                ShIcon(
                    painter = painterResource(
                        id = if (isLike == true) R.mipmap.game_ic_comment_liked
                        else R.mipmap.game_ic_comment_like_default
                    ),
                    modifier = Modifier.size(9.dp),
                    tint = if (isLike == true) Color49A972 else Color.Unspecified
                )
                HorizontalSpace(5.dp)
                Text(
                    text = "有用 ${FormatUtils.formatCountEn(likeNum)}",
                    color = if (isLike == true) Color49A972
                    else ColorA4A4A5, fontSize = 11.sp
                )
            }
            HorizontalSpace(9.dp)
            // The dislike button mirrors the like button. It is selected only when isLike is
            // false, so a null isLike leaves both buttons unselected.
            Row(
                modifier = Modifier
                    .shSingleClickable { likeAction("0") }
                    .then(if (isLike == false) selectedModifier else unselectedModifier),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painter = painterResource(
                        id = if (isLike == false) R.mipmap.game_ic_comment_unliked
                        else R.mipmap.game_ic_comment_unlike_default
                    ),
                    modifier = Modifier.size(9.dp),
                    tint = if (isLike == false) Color49A972 else Color.Unspecified
                )
                HorizontalSpace(5.dp)
                Text(
                    text = "没用 ${FormatUtils.formatCountEn(disLikeNum)}",
                    color = if (isLike == false) Color49A972
                    else ColorA4A4A5, fontSize = 10.sp
                )
            }
        }
    }

}
