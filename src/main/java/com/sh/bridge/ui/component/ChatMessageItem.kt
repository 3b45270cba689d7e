/*
 * Renders two kinds of chat row in Compose: a bubble row for user messages and a centered system
 * line. BubbleMessageItem mirrors its whole layout on isSelf. When isSelf is false the avatar sits
 * on the left; when it is true the avatar sits on the right, and the column alignment, bubble
 * margin side and bubble color all flip with it. SystemMessageItem puts an inline icon in front of
 * its text. The icon's id is shared, so the inline content map passed to Text and the annotated
 * string must both use INLINE_ICON_ID, or the icon slot has no content.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.emoji.ui.EmojiText
import com.sh.bridge.R
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.util.FileUrlUtil

/**
 * The avatar string goes through FileUrlUtil.joinUrl before it reaches AvatarBox. The same call,
 * with 35 and avatarFrame, is used on either side.
 */
@Composable
fun BubbleMessageItem(
    isSelf: Boolean,
    avatar: String,
    nickName: String,
    text: String,
    avatarFrame: String
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Caps the bubble at three quarters of the measured row width. For example, a 400.dp row
        // gives a 300.dp bubble, and after the 10.dp inner padding on each side the text gets at
        // most 280.dp.
        val bubblesMaxWidth = maxWidth * .75f
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            if (!isSelf) {
                AvatarBox(
                    35,
                    avatarFrame,
                    FileUrlUtil.joinUrl(avatar)
                )
            }
            // weight(1f) gives the column all the width the avatar leaves. That lets End or Start
            // alignment push the nickname and bubble against the avatar's side.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            horizontal = 10.dp
                        ),
                    text = nickName,
                    color = Color.White,
                    fontSize = 12.sp,
                )
                // Modifier order matters here. The first padding is an outer margin toward the
                // avatar, outside the colored area. widthIn then limits the bubble. clip and
                // background paint the rounded shape, and the last padding insets the text inside
                // that color.
                Box(
                    modifier = Modifier
                        .align(
                            if (isSelf) Alignment.End else Alignment.Start
                        )
                        .padding(
                            start = if (isSelf) 0.dp else 10.dp,
                            top = 6.dp,
                            end = if (isSelf) 10.dp else 0.dp,
                            bottom = 10.dp
                        )
                        .widthIn(
                            max = bubblesMaxWidth
                        )
                        .clip(RoundedCornerShape(3.dp))
                        .background(
                            color = if (isSelf) color49A972 else color303030
                        )
                        .padding(
                            horizontal = 10.dp, vertical = 6.dp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    EmojiText(
                        info = text,
                        color = Color.White,
                        fontSize = 14.sp,
                        emojiSize = 16.sp,
                        lineHeight = 20.sp
                    )
                }
            }
            if (isSelf) {
                AvatarBox(
                    35,
                    avatarFrame,
                    FileUrlUtil.joinUrl(avatar)
                )
            }
        }
    }
}

// 定义一个唯一的 ID
private const val INLINE_ICON_ID = "inline_system_icon"

@Composable
fun SystemMessageItem(
    text: String,
    paddingValues: PaddingValues = PaddingValues(horizontal = 0.dp),
) {

    // remember has no keys, so the icon placeholder map is built once and kept while this item
    // stays composed. The icon is a 9.sp square, tinted white and centered vertically on the text
    // line.
    val inlineContentMap = remember {
        mapOf(
            INLINE_ICON_ID to InlineTextContent(
                placeholder = Placeholder(
                    width = 9.sp,
                    height = 9.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
                children = {
                    Image(
                        painter = painterResource(id = R.drawable.module_bridge_ic_panda_black),
                        contentDescription = null,
                        colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(Color.White),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            )
        )
    }

    // remember 缓存
    val annotatedString = remember(text) {
        buildAnnotatedString {
            // Inserts the placeholder that Text fills from inlineContentMap by matching this id.
            // The alternate text stands for the icon where the inline content is not drawn.
            appendInlineContent(
                id = INLINE_ICON_ID,
                alternateText = "[icon]"
            )
            // The leading space separates the icon from the message. For example, text "joined"
            // becomes the icon followed by " joined". Because remember is keyed on text, the
            // string is rebuilt only when text changes.
            append(" $text")
        }
    }

    // By default paddingValues is zero, so the line spans the full width and its text is centered.
    Text(
        text = annotatedString,
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth(),
        color = Color(0xFFF5A623),
        fontSize = 10.sp,
        textAlign = TextAlign.Center,
        lineHeight = 18.sp,
        inlineContent = inlineContentMap
    )
}
