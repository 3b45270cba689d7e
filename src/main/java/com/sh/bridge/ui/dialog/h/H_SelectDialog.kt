/*
 * Shows a centered pop-up where the user picks one element of a generic list on a text wheel and
 * confirms it. Each element is turned into its label by valueMapping. The wheel reports the index
 * it settles on, which is kept in remembered state. The confirm label passes that element to
 * onConfirm, while the cancel label calls onDismissRequest, which is also handed to AnyPopDialog.
 * Nothing is drawn for an empty list.
 */
package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.sh.baseui.wheelpicker.WheelPickerDefaults
import com.sh.baseui.wheelpicker.WheelTextPicker
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984

/**
 * TextWheel选择弹窗
 * valueMapping 映射到字符串
 */
@Composable
fun <T> H_SelectDialog(
    title: String,
    items: List<T>,
    contentHeight: Dp = 111.dp,
    rowCount:Int = 3,
    cancelText: String = "取消",
    confirmText: String = "确定",
    fontColor: Color = ZjmsPlatformTheme.colors.text1Color,
    fontSize: TextUnit = 16.sp,
    valueMapping: (T) -> String,
    onDismissRequest: () -> Unit,
    onConfirm: (T) -> Unit
) {
    // Guards the items[0] read below, which would throw on an empty list. With no items nothing is
    // shown and no callback fires, so the caller must handle that case itself.
    if (items.isNotEmpty()) {
        // Starts at the first element to match the wheel's startIndex = 0, so confirming without
        // scrolling delivers items[0]. Only onScrollFinished changes this value, and it is kept
        // across recompositions.
        var selectedItem by remember {
            mutableStateOf(items[0])
        }
        AnyPopDialog(
            onDismissRequest = onDismissRequest,
            dialogProperties = AnyPopDialogProperties(
                direction = DirectionState.CENTER,
            )
        ) {
            // A fixed 350x260 dp transparent frame. The card is pinned to its bottom edge by
            // BottomStart alignment. By default the card is 60 dp of header plus 111 dp of
            // contentHeight, or 171 dp, if the wheel takes the height it is given. That leaves
            // about 89 dp of clear space above the card.
            Surface(
                modifier = Modifier
                    .width(350.dp)
                    .height(260.dp),
                color = Color.Transparent
            ) {
                // BoxWithConstraints exposes maxWidth, here the 350 dp frame width, which is used
                // as the wheel's width below.
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Only the top corners are rounded, at 13 dp; the bottom corners stay square.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
                            .background(ZjmsPlatformTheme.colors.cardBackground),
                    ) {
                        // The 60 dp header has 40 dp of padding on each side. The cancel and
                        // confirm labels keep their natural width, and the title fills the width
                        // left between them through weight(1f), centered.
                        Row(modifier = Modifier.fillMaxWidth().height(60.dp), verticalAlignment = Alignment.CenterVertically) {
                            HorizontalSpace(40.dp)
                            Text(
                                text = cancelText,
                                modifier = Modifier.shSingleClickable(onClick = { onDismissRequest() }),
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 18.sp,
                            )
                            Text(
                                text = title,
                                modifier = Modifier.weight(1f),
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 18.sp,
                                textAlign = TextAlign.Center,
                            )
                            // Reads selectedItem at click time, so it delivers the element the
                            // wheel last settled on. This click does not call onDismissRequest, so
                            // closing after confirming is up to onConfirm.
                            Text(
                                text = confirmText,
                                modifier = Modifier.shSingleClickable(onClick = { onConfirm(selectedItem) }),
                                color = color49A984,
                                fontSize = 18.sp,
                            )
                            HorizontalSpace(40.dp)
                        }
                        // The selector band is drawn as a 10% white overlay with square corners
                        // and no border. onScrollFinished maps the settled index back to
                        // items[index] and returns that same index to the picker.
                        WheelTextPicker(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            startIndex = 0,
                            size = DpSize(this@BoxWithConstraints.maxWidth, contentHeight),
                        texts = items, textSpanMap = valueMapping, rowCount = rowCount,
                        style = TextStyle.Default.copy(fontSize = fontSize, fontWeight = FontWeight.Medium),
                            color = fontColor,
                            selectorProperties = WheelPickerDefaults.selectorProperties(
                                enabled = true,
                                shape = RoundedCornerShape(0.dp),
                                color = Color.White.copy(alpha = .1f),
                                border = BorderStroke(0.dp, Color.Transparent),
                            ),
                        onScrollFinished = { index ->
                            selectedItem = items[index]
                            index
                        })
                    }
                }
            }
        }
    }
}
