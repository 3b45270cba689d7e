/*
 * Builds a centered confirm/cancel dialog in Compose. The String overload wraps its texts as
 * AnnotatedString and forwards them to the AnnotatedString overload. That overload hosts a card
 * inside AnyPopDialog and picks the card width and button row by CommonUtil.isLandscape().
 * Landscape uses H_DialogBottomButton, a centered pair of fixed-size stroked and filled buttons,
 * while portrait uses DialogBottomButton, a full-width row of text cells under a divider. Each
 * button row draws a button only when its text is non-null and non-empty, and draws a gap or
 * divider between them only when both are shown.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.utils.CommonUtil

/**
 * Plain-text entry point; the callbacks and flags are passed through unchanged, and only the title
 * and message texts are converted.
 */
@Composable
fun CommonDialog(
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    cancelText: String? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    buttonCorner: Dp = 7.dp,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    content: String? = message,
    onDismiss: () -> Unit
) {
    // Shadows the message parameter with content, whose default is message. The shown text is
    // therefore message unless content is passed, in which case content wins, even when it is
    // null.
    val message = content
    // Each non-null string is appended into a single-span AnnotatedString, and null stays null, so
    // the other overload can still tell a missing title or message apart from an empty one.
    CommonDialog(
        title = title?.let { buildAnnotatedString { append(it) } },
        message = message?.let { buildAnnotatedString { append(it) } },
        confirmText = confirmText,
        cancelText = cancelText,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        buttonCorner = buttonCorner,
        onConfirm = onConfirm,
        onCancel = onCancel,
        onDismiss = onDismiss
    )
}

/**
 * onDismiss is handed to AnyPopDialog together with the two dismiss flags, while onConfirm and
 * onCancel go only to the button row.
 */
@Composable
fun CommonDialog(
    title: AnnotatedString? = null,
    message: AnnotatedString? = null,
    confirmText: String? = null,
    cancelText: String? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    buttonCorner: Dp = 7.dp,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            direction = DirectionState.CENTER
        ),
        onDismiss = { onDismiss() }
    ) {
        // Landscape uses a fixed 262dp card, and portrait fills the width minus 33dp on each side.
        // Both clip to 7dp corners, so the portrait button strip is cut to the card's rounded
        // outline, and IntrinsicSize.Max sizes the column to its content's maximum intrinsic
        // height.
        Column(
            modifier = if (CommonUtil.isLandscape()) Modifier
                .width(262.dp)
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(
                    ZjmsPlatformTheme.colors.cardBackground,
                    RoundedCornerShape(7.dp)
                )
            else Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(
                    ZjmsPlatformTheme.colors.cardBackground,
                    RoundedCornerShape(7.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // There are three title cases. An empty title gives only 30dp of space. A null title
            // gives 22dp plus 20dp, which is 42dp of blank space with no text. A non-empty title
            // is drawn between those two spacers.
            if (title?.isEmpty() == true) {
                VerticalSpace(30.dp)
            } else {
                VerticalSpace(22.dp)
                if (title != null)
                    Text(
                        text = title,
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 18.sp,
                    )
                VerticalSpace(20.dp)
            }

            // The message is centered in the card width less 30dp on each side. Without a message,
            // only the 30dp spacer below separates the title area from the buttons.
            if (message != null)
                Text(
                    text = message,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(start = 30.dp, end = 30.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            VerticalSpace(30.dp)
            //横屏布局
            if (CommonUtil.isLandscape() == true) {
                // Only the landscape row takes buttonCorner. The portrait row has no corner
                // parameter, and its disableConfirm stays at the default false, so the confirm
                // cell is never disabled from this dialog.
                H_DialogBottomButton(
                    confirmText = confirmText,
                    cancelText = cancelText,
                    onConfirm = onConfirm,
                    onCancel = onCancel,
                    corner = buttonCorner,
                )
            } else DialogBottomButton(
                confirmText = confirmText,
                cancelText = cancelText,
                onConfirm = onConfirm,
                onCancel = onCancel,
            )
        }
    }
}

/**
 * Both buttons are 100 by 29dp and share one corner radius; the Row wraps its content and the
 * outer Column centers it horizontally.
 */
@Composable
fun H_DialogBottomButton(
    confirmText: String? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    corner: Dp = 7.dp,
) = Column(
    modifier = Modifier.fillMaxWidth(),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Cancel is an outlined button whose border uses the same color at start and end.
        if (!cancelText.isNullOrEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                StrokeButton(
                    modifier = Modifier.size(100.dp, 29.dp),
                    text = cancelText,
                    textSize = 12.sp,
                    borderColorStart = color49A972,
                    borderColorEnd = color49A972,
                    borderWidth = 1.dp,
                    borderShape = corner,
                    onClick = onCancel
                )
            }
        }
        // The 27dp gap appears only when both buttons are shown; with just one, that button sits
        // alone in the center.
        if (!confirmText.isNullOrEmpty() && !cancelText.isNullOrEmpty()) {
            HorizontalSpace(27.dp)
        }
        if (!confirmText.isNullOrEmpty()) {
            HorizontalButton(
                text = confirmText,
                modifier = Modifier.size(100.dp, 29.dp),
                btnColorStart = commonBtnStart,
                btnColorEnd = commonBtnEnd,
                textColor = Color.White,
                textSize = 12.sp,
                btnShape = corner,
                onClick = onConfirm
            )
        }
    }
    // This bottom margin is added even when neither text is set, leaving an empty row above it.
    VerticalSpace(27.dp)
}

/**
 * Each shown cell takes weight 1f of the 48dp row, so two cells split the width evenly and a
 * single cell fills it.
 */
@Composable
fun DialogBottomButton(
    confirmText: String? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    disableConfirm: Boolean = false
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(
            ZjmsPlatformTheme.colors.cardBackground,
            RoundedCornerShape(bottomEnd = 7.dp, bottomStart = 7.dp)
        ),
    horizontalAlignment = Alignment.Start
) {
    // The top divider separates the strip from the message and is drawn even when no buttons are
    // shown.
    HorizontalDivider(color = ZjmsPlatformTheme.colors.line)
    Row(
        modifier = Modifier.height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (!cancelText.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .shSingleClickable(onClick = onCancel),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = cancelText,
                    color = ZjmsPlatformTheme.colors.textHint,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // A vertical line separates the cells only when both exist.
        if (!confirmText.isNullOrEmpty() && !cancelText.isNullOrEmpty()) VerticalDivider(
            color = ZjmsPlatformTheme.colors.line
        )
        // disableConfirm is passed to shSingleClickable and also switches the label to the hint
        // color, so a disabled confirm label is drawn in the same color as the cancel label.
        if (!confirmText.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .shSingleClickable(disable = disableConfirm, onClick = onConfirm),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = confirmText,
                    color = if (disableConfirm) ZjmsPlatformTheme.colors.textHint else color49A984,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
