package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

// Stacks a formatted value above a small title in a centred column.
@Composable
private fun AccountInfoItem(
    modifier: Modifier = Modifier,
    title: String,
    value: Long
) {
    // The caller's modifier applies only to this column, so width or weight set by a parent sizes
    // the whole item while both texts stay centred.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the value goes through formatBigNumber; the title is shown as given.
        Text(
            text = formatBigNumber(value),
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 14.sp
        )

        VerticalSpace(8.dp)

        Text(
            text = title,
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 10.sp
        )
    }

}
