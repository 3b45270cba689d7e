/*
 * Renders a daily sign-in page: a title row, then one card per entry in the view model's
 * signInfoList, then two optional dialogs. Everything shown is read from model.viewStates, and
 * every user action is sent back as an H_TaskSignIntent through model.dispatch. The page never
 * changes state itself. After a chest tap, a sign button press or a dialog close, what appears
 * next depends on how the view model updates signInfoList and the dialog flags in response.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorFECA58
import com.sh.bridge.ui.theme.colorFFBB41
import com.sh.bridge.ui.theme.colorFFF596
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.mdmine.R
import com.sh.mdmine.ui.dialog.SignRewardDialog
import com.sh.mdmine.ui.dialog.SignSuccessDialog
import com.sh.mdmine.viewmodel.H_TaskSignIntent
import com.sh.mdmine.viewmodel.H_TaskSignViewModel

/**
 * The default argument obtains the view model through Hilt, so callers normally pass nothing and
 * tests or previews can pass their own instance.
 */
@Composable
fun H_TaskSignPage(model: H_TaskSignViewModel = hiltViewModel()) {
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 40.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Bottom alignment lines up the title image and the three text pieces along their lower
        // edges, even though the image is 26dp tall and the text is set at 20sp.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            ShIcon(
                painter = painterResource(R.mipmap.icon_h_task_finish_sign_text),
                modifier = Modifier.size(width = 166.dp, height = 26.dp)
            )
            HorizontalSpace(26.dp)
            Text(text = "签到", color = Color.White, fontSize = 20.sp)
            // The number gets its vertical gradient through the TextStyle brush, and the explicit
            // fontSize argument is applied on top of that style.
            Text(
                text = "7",
                style = TextStyle(brush = Brush.verticalGradient(listOf(colorFFF596, colorFECA58))),
                fontSize = 20.sp
            )
            Text(text = "日领大奖", color = Color.White, fontSize = 20.sp)
        }
        VerticalSpace(40.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The index drives both the one-based day label and the check for the wider last card.
            // For example, with 7 entries, only index 6 satisfies 7 - 1 == index. An empty list
            // renders no cards.
            model.viewStates.signInfoList.forEachIndexed { index, it ->
                // the last day is shown as a wider card with a big chest
                val isBig = model.viewStates.signInfoList.count() - 1 == index
                // The card is a fixed 111dp tall with its content arranged to the bottom. isSign
                // is nullable, so only an explicit true gives the solid signed background; null or
                // false gives the faint 5% white one.
                Column(
                    modifier = Modifier
                        .width(if (isBig) 144.dp else 70.dp)
                        .height(111.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(
                            if (it.isSign == true) Color(0xFF3E7666) else Color.White.copy(
                                0.05f
                            )
                        ),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // remember(it, model) keeps the same click lambda while this day's entry and
                    // the model are unchanged. A tap on a day whose rewards are null does nothing;
                    // any other tap asks the view model to show that day's rewards.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .shSingleClickable(onClick = remember(it, model) {
                                {
                                    it.rewards?.let { rewards ->
                                        model.dispatch(H_TaskSignIntent.ShowSignRewardDialog(rewards))
                                    }
                                }
                            }), contentAlignment = Alignment.Center
                    ) {
                        // The drawable is picked from two flags, wide-or-narrow card and
                        // signed-or-not, giving four chest images. The wide card's chest is also
                        // drawn larger, 52x44dp instead of 44x36dp.
                        ShIcon(
                            painter = painterResource(
                                id = if (isBig) {
                                    if (it.isSign == true) com.sh.bridge.R.mipmap.mine_icon_h_big_treasure_chest_open
                                    else com.sh.bridge.R.mipmap.mine_icon_h_big_treasure_chest_close
                                } else {
                                    if (it.isSign == true) com.sh.bridge.R.mipmap.mine_icon_h_treasure_chest_open
                                    else com.sh.bridge.R.mipmap.mine_icon_h_treasure_chest_close
                                }
                            ),
                            modifier = Modifier
                                .width(if (isBig) 52.dp else 44.dp)
                                .height(if (isBig) 44.dp else 36.dp)
                        )
                        // The signed mark is drawn after the chest inside the centred Box, so it
                        // sits stacked on top of the chest image.
                        if (it.isSign == true) {
                            ShIcon(
                                painter = painterResource(com.sh.bridge.R.mipmap.mine_icon_h_task_signed),
                                modifier = Modifier.size(29.dp)
                            )
                        }
                    }

                    VerticalSpace(17.dp)
                    // The button only appears for today's entry when it is not yet signed. For
                    // example, isTodaySign = true with isSign = true falls through to the gold day
                    // label, and null on either flag counts as false.
                    val isToday = it.isTodaySign == true && it.isSign != true
                    Box(
                        modifier = Modifier
                            .padding(bottom = if (isToday) 6.dp else 9.dp)
                            .width(56.dp)
                            .height(16.dp)
                            .align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.Center
                    ) {
                        if (isToday) {
                            // The button fills the 56x16dp slot. Pressing it only dispatches Sign;
                            // the card changes only once the view model updates this entry.
                            HorizontalGradientButton(
                                text = "签到",
                                modifier = Modifier.fillMaxSize(),
                                startColor = commonBtnStart,
                                endColor = commonBtnEnd,
                                contentColor = Color.White,
                                fontSize = 12.sp,
                                borderShape = 10.dp,
                            ) {
                                model.dispatch(H_TaskSignIntent.Sign)
                            }
                        } else {
                            // Day numbers are one-based: index 0 shows 第1天. Signed days use the
                            // gold colour and all others use white.
                            Text(
                                text = "第${index + 1}天",
                                color = if (it.isSign == true) colorFFBB41 else Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }

    // The success dialog is shown for as long as the flag stays true. Closing it dispatches
    // CloseSignSuccessDialog, and remember(model) keeps that lambda stable across recompositions.
    if (model.viewStates.showSignSuccessDialog) {
        SignSuccessDialog(model.viewStates.signReward, onClose = remember(model) {
            {
                model.dispatch(H_TaskSignIntent.CloseSignSuccessDialog)
            }
        })
    }

    // This check is independent of the one above, so both dialogs are composed whenever both flags
    // are true, with this one composed second. Closing it dispatches CloseSignRewardDialog.
    if (model.viewStates.showSignRewardDialog) {
        SignRewardDialog(model.viewStates.showSignRewards, onClose = remember(model) {
            {
                model.dispatch(H_TaskSignIntent.CloseSignRewardDialog)
            }
        })
    }
}
