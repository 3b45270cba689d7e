/*
 * Shows the finished real-name verification screen: a title, a completion icon, the view model's
 * realName and idCard values, and a hint that points to the support icon in the top-right corner.
 * Open and close log events go through the view model when the composable enters and leaves
 * composition. The support icon opens the feedback route with the account-appeal page type.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorC8A35C
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FeedbackPageType
import com.sh.mdmine.viewmodel.RealNameCompleteViewModel

@Composable
fun RealNameCompletePage(
    navHostController: NavHostController,
    vm: RealNameCompleteViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open event is sent once when the page enters composition and the close
    // event once when it leaves, not on each recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("REAL_NAME_COMPLETE_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("REAL_NAME_COMPLETE_CLOSE"))
        }
    }
    // The title text is an empty string, and backTag gives the shared page component a label for
    // the back-button click.
    CommonPageWithEasyTitle(
        navHostController,
        "",
        backTag = "REAL_NAME_COMPLETE_BACK_CLICK",
        rightButton = {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_ic_server), modifier = Modifier
                    .padding(end = 16.dp)
                    .size(19.dp)
                    .shSingleClickable("REAL_NAME_COMPLETE_SERVER_CLICK") {
                        // Builds the route from ACCOUNT_APPEAL's value, so the Feedback page opens
                        // with the account-appeal type as its query argument.
                        navHostController.navigate("/mine/Feedback?pageType=${FeedbackPageType.ACCOUNT_APPEAL.value}")
                    }
            )
        },
    ) {
        // Children start-align by default; the headline and icon override this with
        // CenterHorizontally, while the three info lines share a 62dp start inset so they line up
        // with each other.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(30.dp)
            Text(
                text = "实名认证已完成",
                fontSize = 20.sp,
                color = colorC8A35C,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            VerticalSpace(29.dp)
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_ic_complete),
                modifier = Modifier
                    .size(66.dp)
                    .align(Alignment.CenterHorizontally)
            )
            VerticalSpace(20.dp)

            Text(
                text = "真实姓名：${vm.realName}",
                fontSize = 16.sp,
                color = ZjmsPlatformTheme.colors.text1Color,
                modifier = Modifier.padding(start = 62.dp)
            )
            VerticalSpace(17.dp)
            Text(
                text = "身份证号：${vm.idCard}",
                fontSize = 16.sp,
                color = ZjmsPlatformTheme.colors.text1Color,
                modifier = Modifier.padding(start = 62.dp)
            )
            VerticalSpace(19.dp)
            // Directs the user to the support icon set in rightButton to appeal if the shown
            // identity is not theirs.
            Text(
                text = "若非本人实名信息，请点击右上角客服进行申诉",
                fontSize = 12.sp,
                color = ZjmsPlatformTheme.colors.textHint,
                modifier = Modifier.padding(start = 62.dp)
            )
        }
    }
}
