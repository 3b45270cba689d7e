/*
 * Shows one map comment's detail in a dialog that slides in from the left, with the parent comment
 * drawn as an item inside the shared CommentPage list. The page composable passes the view model's
 * state into ParentComment and sends like/dislike taps back as intents. The close button only sets
 * a flag; the dialog then calls onDismiss, which pops the back stack. Open and close reports
 * follow the composable's time on screen, and any "refresh_map_comment" event reloads the parent
 * comment. ParentComment keeps no state of its own: it draws its arguments and reports taps
 * through callbacks.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController

import com.sh.baseui.ratingbar.RatingBar
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.Color1B1B1B
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FormatUtils
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapCommentDetailIntent
import com.sh.mdmap.viewmodel.MapCommentDetailViewModel
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.ui.page.CommentPage

/**
 * 地图评论详情，从左侧弹窗展示
 */
@Composable
fun H_MapCommentDetailPage(
    navHostController: NavHostController,
    vm: MapCommentDetailViewModel = hiltViewModel()
) {
    // Starts false and is only set to true by the close button. It is passed to the dialog as
    // isActiveClose, so the close is done by the dialog, whose onDismiss then pops the back stack.
    var closeRequested by remember { mutableStateOf(false) }
    // Read here during composition because CompositionLocal.current can only be read from
    // composable code, not from inside the LaunchedEffect coroutine below.
    val owner: LifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the open report is sent once when the page enters composition and the
    // close report once when it leaves. Each visit therefore logs exactly one pair.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_COMMENT_DETAIL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_COMMENT_DETAIL_CLOSE"))
        }
    }
    // Keyed on Unit, so the observer is registered once per composition. Each
    // "refresh_map_comment" event re-dispatches GetParentCommentDetail so the header shows fresh
    // data.
    LaunchedEffect(Unit) {
        owner.observeEvent<Any>(eventName = "refresh_map_comment") {
            vm.dispatch(MapCommentDetailIntent.GetParentCommentDetail)
        }
    }
    // With decorFitsSystemWindows set to false, the content draws under the system bars. That is
    // why the content modifier adds cutout, navigation-bar and status-bar padding itself.
    AnyPopDialog(
        isActiveClose = closeRequested,
        properties = AnyPopDialogProperties(
            alignment = DirectionState.LEFT,
            decorFitsSystemWindows = false
        ),
        onDismiss = {
            navHostController.popBackStack()
        },
        content = {
            CommentPage(
                navHostController, modifier = Modifier
                    .width(375.dp)
                    .fillMaxHeight()
                    .background(Color1B1B1B)
                    .displayCutoutPadding()
                    .navigationBarsPadding()
                    .statusBarsPadding(0.dp),
                commentType = CommentType.MapComment,
                listContent = mutableListOf<LazyListScope.() -> Unit>().apply {
                    // listContent holds LazyListScope lambdas for CommentPage. This single lambda
                    // adds one item: the parent comment with its close button. The list is rebuilt
                    // whenever this content recomposes.
                    add {
                        item {
                            // TopStart Box lets the close button be placed at TopEnd on top of the
                            // comment, so the button takes no space in the comment's own layout.
                            Box(
                                Modifier,
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Arguments are positional and must match ParentComment's
                                // parameter order: serviceTime feeds serverTime and
                                // coverImageBorder feeds border. The empty lambda makes avatar and
                                // nickname taps do nothing on this page.
                                ParentComment(
                                    vm.viewStates.serviceTime,
                                    vm.viewStates.nickname,
                                    vm.viewStates.avatar,
                                    vm.viewStates.coverImageBorder,
                                    vm.viewStates.score,
                                    vm.viewStates.duration,
                                    vm.viewStates.createTime,
                                    vm.viewStates.updateTime,
                                    vm.viewStates.comment,
                                    vm.viewStates.likeNum,
                                    vm.viewStates.dislikeNum,
                                    vm.viewStates.isLike,
                                    {},
                                    {
                                        // it is "1" for the like pill and "0" for the dislike
                                        // pill, as sent by ParentComment.
                                        vm.dispatch(MapCommentDetailIntent.LikeAction(it))
                                    }
                                )
                                //关闭按钮
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .shSingleClickable("MAP_COMMENT_DETAIL_BACK_CLICK") {
                                            // Setting the flag to true again does nothing new,
                                            // because the state already holds true and no
                                            // recomposition is triggered.
                                            closeRequested = true
                                        }
                                        .padding(horizontal = 16.dp, vertical = 16.dp)
                                ) {
                                    // The padding comes after the clickable modifier, so the tap
                                    // target is the 14dp icon plus 16dp on every side: 14 + 32 =
                                    // 46dp square.
                                    ShIcon(
                                        modifier = Modifier.size(14.dp),
                                        painter = painterResource(id = com.sh.bridge.R.mipmap.icon_close)
                                    )
                                }
                            }

                        }
                    }
                },
                refereeName = vm.viewStates.nickname
            )
        }
    )
}

/**
 * Draws the parent comment: an avatar and nickname header, then a rating, playtime and time line,
 * then the comment text, then like and dislike pills whose look depends on hasLike. Taps are only
 * reported through onHeaderClick and onLikeClick.
 */
@Composable
private fun ParentComment(
    serverTime: Long?,
    nickname: String,
    avatar: String?,
    border: String?,
    score: Int,
    duration: Long,
    createTime: Long,
    updateTime: Long,
    comment: String,
    likeNum: Int,
    dislikeNum: Int,
    hasLike: Boolean?,
    onHeaderClick: () -> Unit,
    onLikeClick: (String) -> Unit,
) {
    // Gives 17dp of padding on all four sides of the whole comment block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //头像
            AvatarBox(
                26,
                border = border,
                url = avatar ?: "",
                modifier = Modifier
                    .shSingleClickable {
                        // Both the avatar and the nickname call the same onHeaderClick, so they
                        // act as one header target.
                        onHeaderClick.invoke()
                    }
            )
            HorizontalSpace(7.dp)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .shSingleClickable {
                            onHeaderClick.invoke()
                        },
                    text = nickname,
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 12.sp
                )
                VerticalSpace(6.dp)
                // The rating shows score / 2f on five stars. A score of 7 becomes 3.5 and a score
                // of 10 fills all five, so score is treated as being out of 10. Float division
                // keeps the half for odd scores.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //评分
                    RatingBar(
                        value = score / 2f,
                        numOfStars = 5,
                        size = 6.dp,
                        spaceBetween = 2.dp,
                        painterEmpty = painterResource(id = R.mipmap.game_icon_map_comment_star_small_empty),
                        painterFilled = painterResource(id = R.mipmap.game_icon_map_comment_star_small)
                    )
                    //游戏时长
                    HorizontalSpace(8.dp)
                    // Builds, for example, GAME_TEXT + "时长 12h · " + the friendly time. The time
                    // is taken from updateTime, not createTime, relative to serverTime. " 修改" is
                    // added only when updateTime differs from createTime; otherwise a single space
                    // is added.
                    Text(
                        text = "${CommonConfig.GAME_TEXT}时长 ${
                            FormatUtils.formatHour(
                                duration
                            )
                        }h · ${
                            DateTimeFormatUtils.formatFriendly(
                                updateTime,
                                serverTime
                            )
                        }${if (updateTime != createTime) " 修改" else " "}",
                        color = colorA4A4A5,
                        fontSize = 10.sp
                    )
                }
                VerticalSpace(13.dp)
                Text(
                    text = comment,
                    color = Color.White,
                    fontSize = 12.sp
                )
                VerticalSpace(16.dp)

                //点赞 踩
                val commonModifier = Modifier
                    .defaultMinSize(minWidth = 69.dp)
                // Both pill styles start from commonModifier, so they share the 69dp minimum width
                // and 3dp vertical padding. The border is drawn inside the bounds, so selected and
                // unselected pills are the same size.
                val selectModifier = commonModifier
                    .clip(RoundedCornerShape(2.dp))
                    .border(1.dp, color49A972, RoundedCornerShape(2.dp))
                    .background(Color.White.copy(alpha = 0.05f))
                    .padding(vertical = 3.dp)
                val unSelectModifier = commonModifier
                    .background(Color.White.copy(alpha = 0.05f))
                    .padding(vertical = 3.dp)
                // hasLike has three states: true highlights the useful pill, false highlights the
                // not-useful pill, and null highlights neither.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    //点赞
                    Row(
                        modifier = Modifier
                            .shSingleClickable {
                                // The clickable modifier is applied before the style modifier, so
                                // the whole pill, padding included, accepts the tap.
                                onLikeClick.invoke("1")
                            }
                            .then(if (hasLike == true) selectModifier else unSelectModifier),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The selected state swaps in the liked drawable and tints it with the
                        // same green used for the pill border and label.
                        ShIcon(
                            modifier = Modifier.size(9.dp),
                            painter = painterResource(id = if (hasLike == true) R.mipmap.game_ic_comment_liked else R.mipmap.game_ic_comment_like_default),
                            tint = if (hasLike == true) color49A972 else Color.Unspecified
                        )
                        HorizontalSpace(5.dp)
                        Text(
                            text = buildString {
                                append("有用 ")
                                // The count goes through FormatUtils.formatCountEn rather than
                                // being printed raw, so both pills show their numbers in the same
                                // format.
                                append(FormatUtils.formatCountEn(likeNum))
                            },
                            color = if (hasLike == true) color49A972 else colorA4A4A5,
                            fontSize = 11.sp
                        )
                    }
                    HorizontalSpace(9.dp)
                    //踩
                    Row(
                        modifier = Modifier
                            .shSingleClickable {
                                // Sends "0" for the dislike pill. Whether a tap sets or clears the
                                // choice is decided by whoever handles onLikeClick.
                                onLikeClick.invoke("0")
                            }
                            .then(if (hasLike == false) selectModifier else unSelectModifier),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Mirrors the like icon, but is highlighted only when hasLike is false, so
                        // a null value leaves both icons in their default look.
                        ShIcon(
                            modifier = Modifier.size(9.dp),
                            painter = painterResource(id = if (hasLike == false) R.mipmap.game_ic_comment_unliked else R.mipmap.game_ic_comment_unlike_default),
                            tint = if (hasLike == false) color49A972 else Color.Unspecified
                        )
                        HorizontalSpace(5.dp)
                        // The label is drawn with its own size of 10.sp; the like label uses
                        // 11.sp.
                        Text(
                            text = buildString {
                                append("没用 ")
                                append(FormatUtils.formatCountEn(dislikeNum))
                            },
                            color = if (hasLike == false) color49A972 else colorA4A4A5,
                            fontSize = 10.sp
                        )
                    }
                }

            }
        }
    }
}
