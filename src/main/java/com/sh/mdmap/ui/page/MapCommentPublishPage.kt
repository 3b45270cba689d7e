/*
 * Builds a screen where the user rates a map with half-step stars and writes a text review, then
 * submits both through the view model. The view model supplies the map's icon, name and any saved
 * score and comment. The page copies these into local state once the score in its view state is
 * known or changes. Star values live locally on a 0 to 5 scale, while the view model works with
 * twice that value, so the page halves on the way in and doubles on the way out. Opening and
 * leaving the screen each send a report-log intent.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.ratingbar.RatingBar
import com.sh.baseui.ratingbar.StepSize
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.Immer
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapCommentPublishIntent
import com.sh.mdmap.viewmodel.MapCommentPublishViewModel

/**
 * By default the view model comes from Hilt, scoped to the current navigation entry. Within this
 * page, the nav controller is passed only to the back button.
 */
@Composable
fun MapCommentPublishPage(
    navHostController: NavHostController,
    vm: MapCommentPublishViewModel = hiltViewModel(),
) {
    // Keyed on Unit, the effect runs once when the page enters composition, and its onDispose runs
    // once when it leaves. Each open log is therefore paired with one close log, however often the
    // page recomposes.
    DisposableEffect(key1 = Unit) {
        vm.dispatch(ReportLogIntent("MAP_COMMENT_PUBLISH_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_COMMENT_PUBLISH_CLOSE"))
        }
    }
    // Holds the star value shown by the rating bar. It starts at 0f, which the label below treats
    // as not yet rated.
    val score = remember { mutableStateOf(0f) }
    val textComment = rememberTextFieldValue()
    // Re-runs whenever the view state's score changes, converting it to stars and replacing the
    // text field with the stored comment. A change to the comment alone does not trigger it, and
    // each run overwrites whatever the user has typed. Example: a stored score of 7 becomes 3.5
    // stars.
    LaunchedEffect(key1 = vm.viewStates.score) {
        score.value = vm.viewStates.score / 2f
        textComment.value = TextFieldValue(vm.viewStates.comment)
    }
    Immer(false) {
        Column(
            Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.pageBackground)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //topBar
            Row(
                modifier = Modifier
                    .statusBarsPadding(10.dp)
                    .zIndex(2f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BaseBack(
                    evenCode = "MAP_COMMENT_PUBLISH_BACK_CLICK",
                    contentPadding = PaddingValues(start = 16.dp, end = 15.dp),
                    controller = navHostController
                )
                ShImage(
                    url = FileUrlUtil.joinUrl(vm.mapIcon),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(7.dp))
                )
                HorizontalSpace(13.dp)
                // A null map name renders as empty text.
                Text(
                    vm.mapName ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                FullScreenHorizontalSpace()
                HorizontalGradientButton(
                    text = "发布",
                    modifier = Modifier.size(70.dp, 24.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 14.sp,
                    cornerSize = 12.dp,
                ) {
                    // Doubles the star value and truncates it to Int, so 3.5 stars is sent as 7
                    // and 0.5 as 1. Text and score are passed as they are, so an empty comment or
                    // a zero score reaches the view model unchanged.
                    vm.dispatch(MapCommentPublishIntent.SubmitComment(textComment.value.text, (score.value * 2).toInt()))
                }
                HorizontalSpace(16.dp)
            }
            VerticalSpace(11.dp)
            //body
            Column(
                Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //评分卡片
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(184.dp)
                        .background(ZjmsPlatformTheme.colors.largeCardBackground),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Five stars with half steps. Each change writes straight into score,
                        // which recomposes both the bar and the label below it.
                        RatingBar(
                            value = score.value,
                            maxStar = 5,
                            painterEmpty = painterResource(R.mipmap.game_icon_map_comment_star_large_empty),
                            painterFilled = painterResource(R.mipmap.game_icon_map_comment_star_large),
                            onRatingChanged = { score.value = it },
                            itemSize = 20.dp,
                            spaceBetween = 10.dp,
                            stepSize = StepSize.HALF,
                        )
                        VerticalSpace(27.dp)
                        // Picks the label from the star value. Exactly 0 gives the prompt, and
                        // each later bucket ends at a .5 boundary. For example, 0.5 and 1.0 fall
                        // below 1.5, 2.0 falls below 2.5, and 4.5 and 5.0 reach the else branch.
                        val ratingText = when {
                            score.value == 0f -> {
                                "点击星星评分"
                            }

                            score.value < 1.5 -> {
                                "太糟糕了"
                            }

                            score.value < 2.5 -> {
                                "有点糟糕"
                            }

                            score.value < 3.5 -> {
                                "一般般"
                            }

                            score.value < 4.5 -> {
                                "比较推荐"
                            }

                            else -> {
                                "强烈推荐"
                            }
                        }
                        Text(
                            text = ratingText,
                            color = ZjmsPlatformTheme.colors.textPrimary,
                            fontSize = 14.sp
                        )
                    }
                }
                // Edits update textComment directly. Input is capped at 2000 characters, and going
                // over the cap posts a toast on the event bus under the "Base.ShowToast" key,
                // showing the length the callback receives. The field fills the rest of the column
                // below the rating card.
                EditText(
                    value = textComment.value,
                    onValueChange = {
                        textComment.value = it
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 17.dp, vertical = 26.dp),
                    maxLength = 2000, onExceedLimit = { len ->
                        postEventValue("Base.ShowToast", ToastData.Info("最多可输入${len}字"))
                    },
                    textStyle = TextStyle.Default.copy(color = Color.White, fontSize = 12.sp),
                    contentAlignment = Alignment.TopStart,
                    placeholder = {
                        Text(
                            text = "请输入评价内容",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )
                    },
                )

            }
        }
    }
}
