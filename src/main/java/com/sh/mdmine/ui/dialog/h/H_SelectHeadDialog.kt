/*
 * Shows a centered pop-up where the user picks one avatar from a grid and confirms it.
 * H_SelectHeadDialog keeps the pending pick in local Compose state, starting from selectHead.
 * Tapping a cell only changes that state, and the caller learns the choice only when the bottom
 * button fires onSelect. Closing through the icon or the dialog's own dismiss goes to
 * onDismissRequest and drops the pending pick. The caller controls visibility, since no callback
 * here hides the dialog.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil

@Composable
fun H_SelectHeadDialog(
    selectHead: String,
    avatars: List<String>,
    onSelect: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // remember has no key, so selected keeps the user's pick across recompositions and is not
    // reset if selectHead changes while the dialog stays composed; an empty or unmatched
    // selectHead leaves no cell outlined.
    var selected by remember { mutableStateOf(selectHead) }
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = { onDismissRequest() }
    ) {
        // The panel has a fixed size of 462×292 dp. The 34 dp header, the divider and the 40 dp
        // footer are fixed, so the grid's weight(1f) takes whatever height is left.
        Column(
            modifier = Modifier
                .size(462.dp, 292.dp)
                .background(color303030, RoundedCornerShape(7.dp))
                .border(1.dp, color474747, RoundedCornerShape(7.dp))
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(34.dp)) {
                Text(
                    text = "选择头像",
                    fontSize = 14.sp,
                    color = Color.White,
                    modifier = Modifier.padding(start = 18.dp).align(Alignment.CenterStart)
                )
                // The close icon calls the same callback as the dialog's outside dismiss and never
                // reports selected.
                ShIcon(
                    painter = painterResource(R.mipmap.icon_close),
                    modifier = Modifier.padding(end = 17.dp)
                        .size(12.dp)
                        .align(Alignment.CenterEnd)
                        .shSingleClickable(onClick = { onDismissRequest() })
                )
            }
            HorizontalDivider(
                color = color474747, modifier = Modifier.fillMaxWidth()
            )
            // Cell width works out to 462 dp minus 80 dp of horizontal padding minus four 14 dp
            // gaps, which leaves 326 dp, so each of the 5 columns is about 65.2 dp.
            // aspectRatio(1f) makes each cell square, and rows beyond the weighted height scroll.
            // Cells are matched to selected by string equality, so duplicate entries in avatars
            // would all show the white outline.
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(horizontal = 40.dp, vertical = 10.dp),
                content = {
                    items(avatars) { avatar ->
                        // Tapping an avatar marks it as the current selection
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f)
                                .border(
                                    1.dp,
                                    if (avatar == selected) Color.White else Color.Transparent,
                                    RoundedCornerShape(7.dp)
                                )
                                .shSingleClickable(onClick = { selected = avatar })
                        ) {
                            // The image is clipped to the same 7 dp corners as the cell border,
                            // and each avatar string goes through FileUrlUtil.joinUrl before it is
                            // handed to ShImage.
                            ShImage(
                                model = FileUrlUtil.joinUrl(avatar),
                                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
                            )
                        }
                    }
                }
            )
            Box(modifier = Modifier.fillMaxWidth().height(40.dp)) {
                // The confirm button passes the current selected to onSelect, which is still
                // selectHead if no cell was tapped; it does not close the dialog itself.
                HorizontalButton(
                    text = "保存", textSize = 12.sp,
                    modifier = Modifier.size(100.dp, 29.dp).align(Alignment.Center),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    cornerRadius = 14.dp,
                    onClick = {
                        onSelect(selected)
                    }
                )
            }
        }
    }
}
