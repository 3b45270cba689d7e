package com.sh.mdcommunity.ui.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.emoji.Emoji
import com.sh.baseui.emoji.EmojiImageSpan
import com.sh.baseui.emoji.ui.EmojiBox
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777
import com.sh.mdcommunity.R
import com.sh.mutimedia.ktx.navigateImageSelector

// Bottom toolbar of the publish page: formatting icons, the emoji toggle and the
// sliding emoji panel.
@Composable
private fun BottomButton(
    navHostController: NavHostController,
    action: PublishAction, bold: Boolean, quote: Boolean, editorHasFocus: Boolean,
    onBoldSelectChange: (Boolean) -> Unit, onQuoteChange: (Boolean) -> Unit,
    showEmoji: Boolean = false, onShowEmoji: (Boolean) -> Unit = {},
    onDeleteEmoji: () -> Unit,
    onInputEmoji: (Emoji, EmojiImageSpan) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The panel height animates between 0 and 237dp while AnimatedVisibility slides it. On close,
    // the box shrinks to 0 as it slides out, so the toolbar settles back down instead of leaving a
    // gap.
    val boxHeight by animateDpAsState(targetValue = if (showEmoji) 237.dp else 0.dp, label = "")
    Column {
        // imePadding keeps this toolbar row above the soft keyboard while it is open.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .imePadding()
        ) {
            HorizontalSpace(12.dp)
            // The image, quote and bold controls exist only for article publishing. The emoji
            // toggle below is shown for every action.
            if (action == PublishAction.Article) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_ic_publish_select_img),
                    modifier = Modifier
                        .size(17.dp)
                        .shSingleClickable(enabled = !editorHasFocus) {
                            // The keyboard is hidden before navigating so it does not stay open
                            // over the image selector. This icon reacts only while the editor has
                            // no focus.
                            keyboardController?.hide()
                            navHostController.navigateImageSelector(1, 10001)
                        },
                    tint = if (editorHasFocus) Color.Unspecified else color777777
                )

                HorizontalSpace(12.dp)
                // Quote and bold toggle only while the editor has focus. Each click sends the
                // negated current flag to the caller, which owns the state.
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_icon_publish_title_normal),
                    modifier = Modifier
                        .size(17.dp)
                        .clickable(enabled = editorHasFocus) { onQuoteChange(!quote) },
                    tint = when {
                        // Focused and active shows the accent colour, focused and inactive keeps
                        // the icon's own colour, and unfocused is always grey.
                        editorHasFocus -> {
                            if (quote) color49A984 else Color.Unspecified
                        }

                        else -> color777777
                    },
                )

                HorizontalSpace(12.dp)
                ShIcon(
                    painter = painterResource(
                        id = R.mipmap.community_icon_publish_bold_normal,
                    ),
                    modifier = Modifier
                        .size(17.dp)
                        .clickable(enabled = editorHasFocus) { onBoldSelectChange(!bold) },
                    tint = when {
                        editorHasFocus -> {
                            if (bold) color49A984 else Color.Unspecified
                        }

                        else -> color777777
                    },
                )

                HorizontalSpace(12.dp)
            }

            // While the panel is open this icon shows a keyboard and tapping it asks to close the
            // panel.
            ShIcon(
                painter = painterResource(
                    id = if (showEmoji) R.mipmap.community_ic_keyboard else R.mipmap.community_ic_publish_emoji,
                ),
                modifier = Modifier
                    .size(17.dp)
                    .shSingleClickable(enabled = !editorHasFocus) { onShowEmoji(!showEmoji) },
                tint = if (editorHasFocus) Color.Unspecified else color777777,
            )
        }
        // Offsets of `it` are the content's full height, so the panel enters from and exits past
        // its own bottom edge in 200ms.
        AnimatedVisibility(
            visible = showEmoji,
            enter = slideInVertically(initialOffsetY = { it }, animationSpec = tween(200)),
            exit = slideOutVertically(targetOffsetY = { it }, animationSpec = tween(200))
        ) {
            EmojiBox(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(boxHeight)
                    .padding(horizontal = 10.dp),
                fontSize = 13.sp,
                onDelete = {
                    onDeleteEmoji()
                },
                onInputEmoji = { emoji, emojiImageSpan ->
                    onInputEmoji(emoji, emojiImageSpan)
                }
            )
        }
    }
}
