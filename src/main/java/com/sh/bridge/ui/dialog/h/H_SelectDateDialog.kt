/*
 * Shows a centered pop-up dialog with a title bar and a wheel date picker, and reports the chosen
 * date as a "yyyy-MM-dd" string. The selected date is kept in a remembered string state that
 * starts from startDate. Each snap of the wheel overwrites that state, and the confirm text passes
 * its current value to onConfirm. Cancel and outside dismissal both go through onDismissRequest.
 * The picker gets whatever height is left of the fixed 260dp surface after the 60dp action row and
 * the 1dp divider.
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.wheelpicker.WheelDatePicker
import com.sh.baseui.wheelpicker.WheelPickerDefaults
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color39303A
import com.sh.bridge.ui.theme.color49A984

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlin.ranges.IntRange

/**
 * The title is centred between the two action texts. yearsRange, minDate and maxDate are forwarded
 * unchanged to WheelDatePicker, so how they limit the wheel is decided there. Confirming only
 * calls onConfirm and does not close the dialog, so the caller must dismiss it if that is wanted.
 */
@Composable
fun H_SelectDateDialog(
    title: String,
    yearsRange: IntRange = 1900..2200,
    startDate: LocalDate = LocalDate.now(),
    minDate: LocalDate = LocalDate.MIN,
    maxDate: LocalDate = LocalDate.MAX,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember has no key, so a later change to startDate while the dialog stays composed does not
    // reset the state. If the user confirms without scrolling, the formatted startDate is
    // returned. The pattern zero-pads month and day, so month 3 becomes "03".
    var date by remember { mutableStateOf(startDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))) }
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = onDismissRequest
    ) {
        Surface(
            modifier = Modifier
                .width(350.dp)
                .height(260.dp),
            color = Color.Transparent
        ) {
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomStart
            ) {
                // maxHeight here is the Surface's 260dp, so the picker gets 260 - 60 - 1 = 199dp.
                // The 60 and the 1 must track the action row height and the divider thickness
                // below.
                val pickerHeight = maxHeight - 60.dp - 1.dp
                // Only the top corners are rounded (13dp). The bottom stays square. The column is
                // 60 + 1 + 199 = 260dp tall, so it fills the box.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                topStart = 13.dp,
                                topEnd = 13.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .background(ZjmsPlatformTheme.colors.cardBackground)
                ) {
                    // 顶部操作栏
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalSpace(width = 40.dp)
                        // Cancel calls onDismissRequest directly and discards any date picked so
                        // far.
                        Text(
                            modifier = Modifier.shSingleClickable(onClick = { onDismissRequest() }),
                            text = "取消",
                            color = ZjmsPlatformTheme.colors.text3Color,
                            fontSize = 18.sp
                        )
                        Text(
                            modifier = Modifier.weight(1f),
                            text = title,
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                        // Sends the last snapped string as it is, with no further range check in
                        // this function.
                        Text(
                            text = "确定",
                            modifier = Modifier.shSingleClickable(onClick = { onConfirm(date) }),
                            color = color49A984,
                            fontSize = 18.sp
                        )
                        HorizontalSpace(width = 40.dp)
                    }
                    // Its 1dp thickness is the 1dp subtracted in pickerHeight. Changing one
                    // without the other leaves the picker too tall or too short.
                    HorizontalDivider(thickness = 1.dp, color = color39303A)
                    // The width is taken from BoxWithConstraints' maxWidth, so the picker spans
                    // the full 350dp. onSnappedDate reformats each snapped LocalDate with the same
                    // pattern as the initial value, which keeps the string shape stable for
                    // onConfirm.
                    WheelDatePicker(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        startDate = startDate,
                        minDate = minDate,
                        maxDate = maxDate,
                        yearsRange = yearsRange,
                        size = DpSize(this@BoxWithConstraints.maxWidth, pickerHeight),
                        rowCount = 7,
                        textStyle = TextStyle.Default.copy(fontSize = 16.sp),
                        textColor = ZjmsPlatformTheme.colors.text1Color,
                        selectorProperties = WheelPickerDefaults.selectorProperties(
                            enabled = true,
                            shape = RoundedCornerShape(0.dp),
                            color = Color.White.copy(alpha = 0.1f),
                            border = BorderStroke(0.dp, Color.Transparent)
                        ),
                        onSnappedDate = {
                            date = it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        }
                    )
                }
            }
        }
    }
}
