/*
 * Shows a bottom-anchored pop dialog for writing a comment, with an emoji-capable text field, a
 * button that switches between the keyboard and an emoji panel, and a publish button. Text edits
 * and accepted emoji insertions are reported through onValueChange, and publishing passes the
 * current text as a String to onPublish. A spacer below the controls follows the soft keyboard
 * height, while an animated height sizes the emoji panel, so switching between them keeps the
 * input row in place. Three flags share this state: showEmoji selects the panel, isEditing
 * requests focus, and isComposing keeps the panel area open while the keyboard comes up.
 */
package com.sh.mwcomment.ui.component

import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.emoji.deleteEmoji
import com.sh.baseui.emoji.inputEmoji
import com.sh.baseui.emoji.ui.EmojiBox
import com.sh.baseui.emoji.ui.EmojiEditText
import com.sh.baseui.emoji.ui.rememberEmojiEditTextState
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.keyboardHeightAsState
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color202425
import com.sh.bridge.ui.theme.color393C3D
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.CommonUtil
import com.sh.mwcomment.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

/**
 * The four trailing parameters default to the four earlier ones, so a caller that sets only
 * sendCommentEditable, saveCommentCache, sendClick and onClose gets them as editable,
 * onValueChange, onPublish and onDismiss; passing a trailing one directly overrides its
 * counterpart.
 */
@Composable
fun InputComment(
    modifier: Modifier = Modifier,
    hint: String = "我有话要说",
    sendCommentEditable: Editable = SpannableStringBuilder(""),
    saveCommentCache: (Editable) -> Unit,
    sendClick: (String) -> Unit,
    onClose: () -> Unit,
    // The names the caller uses above flow into the names used below through these defaults.
    editable: Editable = sendCommentEditable,
    onValueChange: (Editable) -> Unit = saveCommentCache,
    onPublish: (String) -> Unit = sendClick,
    onDismiss: () -> Unit = onClose,
) {
    // All state is remembered inside the content lambda, so it lasts as long as the dialog content
    // stays composed.
    AnyPopDialog(
        dialogProperties = AnyPopDialogProperties(
            direction = DirectionState.BOTTOM_LEFT
        ),
        dismissRequest = onDismiss,
        content = {
            var showEmoji by remember { mutableStateOf(false) }
            var isEditing by remember { mutableStateOf(true) }
            var isComposing by remember { mutableStateOf(false) }
            val emojiEditTextState = rememberEmojiEditTextState(
                text = editable,
            )
            val density = LocalDensity.current
            val navigationInsets = WindowInsets.navigationBars
            var keyboardHeight by remember { mutableStateOf(0.dp) }
            var targetKeyboardHeight by remember { mutableStateOf(0.dp) }
            val originKeyboardHeight = 237.dp
            val imeBottomPx by keyboardHeightAsState()
            var lastImeVisible by remember { mutableStateOf<Boolean?>(null) }
            LaunchedEffect(imeBottomPx) {
                // While the keyboard is hidden, the reported bottom inset still covers the
                // navigation bar, so the keyboard counts as shown only when the IME bottom exceeds
                // the bar height.
                val navigationBarHeightPx = navigationInsets.getBottom(density)
                val isShowKeyboard = imeBottomPx > navigationBarHeightPx
                if (isShowKeyboard) {
                    val currKeyboardHeightDp = with(density) { imeBottomPx.toDp() }
                    val navigationBarHeightDp = with(density) { navigationBarHeightPx.toDp() }
                    Log.d("TAG", "imeBottomDp=${currKeyboardHeightDp}")
                    Log.d("TAG", "navBarHeight=${navigationBarHeightDp}")
                    // The bar height is subtracted because the Column below already applies
                    // navigationBarsPadding; for example, a 300dp IME bottom with a 48dp bar gives
                    // a 252dp spacer, and coerceAtLeast stops it going negative.
                    keyboardHeight = (currKeyboardHeightDp - navigationBarHeightDp).coerceAtLeast(0.dp)
                    targetKeyboardHeight = keyboardHeight
                    Log.d("TAG", "keyboardHeight=${keyboardHeight}")
                } else if (lastImeVisible == true) {
                    // keyboardHeight keeps the last measured value; only the target drops to zero,
                    // and only when the previous run saw the keyboard visible, so the null first
                    // state leaves the initial zero alone.
                    targetKeyboardHeight = 0.dp
                }
                // Stored after the branch so the next inset change compares against this run's
                // visibility.
                lastImeVisible = isShowKeyboard
            }

            LaunchedEffect(isComposing) {
                // isComposing bridges the switch from the emoji panel back to the keyboard by
                // keeping the panel height reserved until the keyboard is tall enough.
                if (isComposing) {
                    // In landscape the flag is cleared at once, so the reserved area collapses
                    // without waiting.
                    if (CommonUtil.isLandscape) {
                        isComposing = false
                    } else {
                        // 等待键盘占位高度达到表情面板高度，最多等待 300ms
                        withTimeoutOrNull(300.milliseconds) {
                            // Resumes as soon as the keyboard spacer reaches the 237dp panel
                            // height; a keyboard that is shorter never satisfies this, so only the
                            // timeout ends the wait.
                            snapshotFlow { targetKeyboardHeight }
                                .first { it >= originKeyboardHeight }
                        }
                        // Clearing the flag restarts the height effect below, which then animates
                        // the panel area down to zero.
                        isComposing = false
                    }
                }
            }

            val currHeight = remember { Animatable(0.dp, Dp.VectorConverter) }

            LaunchedEffect(showEmoji, isComposing) {
                // The panel area targets 237dp while the panel is shown or held by isComposing,
                // and 0dp otherwise.
                val target = if (showEmoji || isComposing) originKeyboardHeight else 0.dp
                // Because this effect is keyed on both flags, every toggle cancels a running
                // animation and starts again from the current animated value.
                if (target > currHeight.value) {
                    // 面板展开时直接跳到目标高度
                    currHeight.snapTo(target)
                } else {
                    // 面板收起时动画过渡
                    currHeight.animateTo(
                        targetValue = target,
                        animationSpec = tween(durationMillis = 200)
                    )
                }
            }

            Column(
                modifier = Modifier.then(
                    if (CommonUtil.isLandscape) {
                        // In landscape the dialog is a fixed 375dp wide instead of spanning the
                        // screen.
                        Modifier.width(375.dp)
                    } else {
                        Modifier.fillMaxWidth()
                    }
                ).background(color = color202425)
                    .then(modifier)
                    .displayCutoutPadding()
                    .navigationBarsPadding()
                    ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(thickness = 1.dp, color = color393C3D)
                VerticalSpace(15.dp)
                // Rounded, translucent white backdrop for the text field, at least 78dp tall.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 78.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(color = Color.White.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // This local modifier shadows the function's modifier parameter, which is
                    // applied to the outer Column instead.
                    val modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 78.dp)
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                    // focus follows isEditing, so opening the emoji panel, which clears isEditing,
                    // takes focus from the field, and the onClick below gives it back.
                    EmojiEditText(
                        state = emojiEditTextState,
                        modifier = modifier,
                        hint = hint,
                        hintTextColor = Color.White,
                        textColor = color777777,
                        fontSize = 12.sp,
                        lineSpace = 10.sp,
                        maxLines = 10,
                        maxEmojiCount = 500,
                        onBeyondMaxEmoji = {
                            postEventValue("Base.ShowToast", ToastData.Info("最多可输入${it}字"))
                        },
                        focus = isEditing,
                        onValueChange = {
                            onValueChange.invoke(it)
                        },
                        onClick = {
                            Log.d("TAG", "onClick======")
                            isEditing = true
                            if (showEmoji) {
                                // Tapping the field while the panel is open switches to the
                                // keyboard, and isComposing holds the panel height until the
                                // keyboard fills it.
                                showEmoji = false
                                isComposing = true
                            }
                        }
                    )
                }
                VerticalSpace(17.dp)
                Row(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon shows the keyboard glyph while the panel is open and the emoji
                    // glyph otherwise, matching what a tap will switch to.
                    ShIcon(
                        icon = painterResource(
                            id = if (showEmoji) R.mipmap.comment_icon_keyboard else R.mipmap.comment_icon_publish_emoji
                        ),
                        modifier = Modifier.size(22.dp).shSingleClickable{
                            // Opening the panel drops focus and clears isComposing, which cancels
                            // any wait still running in the isComposing effect.
                            if (showEmoji.not()) {
                                isEditing = false
                                showEmoji = true
                                isComposing = false
                            } else {
                                // Closing the panel mirrors a tap on the field: focus returns and
                                // isComposing keeps the 237dp area until the keyboard height
                                // arrives.
                                isEditing = true
                                showEmoji = false
                                isComposing = true
                            }
                        }
                    )
                    FullScreenHorizontalSpace()
                    // Publishing does not close the dialog; it only hands the editor text,
                    // converted with toString, to onPublish.
                    HorizontalGradientButton(
                        text = "发布",
                        modifier = Modifier.size(70.dp, 24.dp),
                        gradientStartColor = commonBtnStart,
                        gradientEndColor = commonBtnEnd,
                        textColor = Color.White,
                        textSize = 14.sp,
                        radius = 12.dp,
                        onClick = {
                            onPublish.invoke(emojiEditTextState.text.toString())
                        }
                    )
                }
                // The area takes the larger of the animated panel height and the keyboard spacer;
                // for example, while composing the panel holds 237dp until a 260dp keyboard takes
                // over, and with both hidden it shrinks to 0.
                val heightModifier = Modifier.fillMaxWidth()
                    .height(maxOf(currHeight.value, targetKeyboardHeight))
                Box(
                    modifier = heightModifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The panel also stays composed while isComposing is set, so it remains
                    // visible until the wait above ends.
                    if (showEmoji || isComposing) {
                        EmojiBox(
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .fillMaxWidth()
                                .height(currHeight.value),
                            onClick = {
                                emojiEditTextState.text = deleteEmoji(emojiEditTextState.text)
                            },
                            onEmojiSelected = { emoji, emojiSpan ->
                                val inputEmoji =
                                    inputEmoji(emojiEditTextState.text, emoji, emojiSpan)
                                if (inputEmoji.length > 500) {
                                    // The limit is checked on the text as it would be after
                                    // insertion, the same 500 used for maxEmojiCount; an over-long
                                    // result is discarded and the text stays unchanged.
                                    postEventValue("Base.ShowToast", ToastData.Info("最多可输入500字"))
                                } else {
                                    // Accepted text is written to the editor state and reported
                                    // through onValueChange, so the caller's copy matches what is
                                    // shown.
                                    emojiEditTextState.text = inputEmoji
                                    onValueChange.invoke(inputEmoji)
                                }
                            }
                        )
                    }
                }
            }
        }
    )
}
