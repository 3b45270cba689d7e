/*
 * Composable pieces for one entry in a message list: a header row with the sender's avatar,
 * nickname, time and message kind, and content strips for a referenced article, the user's own
 * comment, or a deletion notice. None of them holds state; each takes the values it draws plus
 * click callbacks that the caller supplies. The content strips share a 17dp horizontal inset and
 * the cardBackground2 colour, so they line up under the header when a caller stacks them.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.MessageReplyInfo
import com.sh.core.utils.DateTimeFormatUtils

/**
 * The action slot defaults to an empty lambda, so callers can leave out a trailing control;
 * onHeadClick is wired only to the avatar, not to the whole row.
 */
@Composable
fun MessageHeader(
    type: MessageType,
    coverImg: String,
    nickName: String,
    createTime: Long,
    action: @Composable () -> Unit = {},
    onHeadClick: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // coverImg goes through FileUrlUtil.joinUrl before loading. The avatar is sized to 26dp
        // and then clipped to a circle, with its 17dp start padding outside the clip.
        ShImage(
            FileUrlUtil.joinUrl(coverImg), modifier = Modifier
                .padding(start = 17.dp, end = 8.dp)
                .size(26.dp)
                .clip(CircleShape)
                .shSingleClickable(onClick = {
                    onHeadClick()
                })
        )
        Column {
            Text(
                nickName,
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp
            )
            VerticalSpace(4.dp)
            // Joins the friendly-formatted timestamp, a dot separator and a verb. The like text is
            // chosen only when type is MessageType.LIKE, and every other type gets the reply text,
            // so a LIKE message reads as "<time> · 点赞了你".
            Text(
                DateTimeFormatUtils.formatFriendly(createTime) + " · " + if (type == MessageType.LIKE) "点赞了你" else "回复了你",
                color = ZjmsPlatformTheme.colors.text2Color,
                fontSize = 10.sp
            )
        }
        FullScreenHorizontalSpace()
        action()
        // The 17dp trailing gap after the action matches the avatar's 17dp start padding.
        HorizontalSpace(17.dp)
    }
}

@Composable
fun ReplyContentArticle(text: MessageReplyInfo.ImgText?, onContentClick: () -> Unit) {
    // Height is set before padding and padding before background, so the row stays 44dp tall while
    // its background and click area are inset 17dp on each side.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(44.dp)
        .padding(horizontal = 17.dp)
        .background(ZjmsPlatformTheme.colors.cardBackground2)
        .shSingleClickable(onClick = { onContentClick() }), verticalAlignment = Alignment.CenterVertically) {
        // The thumbnail is drawn only when img is non-null and non-empty. A null text or an empty
        // img leaves just the 10dp spacer and the title line.
        if (text?.img?.isNotEmpty() == true) {
            ShImage(
                FileUrlUtil.joinUrl(text.img!!),
                modifier = Modifier
                    .width(75.dp)
                    .height(42.dp)
                    .clip(RoundedCornerShape(7.dp))
            )
        }
        HorizontalSpace(10.dp)
        // The text field is converted with toString, and a null text or field shows an empty
        // string. Long titles are cut to one ellipsized line.
        Text(
            text?.text?.toString() ?: "",
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 14.sp,
            modifier = Modifier
                .padding(end = 10.dp)
                .fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun ContentComment(comment: String?, onContentClick: () -> Unit) {
    // There is no fixed height, so the strip grows to three 8dp spacers plus the label and comment
    // lines.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
            .background(ZjmsPlatformTheme.colors.cardBackground2)
            .shSingleClickable(onClick = { onContentClick() }),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(8.dp)
        // The label's 7dp top padding adds to the 8dp spacer above it.
        Text(
            "[我的评论]",
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp,
            modifier = Modifier
                .padding(start = 10.dp, top = 7.dp)
                .fillMaxWidth()
        )
        VerticalSpace(8.dp)
        Text(
            comment ?: "",
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 10.sp,
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalSpace(8.dp)
    }
}

@Composable
fun ContentDel(delDesc: String, onContentClick: () -> Unit) {
    // The fixed 21dp height fits one 10sp line, and Arrangement.Center keeps it vertically
    // centred.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(21.dp)
            .padding(horizontal = 17.dp)
            .background(ZjmsPlatformTheme.colors.cardBackground2)
            .shSingleClickable(onClick = { onContentClick() }),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
    ) {
        Text(
            delDesc,
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp,
            modifier = Modifier
                .padding(start = 10.dp)
                .fillMaxWidth()
        )
    }
}
