/*
 * Builds a scrolling invite-and-earn screen in Jetpack Compose. Every value it shows is read from
 * InviteEarnViewModel.viewStates, and every user action is sent back as an intent through
 * vm.dispatch. A background image and a Column of content share one scrolling Box, so the content
 * is laid over the image. A rules chip opens a web page route, two buttons copy the invite code or
 * request sharing, and an earnings panel changes its labels and cells based on isEnterpriseUser.
 * The share dialog is composed outside the titled page whenever viewStates.showShareDialog is
 * true, and open and close log events bracket the page's time in composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.dialog.CommonShareDialogProperties
import com.sh.bridge.ui.dialog.ShareDialogStyle
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.InviteEarnIntent
import com.sh.mdmine.viewmodel.InviteEarnViewModel
import java.net.URLEncoder
import kotlin.math.roundToInt

/**
 * All navigation from this screen goes through navHostController. The view model defaults to the
 * Hilt instance scoped to the current navigation destination, so a caller can pass its own
 * instead.
 */
@Composable
fun InviteEarnPage(
    navHostController: NavHostController,
    vm: InviteEarnViewModel = hiltViewModel()
) {

    // Report page open and close
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the page enters composition. The open
        // event is therefore sent once per visit and not on every recomposition.
        vm.dispatch(ReportLogIntent("INVITE_EARN_OPEN"))
        onDispose {
            // onDispose runs when the page leaves composition, for example when its route is
            // popped. Each open event is paired with exactly one close event.
            vm.dispatch(ReportLogIntent("INVITE_EARN_CLOSE"))
        }
    }

    // The back-click event name is passed as unique. The trailing lambda supplies the page body
    // under the title bar.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "邀请赚钱",
        unique = "INVITE_EARN_BACK_CLICK",
        titleViewColor = Color(0xFF0D1213),
    ) {
        // The background image and the content Column both start at the top edge of this Box. The
        // fixed spacer heights in the Column below therefore place content at set offsets over the
        // image, and those offsets do not follow the image's drawn height.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // With fillMaxWidth and the default Fit scaling, the image's height follows its aspect
            // ratio at the current screen width.
            Image(
                painter = painterResource(R.mipmap.bg_invite_earn_page),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                VerticalSpace(dp = 9.dp)
                // Arrangement.End plus the 8.dp end padding pins the rules chip near the top-right
                // corner of the content.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .height(17.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(Color.Black.copy(alpha = 0.5f))
                            .shSingleNoRippleClickable {
                                // The rules address is built from the configured H5 base URL. It
                                // must be URL-encoded because it is carried as a query argument
                                // inside the webPage route; otherwise its own slashes, colons or
                                // query characters would break how that route is parsed.
                                val url = CommonConfig.h5Url + "agreement/partnerRule"
                                navHostController.navigate("webPage?title=规则说明&url=${URLEncoder.encode(url, "UTF-8")}")
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalSpace(6.dp)
                        Image(
                            painter = painterResource(R.mipmap.icon_investment_rules),
                            contentDescription = null,
                            modifier = Modifier
                                .width(9.dp)
                                .height(10.dp)
                        )
                        HorizontalSpace(4.dp)
                        Text(text = "规则说明", color = Color.White, fontSize = 8.sp)
                        HorizontalSpace(6.dp)
                    }
                }

                // This fixed 266.dp gap is the only thing that positions the invite-code heading
                // over the background. It does not adapt to the image's height.
                VerticalSpace(dp = 266.dp)
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "我的邀请码",
                    color = Color.White,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpace(dp = 17.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(horizontal = 50.dp)
                        .border(
                            width = 1.dp,
                            color = Color(0xFF191E1F),
                            shape = RoundedCornerShape(7.dp)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The code is shown exactly as the view model holds it, with no formatting. If
                    // it is empty, the bordered box stays empty.
                    Text(
                        text = vm.viewStates.inviteCode,
                        color = Color.White,
                        fontSize = 20.sp
                    )
                }

                VerticalSpace(dp = 30.dp)
                // Both buttons are fixed at 127.dp wide. SpaceBetween pushes them to the inner
                // edges of the 50.dp side padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 50.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Copying is delegated entirely to the view model; the page holds no clipboard
                    // logic.
                    HorizontalGradientButton(
                        modifier = Modifier
                            .width(127.dp)
                            .height(37.dp),
                        title = "复制邀请码",
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        titleColor = Color.White,
                        fontSize = 16.sp,
                        corner = 18.dp,
                        onClick = {
                            vm.dispatch(InviteEarnIntent.CopyInviteCode)
                        }
                    )
                    // Opening the share dialog goes through view-model state rather than local
                    // state. The dialog at the end of the function appears only once
                    // viewStates.showShareDialog becomes true.
                    HorizontalGradientButton(
                        modifier = Modifier
                            .width(127.dp)
                            .height(37.dp),
                        title = "分享邀请链接",
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        titleColor = Color.White,
                        fontSize = 16.sp,
                        corner = 18.dp,
                        onClick = {
                            vm.dispatch(InviteEarnIntent.ShowShareDialog)
                        }
                    )
                }

                //收益
                VerticalSpace(dp = 31.dp)
                // This header row has rounded top corners only. The stats row below has rounded
                // bottom corners only, and the 1.dp spacer between them makes the two read as one
                // card split by a thin gap. Padding comes before clip and background, so the dark
                // fill is inset 17.dp from each side.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 17.dp)
                        .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
                        .background(Color(0xFF191E1F)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.padding(start = 17.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label and the amount beside it test the same isEnterpriseUser flag,
                        // so they always match. Enterprise users see the total-flow label with
                        // totalTransAmount; everyone else sees earned commission with
                        // earnedCommission.
                        Text(
                            text = if(vm.viewStates.isEnterpriseUser){
                                "总流水"
                            }else{
                                "获得佣金"
                            },
                            color = Color.White,
                            fontSize = 14.sp
                        )
                        // The amount is inserted through a string template with no rounding or
                        // formatting, followed by the yuan character.
                        Text(
                            modifier = Modifier.padding(start = 10.dp),
                            text = if(vm.viewStates.isEnterpriseUser){
                                "${vm.viewStates.totalTransAmount}元"
                            }else{
                                "${vm.viewStates.earnedCommission}元"
                            },
                            color = Color(0xFFFF5442),
                            fontSize = 20.sp
                        )
                    }
                    // The tap navigates to the commission withdrawal route for both user types.
                    // Only the link text changes between the details wording and the withdraw
                    // wording.
                    Row(
                        modifier = Modifier
                            .padding(end = 17.dp)
                            .shSingleNoRippleClickable {
                                navHostController.navigate("/mine/CommissionWithdrawal")
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text =
                            //明细
                            if(vm.viewStates.isEnterpriseUser){
                                "明细"
                            }else{
                                "去提现>"
                            }
                            ,
                            color = Color(0xFF787878),
                            fontSize = 10.sp
                        )
                    }
                }


                VerticalSpace(dp = 1.dp)
                // SpaceAround spaces either one child or three. The invite count is always
                // present; the divider and rate column appear only for non-enterprise users. With
                // a single child, SpaceAround centres the count cell in the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .height(139.dp)
                        .clip(RoundedCornerShape(bottomStart = 7.dp, bottomEnd = 7.dp))
                        .background(Color(0xFF191E1F)),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // item0
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "成功邀请人数",
                            color = Color(0xFFAEAEAE),
                            fontSize = 14.sp
                        )
                        VerticalSpace(dp = 13.dp)
                        // The count is shown with the person-count suffix and no formatting.
                        Text(
                            text = "${vm.viewStates.successfulInviteCount}人",
                            color = Color.White,
                            fontSize = 20.sp
                        )
                    }

                    // Enterprise users get neither the divider nor the commission-rate cell, which
                    // leaves the invite count as the row's only item.
                    if(!vm.viewStates.isEnterpriseUser) {
                        // 分隔线
                        VerticalDivider(
                            modifier = Modifier.height(67.dp),
                            thickness = 1.dp,
                            color = Color(0xFF1E2223)
                        )

                        // item1
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "当前佣金比例",
                                color = Color(0xFFAEAEAE),
                                fontSize = 14.sp
                            )
                            VerticalSpace(dp = 13.dp)
                            // Rounds to the nearest whole percent, so a fractional rate such as
                            // 0.125 shows as 13%, and a value that lands just below a whole
                            // percent in binary floating point still shows that percent.
                            val rate = (vm.viewStates.currentCommissionRate * 100).roundToInt()
                            // The stored rate is treated as a fraction. For example, 0.3 becomes
                            // 30.0 after multiplying, rounds to 30, and displays as 30%.
                            Text(
                                text = "${rate}%",
                                color = Color.White,
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            }
        }
    }


    // The dialog is composed after and outside CommonPageWithEasyTitle, so it is not part of the
    // scrolling Box. It stays in composition only while the flag is true and is removed once the
    // flag turns false.
    if(vm.viewStates.showShareDialog){
        // All share content comes from viewStates; no image is attached, and only the OnlyShare
        // style is requested. onDismiss just dispatches CloseShareDialog, so the dialog remains
        // shown until viewStates.showShareDialog becomes false.
        CommonShareDialog(
            info = ShareInfo(
                title = vm.viewStates.shareTitle,
                summary = vm.viewStates.shareSummary,
                url = vm.viewStates.inviteUrl,
                image = null,
            ),
            properties = CommonShareDialogProperties(
                style = ShareDialogStyle.OnlyShare
            ),
            onDismiss = {
                vm.dispatch(InviteEarnIntent.CloseShareDialog)
            }
        )
    }
}
