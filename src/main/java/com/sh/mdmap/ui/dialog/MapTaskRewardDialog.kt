/*
 * Shows one task reward in a centred pop-up dialog as a fixed-size dark card, with the reward's
 * icon on top, its name below and a tinted panel listing category, amount and description. All
 * values are read from the nullable reward, so a null reward still draws the card, with the icon
 * URL built from null and the text fields mostly empty. Dismissal is passed straight to the
 * dialog's onDismissRequest.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.TaskReward

/**
 * Stateless apart from the remembered close flag; the caller decides when to show it and handles
 * onDismiss.
 */
@Composable
fun MapTaskRewardDialog(
    reward: TaskReward?,
    onDismiss: () -> Unit
) {
    // Remembered so it survives recomposition; it starts false and is passed to the dialog as
    // isActiveClose.
    val closeRequested = remember { mutableStateOf(false) }
    AnyPopDialog(
        isActiveClose = closeRequested.value,
        properties = AnyPopDialogProperties(
            popDirectionState = DirectionState.CENTER,
        ),
        onDismissRequest = onDismiss,
    ) {
        // Fixed 238dp width sets every inner width: the card's 12dp side padding leaves 214dp, and
        // the panel below takes another 12dp each side, leaving 190dp.
        Column(modifier = Modifier.width(238.dp)) {
            // Height is fixed at 292dp rather than wrapping content, so the rows below must fit
            // inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(292.dp)
                    .clip(RoundedCornerShape(27.dp))
                    .background(color303030)
                    .padding(horizontal = 12.dp)) {
                VerticalSpace(height = 39.dp)
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(color = Color.Black.copy(alpha = 0.3f))
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon goes through FileUrlUtil.joinUrl even when it is null, and it uses
                    // the same 3dp clip as its box so the corners line up with the translucent
                    // backdrop.
                    ShImage(
                        url = FileUrlUtil.joinUrl(
                            reward?.icon
                        ),
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(3.dp))
                    )
                }
                VerticalSpace(height = 16.dp)
                // A missing name gives an empty, centred line that still keeps its spacing.
                Text(
                    text = "${reward?.name ?: ""}",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                VerticalSpace(height = 17.dp)
                // Inner insets of 15dp and 11dp leave 190 − 26 = 164dp of text width inside this
                // fixed 92dp panel.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .height(92.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(Color.White.copy(alpha = 0.05f))
                        .padding(start = 15.dp, top = 12.dp, end = 11.dp)
                ) {
                    // The comparison with true is false for a null reward, a null category or an
                    // empty one, so the row and its 8dp spacer are both dropped.
                    if (reward?.category?.isNotEmpty() == true) {
                        Text(
                            text = "类型：${reward?.category}",
                            color = colorAEAEAE,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        VerticalSpace(height = 8.dp)
                    }
                    // Joins label, count and unit with no separator, for example a stockUnit of
                    // 数量, a count of 3 and a unitName of 个 give 数量：3个; only unitName falls back to
                    // empty.
                    Text(
                        text = "${reward?.stockUnit}：${reward?.count}${reward?.unitName ?: ""}",
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    VerticalSpace(height = 6.dp)
                    // Limited to two lines with an ellipsis, so a long description cannot push
                    // past the panel's fixed height.
                    Text(
                        text = "简介：${reward?.desc ?: ""}",
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

            }
        }
    }
}
