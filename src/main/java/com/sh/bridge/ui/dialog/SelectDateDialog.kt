/*
 * Shows a bottom-anchored date picker dialog with a header row of cancel, title and confirm, a
 * divider, and a wheel date picker. The picked date is kept only as a "yyyy-MM-dd" string in
 * remembered state. It starts from startDate, is overwritten by every wheel change, and is handed
 * to onConfirm when the confirm text is tapped. Neither button closes the dialog itself, so
 * callers decide when to stop showing it.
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color39303A
import com.sh.bridge.ui.theme.color49A984
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.ranges.IntRange

@Composable
fun SelectDateDialog(
    title: String,
    yearsRange: IntRange = (1900..2200),
    startDate: LocalDate = LocalDate.now(),
    minDate: LocalDate = LocalDate.MIN,
    maxDate: LocalDate = LocalDate.MAX,
    onDismissRequest: () -> Unit,
    onConfirm: (currentValue: String) -> Unit
) {
    // Seeded from startDate, so confirming without scrolling returns startDate formatted; month 7
    // and day 5 become "07" and "05". remember has no key, so a later startDate passed on
    // recomposition does not reset this value.
    val pickTime = remember {
        mutableStateOf(startDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            direction = DirectionState.BOTTOM,
        ),
        onDismissRequest = onDismissRequest
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            BoxWithConstraints(
                Modifier.fillMaxSize(),
                Alignment.BottomStart,
                false
            ) {
                // Only the top corners are rounded because the sheet sits flush against the bottom
                // edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                        .background(ZjmsPlatformTheme.colors.cardBackground),
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        HorizontalSpace(40.dp)
                        Text(
                            text = "取消",
                            modifier = Modifier.shSingleClickable {
                                onDismissRequest.invoke()
                            },
                            color = ZjmsPlatformTheme.colors.text3Color,
                            fontSize = 18.sp
                        )
                        // weight(1f) lets the title take all width left between the two buttons,
                        // and TextAlign.Center centres it in that space.
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f),
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = "确定",
                            modifier = Modifier.shSingleClickable {
                                // Sends the latest string from pickTime rather than a LocalDate,
                                // so callers must parse it if they need a date.
                                onConfirm.invoke(pickTime.value)
                            },
                            color = color49A984,
                            fontSize = 18.sp
                        )
                        HorizontalSpace(40.dp)
                    }
                    HorizontalDivider(
                        color = color39303A,
                        thickness = 1.dp
                    )
                    // Draws the selected-row highlight as a flat, borderless, faintly white band.
                    val selectorProperties = WheelPickerDefaults.selectorProperties(
                        enabled = true,
                        shape = RoundedCornerShape(0.dp),
                        color = Color.White.copy(alpha = 0.1f),
                        border = BorderStroke(0.dp, Color.Transparent)
                    )
                    // The min and max dates and yearsRange go straight to the picker, so any limit
                    // on what can be picked comes from it. Width matches the available width, with
                    // a fixed 264.dp height and 7 visible rows.
                    WheelDatePicker(
                        Modifier.align(Alignment.CenterHorizontally),
                        startDate = startDate,
                        minDate = minDate,
                        maxDate = maxDate,
                        yearsRange = yearsRange,
                        size = DpSize(this@BoxWithConstraints.maxWidth, 264.dp),
                        rowCount = 7,
                        textStyle = TextStyle.Default.copy(
                            fontSize = 16.sp
                        ),
                        textColor = ZjmsPlatformTheme.colors.text1Color,
                        selectorProperties = selectorProperties
                    ) {
                        pickTime.value = it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    }
                }
            }
        }
    }
}
