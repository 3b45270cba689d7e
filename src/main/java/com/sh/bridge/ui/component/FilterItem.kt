/*
 * Sort and filter header entry: a clickable row with a white label and a down arrow that, once
 * tapped, shows a popup chosen by popupStyle. MENU lists filterItems by their text and reports the
 * picked FilterValue through onMenuClick; any other style shows a score-range picker and reports
 * the confirmed range through onScoreClick. The only state is the local expanded flag, which a tap
 * sets and each dismiss or selection clears before the callback runs.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.consts.PopupStyle
import com.sh.commondata.api.common.bean.FilterValue

/**
 * @Description 排序筛选的item
 */
@Composable
fun FilterItem(
    name: String,
    modifier: Modifier = Modifier,
    arrowSpacer: Dp = 4.dp,
    filterItems: Array<FilterValue>? = null,
    scoreValue: ClosedFloatingPointRange<Float>? = null,
    popupStyle: PopupStyle = PopupStyle.MENU,
    onMenuClick: ((FilterValue) -> Unit)? = null,
    onScoreClick: ((ClosedFloatingPointRange<Float>) -> Unit)? = null,
) {

    // Kept with remember so the popup stays open across recompositions; it is not saved across
    // configuration changes.
    var expanded by remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .clickable {
                expanded = true
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            color = Color.White,
            fontSize = 13.sp
        )
        Spacer(
            modifier = Modifier.width(arrowSpacer)
        )
        Image(
            painter = painterResource(R.mipmap.icon_filter_arrow_down),
            contentDescription = "下拉箭头",
        )

        if (expanded) {
            // Only PopupStyle.MENU picks the menu; every other style falls through to the score
            // popup.
            if (popupStyle == PopupStyle.MENU) {
                filterItems?.PopupMenu(
                    itemText = { it.text },
                    onDismiss = {
                        expanded = false
                    },
                    onClick = { _, item ->
                        expanded = false
                        onMenuClick?.invoke(item)
                    },
                )
            } else {
                // The selectable range is fixed at 0 to 10; a null scoreValue preselects that
                // whole range, so the picker opens at 0f..10f.
                PopupScoreRange(
                    scoreRangeValue = 0f..10f,
                    currentScoreValue = scoreValue ?: (0f..10f),
                    onDismiss = {
                        expanded = false
                    }, onConfirm = {
                        expanded = false
                        onScoreClick?.invoke(it)
                    }
                )
            }
        }
    }


}
