/*
 * Renders a paged message list in Compose, with a reward strip on each message, a popup that
 * describes a pressed reward, and a dialog shown after rewards are claimed. MessageListPage reads
 * paging data and flags from MessageListViewModel.viewStates and sends every user action back as a
 * MessageListIntent through dispatch. Each MessageItem reports reward presses upward with a screen
 * offset and a reward, or with null to clear. The page turns that offset into coordinates local to
 * its root Column and hands them to RewardPositionPop. The page's remembered state is the only
 * thing shared between the list rows and the overlays.
 */
package com.sh.mdmine.ui.page

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.text.StrokeText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.RewardCommonItem
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.ColorKt
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.MessageInfo
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MessageListIntent
import com.sh.mdmine.viewmodel.MessageListViewModel
import kotlinx.coroutines.delay

@Composable
fun MessageListPage(
    navHostController: NavHostController,
    model: MessageListViewModel = hiltViewModel(),
) {
    // Captured once here and passed into each MessageItem, which needs it to start a message's
    // target command.
    val context = LocalContext.current
    // The reward whose detail popup is open; null means no popup is shown.
    var selectedReward by remember { mutableStateOf<RewardData?>(null) }
    var pressOffset by remember { mutableStateOf(Offset.Zero) }
    // Screen position of the root Column, kept so that screen-space press offsets can be made
    // local to it before they reach the popup.
    var componentOffset by remember { mutableStateOf(Offset.Zero) }
    // Root width in pixels, passed to the popup as screenWidth; it stays 0 until the first layout
    // pass.
    val width = remember { mutableIntStateOf(0) }

    Column(modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned {
            // Both values are refreshed on every layout pass, so they keep up with resizes and
            // moves.
            width.intValue = it.size.width
            componentOffset = it.positionOnScreen()
        }) {
        // Collected inside the Column, so the paging items and the pull-refresh state below belong
        // to this scope.
        val lazyPagingItems = model.viewStates.pagingData.collectAsLazyPagingItems()
        val pullToRefreshState = rememberPullToRefreshState()
        // Keyed on the refresh load state, so the block reruns each time that state object
        // changes.
        LaunchedEffect(lazyPagingItems.loadState.refresh) {
            when (lazyPagingItems.loadState.refresh) {
                is LoadState.NotLoading,
                is LoadState.Error,
                    -> {
                    // A refresh that ends in success or in error both lead to RefreshData, so the
                    // view model is told whenever a paging refresh settles.
                    model.dispatch(MessageListIntent.RefreshData)
                    // The short wait keeps the refresh indicator on screen briefly before it is
                    // set back to Default.
                    delay(500L)
                    pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
                }

                else -> Unit
            }
        }
        // itemCount is also 0 while the first page is still loading, so Empty shows until items
        // arrive, and pull-to-refresh is not offered then.
        if (lazyPagingItems.itemCount == 0) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Empty()
            }
        } else {
            VerticalSpace(4.dp)
            // Pulling down first dispatches CheckReward, then asks the paging source to reload;
            // the LaunchedEffect above resets the indicator once that reload settles.
            PullToRefreshLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                pullRefreshLayoutState = pullToRefreshState,
            onRefresh = {
                model.dispatch(MessageListIntent.CheckReward)
                lazyPagingItems.refresh()
            }) {
                // The lambda receives an index, which is ignored, and a nullable item.
                LoadMoreLayout(
                    modifier = Modifier.fillMaxSize(),
                    lazyPagingItems = lazyPagingItems,
                ) { _, item ->
                    MessageItem(
                        context,
                        model.viewStates.messageWithClaimStatus(item = item) ?: MessageInfo()
                    , {
                        // Claims the reward of a single message by its id.
                        model.dispatch(MessageListIntent.ReceiveNoticeReward(id = it))
                    }) { data, offset ->
                        pressOffset = when (data) {
                            null -> {
                                Offset.Zero
                            }

                            else -> {
                                // For example, a press at screen (300, 900) with the root at (0,
                                // 200) becomes (300, 700).
                                Offset(
                                    x = offset.x - componentOffset.x,
                                    y = offset.y - componentOffset.y
                                )
                            }
                        }
                        // Setting a non-null reward here opens the popup through the
                        // selectedReward block below.
                        selectedReward = data
                    }
                    VerticalSpace(8.dp)
                }
            }
            // The claim-all button is shown only when the view model reports rewards that have not
            // been received.
            if (model.viewStates.hasNotReceiveReward) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    HorizontalGradientButton(
                        text = "一键领取",
                        modifier = Modifier
                            .width(160.dp)
                            .height(37.dp),
                        fontSize = 20.sp,
                        cornerRadius = 18.dp,
                        horizontalColorFirst = ColorKt.getColor46B7B6(),
                        horizontalColorSecond = ColorKt.getColor4482AE(),
                        textColor = Color.White
                    ) {
                        // A null id requests a claim for everything, unlike the per-message button
                        // that passes its own id.
                        model.dispatch(MessageListIntent.ReceiveNoticeReward(id = null))
                    }
                }
            }
        }
    }
    // Drawn after the Column, so the popup sits above the list.
    selectedReward?.let {
        // A fixed 156.dp popup height and 10.dp spacings are used, together with the root width,
        // to place the popup relative to the tap.
        RewardPositionPop(
            tapOffset = pressOffset,
            screenWidth = width.intValue,
            popupHeight = 156.dp,
            horizontalSpacing = 10.dp,
            verticalSpacing = 10.dp,
            propInfo = PropInfo(
                icon = it.mainPicture,
                name = it.name,
                typeName = it.typeName ?: "",
                sourceName = it.sourceName,
                stockUnit = if (it.propUnit == "2") "1" else "2",
                remainCount = it.count ?: 1,
                abbreviatedCount = it.abbreviatedCount,
                introduction = it.introduction,
            )
        ) {
            // Dismissing clears both values, so the next press starts from a clean offset.
            selectedReward = null
            pressOffset = Offset.Zero
        }
    }
    //展示奖励获得弹窗
    if (model.viewStates.rewardReceived) {
        // A missing reward list gives the dialog an empty list, not null.
        val list = model.viewStates.rewardList ?: arrayListOf()
        ReceivePropDialog(list) {
            // Closing the dialog dispatches ResetRewardDialog, which the view model handles.
            model.dispatch(MessageListIntent.ResetRewardDialog)
        }
    }
}

/**
 * Draws one message card: a header row with cover icon, name and friendly time, then the title,
 * the content, an optional reward strip with a claim button, an optional image and an optional
 * details footer. Reward presses go to onPressCallback with the pressed reward and the press
 * position, or with null and Offset.Zero when released past the threshold. Claim clicks go to
 * onReceive with the message id.
 */
@Composable
fun MessageItem(
    context: Context,
    info: MessageInfo = MessageInfo(),
    onReceive: (id: String?) -> Unit,
    onPressCallback:(data:RewardData?,offset:Offset)->Unit
) {
    // Screen position of each reward tile by index. It is remembered per item and filled during
    // layout, so an entry exists only after that tile has been placed.
    val rewardPos = remember { mutableMapOf<Int, Offset>() }
    // canClick is true when there is no target command, and it is passed as the disable flag of
    // the card click.
    val canClick = info.targetCommand == null
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(ZjmsPlatformTheme.colors.largeCardBackground)
        .shSingleClickable(disable = canClick) {
            // A card tap starts the message's command through CommandAction, using the context
            // from the page.
            info.targetCommand?.let { CommandAction.start(context, it) }
        }) {
        VerticalSpace(11.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(17.dp)
            ShImage(
                FileUrlUtil.joinUrl(info.coverImg),
                modifier = Modifier.size(13.dp)
            )
            HorizontalSpace(6.dp)
            Text(
                info.name ?: "",
                fontSize = 12.sp,
                color = ZjmsPlatformTheme.colors.text3Color
            )

            Spacer(modifier = Modifier.weight(1f))
            // A null publish time is formatted as 0L.
            Text(
                DateTimeFormatUtils.formatFriendly(info.publishTime ?: 0L),
                color = ZjmsPlatformTheme.colors.text2Color,
                fontSize = 10.sp
            )
            HorizontalSpace(17.dp)
        }
        // The title is limited to two lines with an ellipsis, while the content below has no line
        // limit.
        Text(
            info.title ?: "",
            modifier = Modifier.padding(start = 17.dp, top = 14.dp, end = 17.dp),
            fontSize = 14.sp,
            color = ZjmsPlatformTheme.colors.text1Color,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            info.content ?: "",
            modifier = Modifier.padding(start = 17.dp, top = 8.dp, end = 17.dp),
            fontSize = 12.sp,
            color = ZjmsPlatformTheme.colors.text3Color
        )
        // The reward strip is skipped when the reward list is null or empty.
        info.reward?.takeIf { it.isNotEmpty() }?.let {
            Row(
                modifier = Modifier
                    .padding(start = 17.dp, top = 8.dp, end = 17.dp)
                    .fillMaxWidth()
                    .height(85.dp)
                    .background(ColorKt.getColor434343_80(), RoundedCornerShape(7.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    iconId = painterResource(id = R.mipmap.mine_ic_message_reward_title),
                    modifier = Modifier.size(width = 22.dp, height = 73.dp)
                )
                HorizontalSpace(4.dp)
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState())
                ) {
                    // Each reward becomes a 48.dp tile in a horizontally scrolling row, followed
                    // by 6.dp of space.
                    it.forEachIndexed { index, data ->
                        val currentData by rememberUpdatedState(newValue = data)
                        Box(modifier = Modifier
                            .size(48.dp)
                            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))
                            .onGloballyPositioned {
                                // Stores the tile's screen position under its index for the
                                // gesture detector to read.
                                rewardPos[index] = it.positionOnScreen()
                            }
                            .pointerInput(Unit) {
                                // The position is read lazily from rewardPos, so it can be null
                                // before the tile's first layout; the gesture is always enabled.
                                detectScreenPressGestures(
                                    screenPositionProvider = {
                                        rewardPos[index]
                                    },
                                    onPressed = { offset ->
                                        onPressCallback(currentData, offset)
                                    },
                                    onReleaseAfterThreshold = {
                                        onPressCallback(null, Offset.Zero)
                                    },
                                    enabled = { true },
                                )
                            }) {
                            // The cover image fills the whole tile, and the count label is drawn
                            // over its bottom-end corner.
                            RewardCommonItem(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .align(Alignment.Center),
                                coverImage = data.mainPicture
                            )
                            // The abbreviated count is drawn only when it is neither null nor
                            // empty.
                            data.abbreviatedCount.takeIf { !it.isNullOrEmpty() }?.let {
                                StrokeText(
                                    it,
                                    modifier = Modifier
                                        .padding(end = 5.dp, bottom = 2.dp)
                                        .align(Alignment.BottomEnd),
                                    textSize = 10.sp,
                                    strokeWidth = 1.dp,
                                    textColor = Color.White,
                                    strokeColor = ColorKt.getColor1C1F1A()
                                )
                            }
                        }


                        HorizontalSpace(6.dp)
                    }
                }

                //按钮
                val hasChecked = info.claimStatus == "1"
                // A claimStatus of "1" disables the button and switches its label; any other
                // value, null included, leaves it enabled.
                HorizontalGradientButton(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .size(width = 70.dp, height = 24.dp),
                    textColor = Color.White,
                    fontSize = 12.sp,
                    disabled = hasChecked,
                    text = if (hasChecked) "已领取" else "领取",
                    cornerRadius = 12.dp,
                    horizontalColorFirst = ColorKt.getColor5EBF87(),
                    horizontalColorSecond = ColorKt.getColor49A984(),
                    onClick = {
                        onReceive(info.id)
                    }
                )
            }
        }
        // The optional image spans the card width, and its height follows from the fixed aspect
        // ratio, about 0.56 of the width.
        info.img?.let {
            ShImage(
                FileUrlUtil.joinUrl(it),
                modifier = Modifier
                    .padding(start = 17.dp, top = 8.dp, end = 17.dp)
                    .fillMaxWidth()
                    .aspectRatio(1.7720207f)
                    .clip(RoundedCornerShape(7.dp)),
            )
        }



        VerticalSpace(12.dp)
        // The divider and the details row appear only for messages that have a target command, the
        // same condition that decides how the card click is set up.
        if (info.targetCommand != null) {
            HorizontalDivider(
                color = ZjmsPlatformTheme.colors.contentBackground,
                thickness = 1.dp
            )
            Row(
                Modifier.fillMaxWidth().height(28.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "查看详情", modifier = Modifier.padding(start = 17.dp),
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.weight(1f))
                ShIcon(
                    iconId = painterResource(id = R.mipmap.mine_ic_right_arrow),
                    modifier = Modifier
                        .padding(end = 17.dp)
                        .width(10.dp)
                        .height(17.dp)
                )
            }

        }

    }
}
