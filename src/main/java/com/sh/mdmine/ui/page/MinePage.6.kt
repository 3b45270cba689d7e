package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.colorFEE32C
import com.sh.mdmine.R

/**
 * One row: an 11dp icon, a 4dp gap, then the text at 12sp in colorFEE32C.
 */
@Composable
private fun VipEquityItem(text: String) {
    // Vertical centring keeps the small icon level with the text line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShIcon(
            painter = painterResource(id = R.mipmap.mine_icon_main_vip_equity),
            modifier = Modifier.size(11.dp),
        )
        HorizontalSpace(width = 4.dp)
        Text(text = text, color = colorFEE32C, fontSize = 12.sp)
    }
}

@Preview
@Composable
private fun PreviewVipBox() {
    // The trailing lambda is left empty, so the preview adds nothing through it.
    Vip {

    }
}
