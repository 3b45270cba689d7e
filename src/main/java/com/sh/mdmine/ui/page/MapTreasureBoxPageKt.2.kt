package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.mine.bean.BoxInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

/**
 * Header overlay: close button at top start, an optional common-voucher column, and the ticket
 * column at top end; function runs when the ticket add icon is tapped.
 */
@Composable
private fun TreasureBoxHead(
    controller: NavHostController,
    info: BoxInfo?,
    model: MapTreasureBoxViewModel,
    function: () -> Unit
) {
    // The 10dp top padding is added on top of the status bar inset, not in place of it.
    Box(
        modifier = Modifier
            .padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        // The 17dp padding inside the 52dp size leaves an 18dp drawn icon.
        ShIcon(
            painter = painterResource(R.mipmap.icon_treasure_box_close),
            modifier = Modifier
                .size(52.dp)
                .padding(17.dp)
                .align(Alignment.TopStart)
                .shSingleClickable(reportKey = "MAP_TREASURE_BOX_CLOSE_CLICK") { controller.popBackStack() }
        )
        // The voucher column appears only when commonVoucherCount is non-null; its 85dp end
        // padding keeps it left of the ticket column (17dp padding + 48dp width = 65dp, leaving a
        // 20dp gap).
        info?.commonVoucherCount?.let {
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 17.dp, end = 85.dp, bottom = 0.dp)
                    .align(Alignment.TopEnd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.size(47.dp, 52.dp)
                ) {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_treasure_box_common_ticket),
                        modifier = Modifier.fillMaxSize()
                    )
                    // Counts above 999 are capped as "999+" so the label fits the 26dp text width.
                    Text(
                        text = if (it > 999) "999+" else it.toString(),
                        modifier = Modifier
                            .padding(bottom = 2.dp)
                            .width(26.dp)
                            .align(Alignment.BottomCenter),
                        color = Color(0xffffffff),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
                // The use-first toggle is tappable only for a positive count; zero or negative
                // shows the disabled label, which has no click handler.
                if (it > 0) {
                    Box(
                        modifier = Modifier
                            .size(61.dp, 15.dp)
                            .shSingleClickable {
                                // Toggles whether common tickets are used first
                                model.dispatch(MapTreasureBoxIntent.SwitchCommonTicketUseFirstCheck(model.viewStates.commonTicketUseFirstCheck != true))
                            }
                    ) {
                        ShIcon(
                            painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_enable_text),
                            modifier = Modifier.fillMaxSize()
                        )
                        // The checkmark appears only when the flag is exactly true; null shows
                        // none.
                        if (model.viewStates.commonTicketUseFirstCheck == true) {
                            ShIcon(
                                painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_use_checked),
                                modifier = Modifier
                                    .padding(start = 2.dp)
                                    .size(11.dp, 9.dp)
                                    .align(Alignment.CenterStart)
                            )
                        }
                    }
                } else {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_disable_text),
                        modifier = Modifier.size(61.dp, 15.dp)
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 17.dp, end = 17.dp, bottom = 0.dp)
                .width(48.dp)
                .align(Alignment.TopEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier.size(47.dp, 52.dp)
            ) {
                ShIcon(
                    painter = painterResource(
                        if (info?.boxType == "1") {
                            R.mipmap.icon_treasure_box_ticket
                        } else {
                            R.mipmap.icon_treasure_box_high_ticket
                        }
                    ), modifier = Modifier.fillMaxSize()
                )
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_ticket_add),
                    modifier = Modifier
                        .padding(end = 3.dp, bottom = 1.dp)
                        .size(14.dp, 15.dp)
                        .align(Alignment.BottomEnd)
                        .shSingleClickable(
                            reportKey = "MAP_TREASURE_BOX_EXCHANGE_TICKET_CLICK",
                            map = mutableMapOf("boxId" to info?.boxId)
                        ) {
                            function()
                        }
                )
                info?.ticketCount?.let {
                    Text(
                        text = if (it > 999) "999+" else it.toString(),
                        modifier = Modifier
                            .padding(start = 2.dp, bottom = 2.dp)
                            .width(26.dp)
                            .align(Alignment.BottomStart),
                        color = Color(0xffffffff),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // The reward entry is hidden while the extract result is showing.
            if (!model.viewStates.extractResultShow) {
                VerticalSpace(14.dp)
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_reward),
                    modifier = Modifier
                        .size(48.dp, 51.dp)
                        .shSingleNoRippleClickable(reportKey = "MAP_TREASURE_BOX_REWARD_CLICK") {
                            // A missing boxId becomes an empty query value rather than the text
                            // "null".
                            controller.navigate("/mine/TreasureChestReward?id=${model.mapId}&boxId=${info?.boxId ?: ""}")
                        })
            }
        }
    }
}
