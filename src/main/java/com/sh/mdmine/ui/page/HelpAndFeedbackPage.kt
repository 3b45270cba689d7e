package com.sh.mdmine.ui.page

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.Point
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonFilterRow
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.commondata.api.mine.bean.FaqTypeInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FeedbackPageType
import com.sh.mdmine.viewmodel.HelpAndFeedbackIntent
import com.sh.mdmine.viewmodel.HelpAndFeedbackViewModel

/**
 * 帮助与反馈
 * */
@Composable
fun HelpAndFeedbackPage(
    navHostController: NavHostController,
    model: HelpAndFeedbackViewModel = hiltViewModel()
) {

    DisposableEffect(Unit) {
        model.dispatch(HelpAndFeedbackIntent.GetUnReadFeedback)
        model.dispatch(ReportLogIntent("HELP_AND_FEEDBACK_OPEN"))
        onDispose {}
    }

    CommonPageWithEasyTitle(navHostController, title = "帮助与反馈", right = {
        // 记录
        Box(
            Modifier
                .width(18.dp)
                .height(21.dp)
                .shSingleClickable("HELP_AND_FEEDBACK_RECORD_CLICK") {
                    navHostController.navigate("/mine/FeedbackHistory")
                }
        ) {
            ShIcon(
                painterResource(R.mipmap.mine_icon_feedback_record), modifier = Modifier
                    .size(17.dp, 19.dp)
                    .align(Alignment.BottomStart)
            )
            model.viewStates.notifyInfo?.let {
                if (it.customerUnreadCount > 0) {
                    Point(Modifier.align(Alignment.TopEnd), 7.dp)
                }
            }
        }
    }, backLogClick = "HELP_AND_FEEDBACK_BACK_CLICK") {
        Column(Modifier.padding(horizontal = 17.dp)) {
            FeedbackTypes(navHostController)
            VerticalSpace(11.dp)
            Faq(navHostController, model.viewStates.selectFaqType, model.viewStates.faqTypes, model.viewStates.faqs) {
                model.dispatch(ReportLogIntent("HELP_AND_FEEDBACK_FAQ_TYPE_CLICK", mutableMapOf("faqTypeId" to it.id)))
                model.dispatch(HelpAndFeedbackIntent.SelectFaqType(it))
            }
        }
    }
}

/**
 * 自助服务
 * */
@Composable
fun FeedbackTypes(
    navHostController: NavHostController = rememberNavController()
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(top = 12.dp, bottom = 21.dp)
    ) {
        Text(
            text = "自助服务",
            modifier = Modifier.padding(top = 16.dp, start = 13.dp),
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        VerticalSpace(17.dp)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 33.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // 账户申诉
            FeedbackTypeItem(title = "账号申诉", icon = R.mipmap.mine_icon_feedback_account, logClick = "HELP_AND_FEEDBACK_ACCOUNT_APPEAL_CLICK"){
                navHostController.navigate("/mine/Feedback?pageType=${FeedbackPageType.ACCOUNT_APPEAL.value}")
            }
            // 订单问题
            FeedbackTypeItem(title = "订单问题", icon = R.mipmap.mine_icon_feedback_order, logClick = "HELP_AND_FEEDBACK_ORDER_PROBLEM_CLICK"){
                navHostController.navigate("/mine/Feedback?pageType=${FeedbackPageType.ORDER_PROBLEM.value}")
            }
            // 违规举报
            FeedbackTypeItem(title = "违规举报", icon = R.mipmap.mine_icon_feedback_appeal, logClick = "HELP_AND_FEEDBACK_VIOLATION_CLICK"){
                navHostController.navigate("/mine/Feedback?pageType=${FeedbackPageType.VIOLATION.value}")
            }
            // 其他反馈
            FeedbackTypeItem(title = "其他反馈", icon = R.mipmap.mine_icon_feedback_other, logClick = "HELP_AND_FEEDBACK_OTHER_CLICK"){
                navHostController.navigate("/mine/Feedback?pageType=${FeedbackPageType.OTHER.value}")
            }
        }
    }
}

@Composable
private fun FeedbackTypeItem(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes icon: Int,
    logClick: String? = null,
    onClick: () -> Unit
) {
    Column(
        Modifier
            .shSingleClickable(logClick) {
                onClick.invoke()
            }
            .then(modifier)
    ) {
        ShIcon(painterResource(icon), modifier = Modifier.align(Alignment.CenterHorizontally))
        VerticalSpace(4.dp)
        Text(
            text = title,
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 12.sp
        )
    }
}

/**
 * 问题类别
 */
@Composable
fun Faq(navHostController: NavHostController = rememberNavController(), selectFaqType:FaqTypeInfo?, faqTypes: List<FaqTypeInfo>?, faqs: List<FaqInfo>?,selectType:(FaqTypeInfo) -> Unit = {}) {

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
    ) {
        Text(
            text = "常见问题",
            modifier = Modifier.padding(top = 12.dp, start = 18.dp),
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        VerticalSpace(11.dp)
        CommonFilterRow(Modifier.padding(horizontal = 15.dp),
            faqTypes?.mapTo(mutableListOf()){
                return@mapTo it.name ?: ""
            } ?: arrayListOf(),
            titleMapping = { it },
            selectedMapping = { it == selectFaqType?.name },
            selected = {item, selected ->
                if (selected) {
                    faqTypes?.firstOrNull { it.name == item }?.let {
                        selectType.invoke(it)
                    }
                }
            }
        )
        VerticalSpace(11.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line2)
        LazyColumn{
            if (faqs != null) {
                items(faqs.size){ index ->
                    // 问题答案
                    with(FaqItemContent(faqs, navHostController, selectFaqType)) { FaqItem(index) }
                }
            }

        }


        VerticalSpace(68.dp)
    }
}
