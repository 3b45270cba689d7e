/*
 * Shows a picker dialog anchored to the bottom of the screen for choosing one value from a list.
 * SelectDialog wraps AnyPopDialog around a sheet with rounded top corners. The sheet holds a
 * cancel/title/confirm row above a WheelTextPicker, which shows each item through valueMapping.
 * When a scroll finishes, the picker writes the item into a remembered state. The confirm text
 * reads that state when tapped, so selectItem is the only thing the two share. Cancel calls the
 * same onDismissRequest that is passed to AnyPopDialog, while confirm calls only onConfirm, so
 * closing the dialog after a confirm is up to the caller.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.wheelpicker.WheelPickerDefaults
import com.sh.baseui.wheelpicker.WheelTextPicker
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984

/**
 * Bottom dialog with a cancel/title/confirm bar and a wheel picker over [items].
 * Shows nothing when [items] is empty.
 */
@Composable
fun <T> SelectDialog(
    title: String,
    items: List<T>,
    contentHeight: Dp = 111.dp,
    rowCount: Int = 3,
    cancelText: String = "取消",
    confirmText: String = "确定",
    fontColor: Color = ZjmsPlatformTheme.colors.text1Color,
    fontSize: TextUnit = 16.sp,
    valueMapping: (T) -> String,
    onDismissRequest: () -> Unit,
    onConfirm: (T) -> Unit
) {
    // This returns before any remember call, so items[0] below is never read from an empty list.
    if (items.isEmpty()) {
        return
    }
    // The selection starts at items[0] and changes only in onScrollFinished, so tapping confirm
    // before any scroll has finished passes items[0].
    var selectItem = remember { mutableStateOf(items[0]) }
    AnyPopDialog(
        popProperties = AnyPopDialogProperties(
            direction = DirectionState.BOTTOM,
        ),
        onDismissRequest = onDismissRequest,
        dialogContent = {
            Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                // BoxWithConstraints supplies maxWidth, which becomes the picker's width.
                // BottomStart alignment pins the sheet to the bottom of the full-size surface.
                BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                            .background(ZjmsPlatformTheme.colors.cardBackground),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        //顶部操作栏
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The 40.dp spacers at both ends keep cancel and confirm inset by the
                            // same amount.
                            HorizontalSpace(width = 40.dp)
                            Text(
                                text = cancelText,
                                modifier = Modifier.shSingleClickable(
                                    onSingleClick = onDismissRequest
                                ),
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 18.sp
                            )
                            // With weight(1f), the title takes all the width left between cancel
                            // and confirm, and its text is centred in that space.
                            Text(
                                text = title,
                                modifier = Modifier.weight(1f),
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 18.sp,
                                textAlign = TextAlign.Center,
                            )

                            // The click lambda is cached per onConfirm instance. It captures the
                            // State holder rather than its current value, so each tap still reads
                            // the latest selection.
                            Text(
                                text = confirmText,
                                modifier = Modifier.shSingleClickable(onSingleClick = remember(onConfirm) {
                                    {
                                        onConfirm(selectItem.value)
                                    }
                                }),
                                color = color49A984,
                                fontSize = 18.sp
                            )
                            HorizontalSpace(40.dp)
                        }
                        // The picker gets its width from the surrounding constraints and its
                        // height from contentHeight. rowCount sets how many rows it shows, and
                        // items are shown as strings only through valueMapping.
                        WheelTextPicker(
                            itemCount = rowCount,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            size = DpSize(this@BoxWithConstraints.maxWidth, contentHeight),
                            texts = items,
                            textStyle = TextStyle.Default.copy(fontSize = fontSize, fontWeight = FontWeight.Medium),
                            textColor = fontColor,
                            valueMapping = valueMapping,
                            selectorProperties = WheelPickerDefaults.selectorProperties(
                                enabled = true,
                                shape = RoundedCornerShape(0.dp),
                                color = Color.White.copy(alpha = 0.1f),
                                border = BorderStroke(0.dp, Color.Transparent)
                            ),
                            onScrollFinished = remember(items) {
                                { index: Int ->
                                    selectItem.value = items[index]
                                    // The callback is re-created only when the items list changes,
                                    // so the index it receives always refers to the current list.
                                    // It stores the item at that index and returns the index
                                    // unchanged.
                                    index
                                }
                            },
                        )
                    }
                }
            }
        }
    )
}
