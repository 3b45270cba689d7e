/*
 * Draws one entry of the test map hall list. The caller builds one instance holding the list, the
 * navigation controller, the entry point and the view model, then calls it with an index for each
 * item. A tap on the whole row runs the handler from testMapHallItemClick. The reserve button runs
 * the handler from testMapHallReserveClick, which also gets the view model and the item's index.
 * The item's reserved flag sets the button's background, its label and whether it takes clicks,
 * all by the same test.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.colorFF9130
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.TestMapHallViewModel

/**
 * Content of one row in the test map hall list: icon, name, estimated online time and reserve button.
 */
class TestMapHallPageItemContent(
    private val items: List<BeOnlineTestMapInfo>,
    private val navHostController: NavHostController,
    private val moduleComposeEntryModule: ModuleComposeEntryPoint,
    private val vm: TestMapHallViewModel,
) {
    /**
     * As an operator, invoke lets a lazy list item block call the instance directly, as
     * content(scope, i).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this lookup throws.
        val info = items[i]
        // Keying remember on the controller and the item rebuilds the click handler only when one
        // of them changes, so recompositions with the same item reuse one lambda.
        val onClick = remember(navHostController, info) {
            testMapHallItemClick(navHostController, info)
        }
        Row(
            modifier = Modifier.shSingleClickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HorizontalSpace(12.dp)
            ShImage(
                url = FileUrlUtil.joinUrl(info.icon),
                modifier = Modifier
                    .size(65.dp)
                    .clip(RoundedCornerShape(13.dp))
            )
            HorizontalSpace(13.dp)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null name shows as empty text, so the column keeps its layout.
                Text(text = info.name ?: "", color = ZjmsPlatformTheme.colors.text1Color, fontSize = 14.sp)
                VerticalSpace(8.dp)
                // A missing estimated time is passed to the formatter as 0L, so this text is
                // always drawn rather than left out.
                Text(
                    text = DateTimeFormatUtils.format(info.estimatedOnlineTime ?: 0L, "yyyy-MM-dd HH:mm"),
                    color = colorFF9130,
                    fontSize = 10.sp
                )
                VerticalSpace(8.dp)
                // Only an explicit false gives the gradient button; reserved values of true and
                // null both fall to the grey hint background.
                val reserveButtonModifier = if (info.reserved == false) {
                    Modifier
                        .width(70.dp)
                        .height(24.dp)
                        .background(
                            Brush.verticalGradient(listOf(commonBtnStart, commonBtnEnd)),
                            RoundedCornerShape(12.dp)
                        )
                } else {
                    Modifier
                        .width(70.dp)
                        .height(24.dp)
                        .background(
                            ZjmsPlatformTheme.colors.textHint,
                            RoundedCornerShape(12.dp)
                        )
                }
                // The key includes i, so the handler is rebuilt when the same item moves to
                // another position and the index passed on changes.
                val onReserveClick = remember(moduleComposeEntryModule, info, vm, i) {
                    testMapHallReserveClick(moduleComposeEntryModule, info, vm, i)
                }
                // disable uses the same test as the styling, so for true or null the grey box
                // ignores taps and only the gradient button reaches onReserveClick.
                Box(
                    modifier = reserveButtonModifier
                        .shSingleClickable(
                            disable = info.reserved != false,
                            onClick = onReserveClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The label follows that test too: "预约" (reserve) only when reserved is false,
                    // and "已预约" (reserved) otherwise, including null.
                    Text(
                        text = if (info.reserved == false) "预约" else "已预约",
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
