/*
 * Renders an emoji picker panel in Compose: a small tab icon sits above a panel holding a
 * scrolling 8-column grid of emoji images, and a delete key and an optional send key float at the
 * panel's bottom-end corner. Tapping an emoji builds an EmojiImageSpan sized from the resolved
 * font size and passes it, with the emoji, to the click callback. Several parameters come in alias
 * groups whose defaults chain into one another, and the function resolves each group into a local
 * at the start.
 */
package com.sh.baseui.emoji.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.sh.baseui.R
import com.sh.baseui.emoji.Emoji
import com.sh.baseui.emoji.EmojiImageSpan
import com.sh.baseui.emoji.EmojiUtils
import com.sh.baseui.emoji.emojis
import com.sh.baseui.layout.VerticalGrid

@Composable
fun EmojiBox(
    modifier: Modifier,
    onDeleteEmoji: () -> Unit = {},
    emojiSize: TextUnit = 16.sp,
    hasSendButton: Boolean = false,
    /** Draws the delete key white. */
    dynamicColorBleachWhiteColor: Boolean = false,
    onSendClick: (() -> Unit)? = null,
    onDelete: () -> Unit = onDeleteEmoji,
    onClick: () -> Unit = onDelete,
    fontSize: TextUnit = emojiSize,
    onSend: (() -> Unit)? = onSendClick,
    onInputEmoji: ((emoji: Emoji, emojiSpan: EmojiImageSpan) -> Unit)? = null,
    onEmojiSelected: ((emoji: Emoji, emojiSpan: EmojiImageSpan) -> Unit)? = onInputEmoji,
    onEmojiClick: (emoji: Emoji, emojiSpan: EmojiImageSpan) -> Unit = onEmojiSelected ?: { _, _ -> }
) {
    // The local shadows the parameter, so onClick is the one that counts: if it is not passed it
    // falls back to onDelete, then to onDeleteEmoji, and finally to a no-op.
    val onDeleteEmoji = onClick
    // fontSize wins over emojiSize; if neither is passed, both resolve to 16.sp.
    val emojiSize = fontSize
    // onSend wins over onSendClick; if neither is passed, this is null.
    val onSendClick = onSend
    // A send callback brings the send key with it.
    val hasSendButton = hasSendButton || onSendClick != null
    // Both values are read here during composition because the clickable lambdas below are not
    // composable and cannot read CompositionLocals themselves.
    val context = LocalContext.current
    val density = LocalDensity.current

    // The tab and the panel stack vertically; the panel takes all the space the tab leaves.
    Column(modifier = modifier) {
        //emoji 小图标
        Box(
            modifier = Modifier
                .padding(start = 17.dp)
                .size(37.dp)
                .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
                .background(Color.White.copy(alpha = 0.02f)),
            contentAlignment = Alignment.Center,
        ) {
            // This is the tab's 25dp icon, centred in a 37dp box whose top corners are rounded.
            Image(
                painter = painterResource(R.mipmap.icon_common_emoji_tag),
                contentDescription = "",
                modifier = Modifier.size(25.dp)
            )
        }

        // The Box lets the key row be laid over the scrolling content rather than below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.02f))
                .padding(top = 8.dp, bottom = 30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Only this column scrolls, so the keys drawn after it stay fixed at the bottom-end
            // corner.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                //表情
                VerticalGrid(
                    columns = 8,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth(),
                    horizontalSpace = 19.dp,
                    verticalSpace = 20.dp
                ) {
                    // Each entry of the shared emojis list becomes one 25dp cell, and Coil loads
                    // the cell's picture from emoji.image.
                    emojis.forEach { emoji ->
                        AsyncImage(
                            model = emoji.image,
                            contentDescription = "",
                            modifier = Modifier
                                .size(25.dp)
                                .clickable {
                                    // The span is built at tap time, and its size is converted
                                    // from sp to pixels with the captured density; for example,
                                    // 16.sp at density 2.0 and font scale 1.0 gives 32px.
                                    onEmojiClick(
                                        emoji,
                                        EmojiUtils.createEmojiSpan(context, emoji, with(density) { emojiSize.toPx() })
                                    )
                                }
                        )
                    }
                }

                // This trailing space lengthens the scroll range. The last grid row can then
                // scroll clear of the overlaid key row, which takes 25dp of height plus 18dp of
                // bottom padding.
                Spacer(modifier = Modifier.height(58.dp))
            }

            //删除，发送按钮
            Row(
                modifier = Modifier
                    .padding(bottom = 18.dp, end = 17.dp)
                    .align(Alignment.BottomEnd)
            ) {
                // The delete key is always shown and calls the resolved delete callback on each
                // tap.
                Box(
                    modifier = Modifier
                        .width(36.dp)
                        .height(25.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(Color(0xFF_3C4041))
                        .clickable {
                            onDeleteEmoji.invoke()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The tint is applied only when dynamicColorBleachWhiteColor is set; otherwise
                    // the icon keeps its own colours.
                    Image(
                        painter = painterResource(R.mipmap.icon_delete_emoji),
                        contentDescription = "删除",
                        colorFilter = if (dynamicColorBleachWhiteColor) ColorFilter.tint(Color.White) else null,
                        modifier = Modifier
                            .width(20.dp)
                            .height(14.dp)
                    )
                }

                // hasSendButton is true when the flag is set or when a send callback was given, so
                // passing onSend alone is enough to show this key.
                if (hasSendButton) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .width(49.dp)
                            .height(25.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(
                                Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFF_5EBF87),
                                        Color(0xFF_49A984)
                                    )
                                )
                            )
                            .clickable {
                                // With the flag set but no callback passed, onSendClick is null
                                // and tapping the key does nothing.
                                onSendClick?.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is fixed at 12.sp and does not follow fontSize.
                        Text(
                            text = "发送",
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
