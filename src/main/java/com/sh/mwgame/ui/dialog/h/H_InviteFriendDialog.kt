/*
 * Shows a centered popup for inviting players, with two switchable lists (mutual friends and
 * recent players), paging, per-row invite and follow buttons, share icons and an optional chatroom
 * invite button. The dialog keeps only two pieces of its own state: which tab is selected and
 * whether a close was asked for. The list contents, paging flags and share request all come from
 * the caller, and every user action goes back out through a callback. Sharing takes two steps: an
 * icon click calls onInviteThird with a platform. The share itself runs only once the caller
 * passes back both a link and a platform, and afterwards the dialog reports onInviteThird(null).
 */
package com.sh.mwgame.ui.dialog.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.share.platform.QQPlatform
import com.sh.bridge.share.platform.WxPlatform
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalGradientStrokeButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.Color454545
import com.sh.bridge.ui.theme.Color49A972
import com.sh.bridge.ui.theme.ColorABABAB
import com.sh.bridge.ui.theme.Color5EBF87
import com.sh.bridge.ui.theme.Color71ECAA
import com.sh.bridge.ui.theme.Color70E8A3
import com.sh.bridge.ui.theme.Color14FF78
import com.sh.bridge.ui.theme.Color2398C4
import com.sh.bridge.ui.theme.Color2CDAD0
import com.sh.bridge.ui.theme.ColorFFBF5A
import com.sh.bridge.ui.theme.ColorDA862C
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.game.bean.InviteShareLink
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.StringUtils
import com.sh.mwgame.R
import com.sh.mwgame.consts.InviteFriendType

@Composable
fun H_InviteFriendDialog(
    invitedShareLink: InviteShareLink? = null,
    sharePlatform: SharePlatform? = null,
    data: List<InviteFriendBean>,
    hasNext: Boolean,
    isLoading: Boolean,
    mapChatroomImGroupId: String?,
    onChangeFriends: (InviteFriendType) -> Unit,
    onChangeFollowStatus: (InviteFriendBean, FollowStatus) -> Unit = { _, _ -> },
    onInvite: (InviteFriendBean) -> Unit,
    onInviteThird: (SharePlatform?) -> Unit,
    onInviteChatRoom: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The host activity is needed only by the QQ share call and by the clipboard copy in the share
    // effect below.
    val activity = LocalActivity.current
    // The close icon does not call onDismiss itself. It sets this flag, which is passed to
    // AnyPopDialog as isActiveClose, and onDismiss is handed to AnyPopDialog instead of being
    // called here.
    var closeRequested by remember { mutableStateOf(false) }
    // The selected tab starts at FRIEND. Because it is remembered, it survives recomposition but
    // starts over if the dialog leaves composition. Both the row layout and the loadMore request
    // read it.
    var currentSelect by remember { mutableStateOf(InviteFriendType.FRIEND) }
    // The effect is keyed on both inputs, so it runs again whenever either one changes. For
    // example, if a link arrives while the platform is still null, nothing happens; once a
    // platform is also set, the share runs. If the caller passes the same pair again, nothing is
    // shared again, because the keys did not change.
    LaunchedEffect(invitedShareLink, sharePlatform) {
        if (invitedShareLink != null && sharePlatform != null) {
            // Each branch replaces a null link field with an empty string. The icon path goes
            // through FileUrlUtil.joinUrl before it is used as the thumbnail or image.
            when (sharePlatform) {
                SharePlatform.WECHAT_FRIEND -> {
                    // A share error shows an error toast with the returned message. The error code
                    // is ignored.
                    WxPlatform.shareFriend(
                        title = invitedShareLink.title ?: "",
                        description = invitedShareLink.message ?: "",
                        url = invitedShareLink.h5Url ?: "",
                        thumbUrl = FileUrlUtil.joinUrl(invitedShareLink.icon ?: ""),
                        error = { errorCode, errorMsg ->
                            postEventValue("Base.ShowToast", ToastData.Error(errorMsg))
                        }
                    )
                }
                // QQ sharing needs the activity and the same link fields as WeChat, passed as
                // summary and image instead of description and thumbUrl.
                SharePlatform.QQ-> {
                    QQPlatform.share(
                        activity = activity,
                        title = invitedShareLink.title ?: "",
                        summary = invitedShareLink.message ?: "",
                        url = invitedShareLink.h5Url ?: "",
                        image = FileUrlUtil.joinUrl(invitedShareLink.icon ?: ""),
                        error = { errorCode, errorMsg ->
                            postEventValue("Base.ShowToast", ToastData.Error(errorMsg))
                        }
                    )
                }
                // Copy puts only h5Url on the clipboard and shows the success toast right away,
                // without checking the result of the copy.
                SharePlatform.COPY-> {
                    StringUtils.copy(activity, invitedShareLink.h5Url ?: "")
                    postEventValue("Base.ShowToast", ToastData.Success("复制成功"))
                }
                else -> {}
            }
            // This runs after every platform, including the unmatched else branch. The null tells
            // the caller the request has been handled, so it can clear the platform it passed in.
            onInviteThird(null)
        }
    }
    // The card has a fixed size of 312 by 300 dp. The list below gets whatever height is left
    // after the fixed-height header, tabs and footer.
    AnyPopDialog(isActiveClose = closeRequested, onDismiss = onDismiss, properties = AnyPopDialogProperties(direction = DirectionState.CENTER)) {
        Column(
            modifier = Modifier
                .width(312.dp)
                .height(300.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(ZjmsPlatformTheme.colors.dialogBackgroundColor)
        ) {
            // The title bar is 34 dp high. The close box spans its full height and is also 34 dp
            // wide, which gives a square tap area at the end.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(34.dp), contentAlignment = Alignment.TopStart) {
                Text("邀请好友", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 14.sp)
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .width(34.dp)
                    .shSingleClickable {
                        // Only the flag is set here; the actual dismissal is left to AnyPopDialog.
                        closeRequested = true
                    }
                    .align(Alignment.CenterEnd), contentAlignment = Alignment.TopStart) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.game_icon_invite_friend_dialog_close),
                        modifier = Modifier
                            .size(11.dp)
                            .align(Alignment.Center )
                    )
                }
            }
            // A 1 dp divider separates the title bar from the tabs.
            HorizontalDivider(thickness = 1.dp, color = Color454545)
            VerticalSpace(height = 10.dp)
            // Both tabs get weight(1f), so they split the row width equally after the 11 dp gap.
            // The selected tab is drawn in Color49A972 and the other in ColorABABAB.
            Row(modifier = Modifier.padding(horizontal = 17.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                StrokeButton(modifier = Modifier
                    .weight(1f)
                    .height(21.dp), text = "互关好友", fontSize = 12.sp, textColor = if(currentSelect == InviteFriendType.FRIEND) Color49A972 else ColorABABAB, strokeColor = if(currentSelect == InviteFriendType.FRIEND) Color49A972 else ColorABABAB, strokeWidth = 1.dp, radius = 3.dp, onClick = {
                    if(currentSelect != InviteFriendType.FRIEND){
                        // The guard makes a tap on the tab that is already selected do nothing, so
                        // no reload is asked for. Only a real switch sets the new type and passes
                        // it to onChangeFriends.
                        currentSelect = InviteFriendType.FRIEND
                        onChangeFriends(currentSelect)
                    }
                })
                HorizontalSpace(width = 11.dp)
                StrokeButton(modifier = Modifier
                    .weight(1f)
                    .height(21.dp), text = "最近玩友", fontSize = 12.sp, textColor = if(currentSelect == InviteFriendType.ONLINE_PLAYER) Color49A972 else ColorABABAB, strokeColor = if(currentSelect == InviteFriendType.ONLINE_PLAYER) Color49A972 else ColorABABAB, strokeWidth = 1.dp, radius = 3.dp, onClick = {
                    if(currentSelect != InviteFriendType.ONLINE_PLAYER){
                        // Same guard as the first tab: the request goes out only when the
                        // selection actually moves to ONLINE_PLAYER.
                        currentSelect = InviteFriendType.ONLINE_PLAYER
                        onChangeFriends(currentSelect)
                    }
                })
            }
            VerticalSpace(height = 10.dp)
            // The list fills the remaining card height through weight(1f), and an empty list shows
            // nothing. Its loadMore calls onChangeFriends(currentSelect), the same callback and
            // argument as a tab switch, so a next-page request and a switch to that tab look the
            // same to the caller.
            LoadMoreLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                items = data,
                empty = {},
                itemContent = { index, item ->
                    Row(
                        modifier = Modifier
                            .padding(start = 18.dp, end = 34.dp)
                            .fillMaxWidth()
                            .height(40.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The avatar URL is built with FileUrlUtil.joinUrl and clipped to a 24 dp
                        // circle.
                        ShImage(
                            url = FileUrlUtil.joinUrl(item.coverImage),
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape),
                        )
                        HorizontalSpace(width = 14.dp)
                        Column {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(item.nickname ?: "", color = Color.White, fontSize = 12.sp)
                                // isVip is a nullable Boolean compared with true, so null counts
                                // as not VIP and hides the icon.
                                if (item.isVip == true) {
                                    HorizontalSpace(width = 9.dp)
                                    ShIcon(
                                        painter = painterResource(id = com.sh.bridge.R.mipmap.icon_vip),
                                        modifier = Modifier.size(11.dp, 9.dp)
                                    )
                                }
                                // Follow buttons appear only on the recent-players tab, by
                                // matching followStatus against each FollowStatus status value.
                                // UNFOLLOWED and BE_FOLLOWED show a follow button that requests
                                // FOLLOWED. FOLLOWED shows a button that requests UNFOLLOWED.
                                // MUTUAL_FOLLOW shows a label with no onClick, and any other value
                                // shows nothing. The item itself is never changed here, so the
                                // button only updates once the caller supplies new data.
                                if (currentSelect == InviteFriendType.ONLINE_PLAYER) {
                                    HorizontalSpace(width = 7.dp)
                                    when (item.followStatus) {
                                        FollowStatus.UNFOLLOWED.status, FollowStatus.BE_FOLLOWED.status -> {
                                            HorizontalGradientButton(
                                                text = "+关注",
                                                modifier = Modifier
                                                    .width(32.dp)
                                                    .height(10.dp),
                                                contentPadding = PaddingValues(vertical = 1.dp),
                                                startColor = Color2398C4,
                                                endColor = Color2CDAD0,
                                                textColor = Color.White,
                                                fontSize = 6.sp,
                                                radius = 5.dp,
                                                onClick = { onChangeFollowStatus(item, FollowStatus.FOLLOWED) }
                                            )
                                        }
                                        FollowStatus.FOLLOWED.status -> {
                                            StrokeButton(
                                                modifier = Modifier
                                                    .width(32.dp)
                                                    .height(10.dp),
                                                text = "已关注",
                                                fontSize = 6.sp,
                                                contentPadding = PaddingValues(vertical = 1.dp),
                                                textColor = ColorABABAB,
                                                strokeColor = ColorABABAB,
                                                strokeWidth = 1.dp,
                                                radius = 5.dp,
                                                onClick = { onChangeFollowStatus(item, FollowStatus.UNFOLLOWED) }
                                            )
                                        }
                                        FollowStatus.MUTUAL_FOLLOW.status -> {
                                            HorizontalGradientButton(
                                                text = "好友",
                                                modifier = Modifier
                                                    .width(32.dp)
                                                    .height(10.dp),
                                                contentPadding = PaddingValues(vertical = 1.dp),
                                                startColor = ColorFFBF5A,
                                                endColor = ColorDA862C,
                                                textColor = Color.White,
                                                fontSize = 6.sp,
                                                radius = 5.dp
                                            )
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            // The online dot and label appear only on the friends tab. A null
                            // online value is shown the same way as offline, in grey.
                            if (currentSelect == InviteFriendType.FRIEND) {
                                VerticalSpace(height = 5.dp)
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Spacer(
                                        modifier = Modifier
                                            .size(4.dp)
                                            .clip(CircleShape)
                                            .background(if (item.online == true) Color14FF78 else ColorABABAB)
                                    )
                                    HorizontalSpace(width = 4.dp)
                                    Text(
                                        if (item.online == true) "在线" else "离线",
                                        color = if (item.online == true) Color14FF78 else ColorABABAB,
                                        fontSize = 8.sp
                                    )
                                }
                            }
                        }
                        // This spacer takes up the free width of the row, which pushes the invite
                        // button to the end.
                        FullScreenHorizontalSpace()
                        // When invited is true, a stroke button with no onClick is shown. When it
                        // is null or false, the active invite button is shown.
                        if (item.invited == true) {
                            StrokeButton(
                                modifier = Modifier
                                    .width(59.dp)
                                    .height(18.dp),
                                text = "已邀请",
                                fontSize = 10.sp,
                                textColor = ZjmsPlatformTheme.colors.textDisableColor,
                                strokeColor = ColorABABAB,
                                radius = 9.dp
                            )
                        } else {
                            // A tap only reports the item through onInvite. The row switches to
                            // the invited look only after the caller sets invited in the data.
                            HorizontalGradientButton(
                                text = "邀请",
                                modifier = Modifier
                                    .width(59.dp)
                                    .height(18.dp),
                                startColor = CommonBtnStart,
                                endColor = CommonBtnEnd,
                                textColor = Color.White,
                                fontSize = 10.sp,
                                radius = 9.dp,
                                onClick = { onInvite(item) }
                            )
                        }
                    }
                },
                hasNext = hasNext,
                isLoading = isLoading,
                loadMore = { onChangeFriends(currentSelect) },
            )
            // A faint divider, white at 5 percent alpha, separates the list from the share footer.
            HorizontalDivider(modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth(), thickness = 1.dp, color = Color.White.copy(alpha = 0.05f))
            VerticalSpace(height = 12.dp)
            Row(modifier = Modifier.align(Alignment.CenterHorizontally), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // CommonConfig.isShowWxAndQQShare chooses between two layouts: QQ and WeChat
                // icons, or a single larger copy-link icon.
                if(CommonConfig.isShowWxAndQQShare()) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.game_icon_invite_friend_qq),
                        modifier = Modifier
                            .size(33.dp)
                            .shSingleClickable {
                                // This only asks for a QQ share; the share runs in the effect
                                // above once the caller supplies a link.
                                onInviteThird(SharePlatform.QQ)
                            },
                    )
                    HorizontalSpace(width = 33.dp)
                    ShIcon(
                        painter = painterResource(id = R.mipmap.game_icon_invite_friend_wx),
                        modifier = Modifier
                            .size(33.dp)
                            .shSingleClickable {
                                // This asks for a WeChat friend share, which goes through the same
                                // link round trip as QQ.
                                onInviteThird(SharePlatform.WECHAT_FRIEND)
                            },
                    )
                } else {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.game_icon_copy_url),
                        modifier = Modifier
                            .size(41.dp)
                            .shSingleClickable {
                                // Copy also goes through onInviteThird, so even the clipboard copy
                                // waits for the caller to provide the share link.
                                onInviteThird(SharePlatform.COPY)
                            },
                    )
                }
                // The chatroom invite button is shown only when the group id is neither null nor
                // empty. Its tap is passed straight to onInviteChatRoom.
                if(!mapChatroomImGroupId.isNullOrEmpty()) {
                    HorizontalSpace(width = 33.dp)
                    HorizontalGradientStrokeButton(modifier = Modifier
                        .width(90.dp)
                        .height(28.dp), text = "邀请聊天室玩家", fontSize = 10.sp, textColor = Color70E8A3, startBorderColor = Color5EBF87, endBorderColor = Color71ECAA, borderWidth = 1.dp, corner = 14.dp, onClick = { onInviteChatRoom() })
                }
            }
            // This bottom space closes the card below the share row.
            VerticalSpace(height = 16.dp)
        }
    }
}

@Composable
private fun InviteFriendItem(
    info: InviteFriendBean,
    onInvite: (InviteFriendBean) -> Unit,
) {
}
