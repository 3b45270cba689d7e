/*
 * Shows a centered pop-up for inviting players. It has two list tabs, a paged player list with
 * per-row invite and follow controls, and a bottom row of share, copy and chatroom actions. The
 * composable keeps only two pieces of local state, the close request and the selected tab; list
 * data, paging flags and the pending share come from the caller, and every user choice goes back
 * through callbacks. Sharing takes a round trip: tapping an icon calls onInviteThird with a
 * platform. Once invitedShareLink and sharePlatform both arrive non-null, the LaunchedEffect
 * performs the share and calls onInviteThird(null) so the request is consumed.
 */
package com.sh.mwgame.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.base.localActivity
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.share.platform.QQPlatform
import com.sh.bridge.share.platform.WxPlatform
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalGradientStrokeButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color14FF78
import com.sh.bridge.ui.theme.color2398C4
import com.sh.bridge.ui.theme.color2CDAD0
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color70E8A3
import com.sh.bridge.ui.theme.color71ECAA
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorDA862C
import com.sh.bridge.ui.theme.colorFFBF5A
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.game.bean.InviteShareLink
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.StringUtils
import com.sh.mwgame.R
import com.sh.mwgame.consts.InviteFriendType

/**
 * 邀请好友弹窗
 */
@Composable
fun InviteFriendDialog(
    invitedShareLink: InviteShareLink? = null,
    sharePlatform: SharePlatform? = null,
    data: List<InviteFriendBean>,
    mapChatroomImGroupId: String?,
    hasNext: Boolean,
    isLoading: Boolean,
    onChangeFriends: (InviteFriendType) -> Unit,
    onChangeFollowStatus: (InviteFriendBean, FollowStatus) -> Unit = { _, _ -> },
    onInvite: (InviteFriendBean) -> Unit,
    onInviteThird: (SharePlatform?) -> Unit,
    onInviteChatRoom: () -> Unit,
    onDismiss: () -> Unit
) {
    // Passed to AnyPopDialog as isActiveClose. The close icon sets it to true instead of calling
    // onDismiss directly, and onDismiss is reached only through AnyPopDialog's onDismissRequest.
    // Nothing in this composable sets it back to false.
    var closeRequested by remember { mutableStateOf(false) }
    // Selected tab, starting at FRIEND and kept with remember across recompositions. It drives the
    // tab colours, which per-row widgets appear (follow buttons or online status), and the type
    // passed to onChangeFriends for both tab switches and load-more.
    var friendType by remember { mutableStateOf(InviteFriendType.FRIEND) }

    // The current activity is needed by the QQ share call and as the context for the clipboard
    // copy below.
    val activity = localActivity.current

    // Keyed on both the link and the platform, so it restarts whenever either changes. For
    // example, tap QQ, then onInviteThird(QQ) runs; the caller then supplies a link and QQ, and
    // the effect shares. Next onInviteThird(null) runs, and if the caller passes the platform back
    // as null, the effect restarts and the null check below makes it do nothing.
    LaunchedEffect(invitedShareLink, sharePlatform) {
        // Both values must be non-null. If only the link or only the platform has arrived, nothing
        // is shared and onInviteThird(null) is not called, so the request waits until the other
        // value arrives.
        if (invitedShareLink != null && sharePlatform != null) {

            // Only WECHAT_FRIEND, QQ and COPY do anything. Any other platform value falls to the
            // empty else branch but is still cleared by the reset below.
            when (sharePlatform) {
                SharePlatform.WECHAT_FRIEND -> {
                    // Missing title, message or URL fields become empty strings. The icon path
                    // goes through FileUrlUtil.joinUrl before use as the thumbnail. A share error
                    // is shown as an error toast posted on the Base.ShowToast event.
                    WxPlatform.shareFriend(
                        title = invitedShareLink.title ?: "",
                        description = invitedShareLink.message ?: "",
                        url = invitedShareLink.h5Url ?: "",
                        thumbUrl = FileUrlUtil.joinUrl(invitedShareLink.icon ?: ""),
                        error = { _, msg ->
                            postEventValue("Base.ShowToast", ToastData.Error(msg))
                        }
                    )
                }

                SharePlatform.QQ -> {
                    // Same field mapping as the WeChat branch, except the message becomes summary,
                    // the icon becomes image, and the QQ call also takes the activity.
                    QQPlatform.share(
                        activity = activity,
                        title = invitedShareLink.title ?: "",
                        summary = invitedShareLink.message ?: "",
                        url = invitedShareLink.h5Url ?: "",
                        image = FileUrlUtil.joinUrl(invitedShareLink.icon ?: ""),
                        error = { _, msg ->
                            postEventValue("Base.ShowToast", ToastData.Error(msg))
                        }
                    )
                }

                SharePlatform.COPY -> {
                    // Only the h5Url is copied; a null URL copies an empty string.
                    StringUtils.copy(
                        context = activity,
                        text = invitedShareLink.h5Url ?: ""
                    )
                    // The success toast is posted right after the copy call returns, on the same
                    // Base.ShowToast event used for share errors.
                    postEventValue("Base.ShowToast", ToastData.Success("复制成功"))
                }

                else -> {}
            }

            // Reset the pending share platform once it has been handled
            onInviteThird(null)
        }
    }

    // Centers the dialog. Whether it closes is controlled both by closeRequested and by
    // AnyPopDialog's own dismiss handling, which reports through onDismiss.
    AnyPopDialog(
        isActiveClose = closeRequested,
        properties = AnyPopDialogProperties(
            direction = DirectionState.CENTER
        ),
        onDismissRequest = onDismiss
    ) {
        // Fixed 342 by 478 dp card. The header, tabs, dividers and bottom actions take their
        // natural heights, and the list below gets whatever height is left through weight(1f).
        Column(
            modifier = Modifier
                .width(342.dp)
                .height(478.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.dialogBackgroundColor),
        ) {

            // Header bar: the title is centered and the close button is pinned to the end within
            // the same 50 dp box.
            Box(
                modifier = Modifier.fillMaxWidth().height(50.dp)
            ) {

                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = "邀请好友",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )


                // shSingleClickable comes before padding, so the tappable area includes the
                // padding. The 14 dp icon plus 16 dp on each side gives a 46 dp touch target.
                Box(
                    modifier = Modifier
                        .shSingleClickable {
                            closeRequested = true
                        }
                        .padding(16.dp)
                        .align(Alignment.CenterEnd)
                ) {
                    ShIcon(
                        painterResource(R.mipmap.game_icon_invite_friend_dialog_close),
                        modifier = Modifier.size(14.dp),
                    )
                }
            }

            // Thin divider under the header, using the theme's line2 colour.
            HorizontalDivider(
                color = ZjmsPlatformTheme.colors.line2,
                thickness = 1.dp
            )

            VerticalSpace(10.dp)

            // Tab row. Each button has weight 1, so the two tabs split the width left after the 17
            // dp side padding and the 8 dp gap between them.
            Row(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
            ) {
                // The selected tab is drawn in the accent colour and the other in grey. Both the
                // text and the stroke follow friendType.
                StrokeButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(25.dp),
                    text = "互关好友",
                    textStyle = 14.sp,
                    textColor = if (friendType == InviteFriendType.FRIEND) color49A972 else colorAEAEAE,
                    stokeColor = if (friendType == InviteFriendType.FRIEND) color49A972 else colorAEAEAE,
                    strokeWidth = 1.dp,
                    roundCornerShape = 7.dp,
                    onClick = {
                        if (friendType != InviteFriendType.FRIEND) {
                            // The guard skips taps on the already-selected tab, so onChangeFriends
                            // fires only on a real switch, with the new type.
                            friendType = InviteFriendType.FRIEND
                            onChangeFriends(friendType)
                        }
                    }
                )

                // Gap between the two tab buttons.
                HorizontalSpace(8.dp)

                StrokeButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(25.dp),
                    text = "最近玩友",
                    textStyle = 14.sp,
                    textColor = if (friendType == InviteFriendType.ONLINE_PLAYER) color49A972 else colorAEAEAE,
                    stokeColor = if (friendType == InviteFriendType.ONLINE_PLAYER) color49A972 else colorAEAEAE,
                    strokeWidth = 1.dp,
                    roundCornerShape = 7.dp,
                    onClick = {
                        if (friendType != InviteFriendType.ONLINE_PLAYER) {
                            // Same switch logic as the friends tab, for the recent-players type.
                            friendType = InviteFriendType.ONLINE_PLAYER
                            onChangeFriends(friendType)
                        }
                    }
                )
            }

            VerticalSpace(10.dp)

            // Paged list over the caller's data. loadMore calls the same onChangeFriends callback
            // used for tab switches, with the current friendType. The argument is the same in both
            // cases, so the callback alone does not tell the caller whether a fresh list or the
            // next page is wanted.
            LoadMoreLayout(
                modifier = Modifier.fillMaxWidth().weight(1f),
                hasNext = hasNext,
                isLoading = isLoading,
                items = data,
                loadMore = { onChangeFriends(friendType) },
                itemContent = { _, item ->
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 17.dp)
                            .fillMaxWidth()
                            .height(60.dp)
                            .background(Color.White.copy(alpha = 0.05f))
                            .padding(
                                start = 7.dp,
                                end = 13.dp
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Round 32 dp avatar built from coverImage through FileUrlUtil.joinUrl.
                        // Unlike the share icon above, no empty-string fallback is applied here.
                        ShImage(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape),
                            model = FileUrlUtil.joinUrl(item.coverImage),
                        )

                        HorizontalSpace(12.dp)

                        Column {

                            // Name line: the nickname, then an optional VIP badge, then the follow
                            // control on the recent-players tab only.
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // A null nickname shows as empty text, so the row keeps its
                                // layout.
                                Text(
                                    text = (item.nickname ?: ""),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                )

                                // isVip is nullable. Only an explicit true shows the badge; null
                                // and false both hide it.
                                if (item.isVip == true) {
                                    HorizontalSpace(9.dp)
                                    ShIcon(
                                        painterResource(com.sh.bridge.R.mipmap.icon_vip),
                                        modifier = Modifier.size(
                                            width = 11.dp,
                                            height = 9.dp
                                        ),
                                    )
                                }

                                // Follow controls exist only on the recent-players tab. On the
                                // friends tab this space is left empty and the online status line
                                // below is shown instead.
                                if (friendType == InviteFriendType.ONLINE_PLAYER) {
                                    HorizontalSpace(8.dp)

                                    // The raw followStatus is compared with each enum's status
                                    // value. Unfollowed and followed-by-them both show a follow
                                    // button requesting FOLLOWED. Followed shows a button
                                    // requesting UNFOLLOWED. Mutual shows a badge with no click
                                    // action. Any other value shows nothing. The row changes only
                                    // when the caller supplies updated data.
                                    when (item.followStatus) {
                                        FollowStatus.UNFOLLOWED.status,
                                        FollowStatus.BE_FOLLOWED.status -> {
                                            HorizontalGradientButton(
                                                text = "+关注",
                                                modifier = Modifier.width(41.dp),
                                                padding = PaddingValues(vertical = 1.dp),
                                                startColor = color2398C4,
                                                endColor = color2CDAD0,
                                                textColor = Color.White,
                                                textStyle = 10.sp,
                                                cornerRadius = 20.dp,
                                                onClick = {
                                                    onChangeFollowStatus(
                                                        item,
                                                        FollowStatus.FOLLOWED
                                                    )
                                                }
                                            )
                                        }

                                        // Tapping the followed button asks for UNFOLLOWED; the
                                        // change depends on onChangeFollowStatus and on the caller
                                        // refreshing data.
                                        FollowStatus.FOLLOWED.status -> {
                                            StrokeButton(
                                                modifier = Modifier.width(41.dp),
                                                text = "已关注",
                                                textStyle = 10.sp,
                                                padding = PaddingValues(vertical = 1.dp),
                                                textColor = colorAEAEAE,
                                                stokeColor = colorAEAEAE,
                                                strokeWidth = 1.dp,
                                                roundCornerShape = 20.dp,
                                                onClick = {
                                                    onChangeFollowStatus(
                                                        item,
                                                        FollowStatus.UNFOLLOWED
                                                    )
                                                }
                                            )
                                        }

                                        // No onClick is given, so the mutual-follow badge cannot
                                        // be used to unfollow from this dialog.
                                        FollowStatus.MUTUAL_FOLLOW.status -> {
                                            HorizontalGradientButton(
                                                text = "好友",
                                                modifier = Modifier.width(41.dp),
                                                padding = PaddingValues(vertical = 1.dp),
                                                startColor = colorFFBF5A,
                                                endColor = colorDA862C,
                                                textColor = Color.White,
                                                textStyle = 10.sp,
                                                cornerRadius = 20.dp,
                                            )
                                        }

                                        else -> {

                                        }
                                    }
                                }
                            }

                            // The online status line appears only on the friends tab. A null
                            // online value is treated like false, so the player shows as offline
                            // in grey.
                            if (friendType == InviteFriendType.FRIEND) {
                                VerticalSpace(4.dp)

                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // 6 dp dot coloured green when online and grey otherwise,
                                    // matching the text colour next to it.
                                    Spacer(
                                        modifier = Modifier
                                            .size(6.dp)
                                            .clip(CircleShape)
                                            .background(if (item.online == true) color14FF78 else colorAEAEAE)
                                    )

                                    HorizontalSpace(4.dp)

                                    Text(
                                        text = if (item.online == true) "在线" else "离线",
                                        color = if (item.online == true) color14FF78 else colorAEAEAE,
                                        fontSize = 12.sp,
                                    )
                                }
                            }
                        }

                        // Takes up the remaining row width so the invite button is pushed to the
                        // end edge.
                        FullScreenHorizontalSpace()

                        // Only an explicit invited == true shows the disabled-looking button,
                        // which has no onClick. Null or false shows the active invite button. The
                        // dialog never marks a row invited itself; that state must come back in
                        // data.
                        if (item.invited == true) {
                            StrokeButton(
                                modifier = Modifier
                                    .width(70.dp)
                                    .height(24.dp),
                                text = "已邀请",
                                textStyle = 14.sp,
                                textColor = ZjmsPlatformTheme.colors.textDisableColor,
                                stokeColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                                roundCornerShape = 12.dp,
                            )
                        } else {
                            // Hands the whole row item to onInvite; what the invite does is left
                            // to the caller.
                            HorizontalGradientButton(
                                text = "邀请",
                                modifier = Modifier
                                    .width(70.dp)
                                    .height(24.dp),
                                startColor = commonBtnStart,
                                endColor = commonBtnEnd,
                                textColor = Color.White,
                                textStyle = 14.sp,
                                cornerRadius = 12.dp,
                                onClick = {
                                    onInvite(item)
                                }
                            )
                        }
                    }
                    VerticalSpace(7.dp)
                }
            )

            // Faint divider separating the scrolling list from the fixed action area.
            HorizontalDivider(
                thickness = 1.dp,
                color = Color.White.copy(alpha = 0.05f)
            )

            VerticalSpace(24.dp)

            // Centered row of share actions below the list, with the optional chatroom button at
            // the end.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
            ) {

                // The config check chooses between the QQ and WeChat icons and a single copy-link
                // icon. Each icon only reports a platform through onInviteThird; the share itself
                // happens in the LaunchedEffect once the caller supplies the link.
                if (CommonConfig.isShowWxAndQQShare()) {
                    ShIcon(
                        painterResource(R.mipmap.game_icon_invite_friend_qq),
                        modifier = Modifier
                            .size(41.dp)
                            .shSingleClickable {
                                // Requests a QQ share by reporting the platform to the caller;
                                // nothing is shared until the link comes back in.
                                onInviteThird(SharePlatform.QQ)
                            },
                    )

                    HorizontalSpace(21.dp)

                    ShIcon(
                        painterResource(R.mipmap.game_icon_invite_friend_wx),
                        modifier = Modifier
                            .size(41.dp)
                            .shSingleClickable {
                                // Requests a WeChat friend share in the same way as the QQ icon.
                                onInviteThird(SharePlatform.WECHAT_FRIEND)
                            },
                    )
                } else {
                    ShIcon(
                        painterResource(R.mipmap.game_icon_copy_url),
                        modifier = Modifier
                            .size(41.dp)
                            .shSingleClickable {
                                // Requests the copy-link action, handled by the COPY branch of the
                                // effect.
                                onInviteThird(SharePlatform.COPY)
                            },
                    )
                }

                // The chatroom button appears only when the group id is non-null and non-empty.
                // The id only controls visibility; onInviteChatRoom receives no arguments.
                if (mapChatroomImGroupId != null && mapChatroomImGroupId.isNotEmpty()) {

                    // Adds spacing only when the button is shown, so no stray gap is left after
                    // the share icons otherwise.
                    HorizontalSpace(21.dp)

                    // Fixed 150 by 37 dp outlined button with a gradient border; tapping it
                    // forwards straight to onInviteChatRoom.
                    HorizontalGradientStrokeButton(
                        modifier = Modifier
                            .width(150.dp)
                            .height(37.dp),
                        text = "邀请聊天室玩家",
                        fontSize = 16.sp,
                        textColor = color70E8A3,
                        startBorderColor = color5EBF87,
                        endBorderColor = color71ECAA,
                        borderWidth = 1.dp,
                        corner = 18.dp,
                        onClick = {
                            onInviteChatRoom()
                        }
                    )
                }

            }

            // Bottom margin below the action row, counted within the card's fixed 478 dp height
            // and so reducing the list's share.
            VerticalSpace(25.dp)
        }
    }
}
