/*
 * Shows a panel that slides in from the right, where the user rates a map with stars and writes a
 * text comment of up to 2000 characters, then publishes both through the view model. The star
 * score is kept locally as a float on the RatingBar's scale. It is doubled to an integer when
 * sent, and the view model's stored score is halved when loaded, so both directions use the same
 * factor of two. Opening and closing are reported as log intents. Setting the local dismiss flag
 * closes the dialog, and its emptyListener pops the navigation back stack. While the soft keyboard
 * is open, the rating block is hidden so the editor gets the space.
 */
package com.sh.mdmap.ui.page.h

import android.util.Log
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.ratingbar.RatingBar
import com.sh.baseui.ratingbar.StepSize
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.isKeyboardOpen
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color777777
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
 * Takes the NavHostController for leaving the page and a Hilt-provided view model that holds the
 * map info and the stored score and comment, and receives the publish and log intents.
 */
@Composable
fun H_MapCommentPublishPage( navHostController: NavHostController,vm: MapCommentPublishViewModel = hiltViewModel()) {


    //页面关闭
    var dismiss by remember { mutableStateOf(false) }


    // The Unit key makes this run once when the page enters composition, and onDispose runs when
    // it leaves, so each open report is paired with exactly one close report.
    DisposableEffect(Unit) {
        //上报显示
        vm.dispatch(ReportLogIntent("MAP_COMMENT_PUBLISH_OPEN"))

        onDispose {
            //上报关闭
            vm.dispatch(ReportLogIntent("MAP_COMMENT_PUBLISH_CLOSE"))
        }
    }

    // The dialog is driven by the dismiss flag rather than by popping the back stack directly.
    // SOFT_INPUT_ADJUST_RESIZE with decorFitsSystemWindows asks the window to shrink when the
    // keyboard appears instead of covering the editor.
    AnyPopDialog(dismiss = dismiss, properties = AnyPopDialogProperties(
        direction = DirectionState.RIGHT,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = true,
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    ),
        emptyListener = {
            navHostController.popBackStack()
        }) {

        // The score is on the star scale used by RatingBar, from 0 to 5. Zero means nothing is
        // selected yet, which the label below relies on.
        var score by remember {
            mutableStateOf(0f)
        }

        // imePadding keeps the editor's content above the keyboard inset. fillMaxHeight lets the
        // editor take all the height left in its weighted column.
        val etModifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 34.dp, vertical = 16.dp).imePadding()


        val textComment = rememberTextFieldValue()

        // Runs on first composition and again whenever the stored score changes. It converts the
        // stored value to stars, so a stored 7 becomes 3.5. It also replaces the field with the
        // stored comment, which means a later score change overwrites any text being typed. A
        // change to the comment alone does not re-run it.
        LaunchedEffect(vm.viewStates.score) {
            score = vm.viewStates.score / 2f
            textComment.value = TextFieldValue(text = vm.viewStates.comment)
        }

        var isKeyboardOpen = isKeyboardOpen()
        val ime = WindowInsets.ime
        val density = LocalDensity.current
        var keyboardHeightPx by remember { mutableStateOf(0) }

        // Re-runs each time the keyboard flag flips and reads the IME bottom inset in pixels at
        // that moment. The value is only logged here.
        LaunchedEffect(isKeyboardOpen.value) {
            Log.d("TAG", "isKeyboardOpen:${isKeyboardOpen.value}")

            keyboardHeightPx = ime.getBottom(density)
            Log.d("TAG", "keyboardHeightPx:${keyboardHeightPx}")
        }


        // The panel has a fixed width of 401dp. Its background is the theme page color, padded
        // above the navigation bar.
        Column(
            modifier = Modifier
                .width(401.dp)
                .fillMaxHeight()
                .background(color = ZjmsPlatformTheme.colors.pageBackground).navigationBarsPadding()
        ) {

            // zIndex 2 draws the header row above siblings that might overlap it.
            Row(modifier = Modifier
                .padding(vertical = 14.dp)
                .zIndex(zIndex = 2f), verticalAlignment = Alignment.CenterVertically) {
                // Tapping back sets dismiss to true so AnyPopDialog closes itself. The tag string
                // is handed to BaseBack along with the controller.
                BaseBack(width = 15.dp, height = 15.dp,
                    padding = PaddingValues(start = 31.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                    tag = "MAP_COMMENT_PUBLISH_BACK_CLICK", controller = navHostController) {
                    dismiss = true
                }
                // The map icon path is passed through FileUrlUtil.joinUrl before loading and is
                // clipped to 7dp rounded corners.
                ShImage(
                    model = FileUrlUtil.joinUrl(vm.mapIcon),
                    modifier = Modifier
                        .size(size = 25.dp)
                        .clip(
                            shape = RoundedCornerShape(
                                7.dp,
                            ),
                        ),
                )

                HorizontalSpace(width = 12.dp)
                // A null map name is shown as empty text.
                Text(text = vm.mapName?:"", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                FullScreenHorizontalSpace()
                HorizontalGradientButton(
                    text = "发布",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    firstColor = commonBtnStart,
                    lastColor = commonBtnEnd,
                    textColor = Color.White,
                    radius = 12.dp,
                    fontSize = 12.sp,
                    onClick = {
                        //发布评论
                        vm.dispatch(MapCommentPublishIntent.SubmitComment(textComment.value.text,(score*2).toInt()))
                    }
                )

                HorizontalSpace(width = 34.dp)
            }

            HorizontalDivider(thickness = 1.dp, color = color303030)

            // weight(1f) gives this column all the height below the header and divider.
            Column(modifier =  Modifier.fillMaxWidth().weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // The stars, label and divider are removed entirely while the keyboard is open,
                // rather than just hidden.
                if(!isKeyboardOpen.value){


                    VerticalSpace(height = 30.dp)
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // onRatingChange writes straight back to the local score. This updates
                            // the label immediately but does not change the stored score until
                            // publish.
                            RatingBar(
                                rating = score,

                                ratingStars = 5,
                                itemSize = 28.dp,
                                itemSpacing = 10.dp,
                                stepSize = StepSize.HALF,
                                drawableEmpty = painterResource(id = R.mipmap.game_icon_map_comment_star_large_empty),
                                drawableFilled = painterResource(id = R.mipmap.game_icon_map_comment_star_large),
                                onRatingChange = {
                                    score = it
                                },
                            )
                            VerticalSpace(height = 16.dp)
                            Text(
                                text = when {
                                    // Buckets by star value. Exactly 0 shows the tap prompt. Each
                                    // later branch covers two half-step values: 0.5 and 1 give the
                                    // first label, 1.5 and 2 the second, 2.5 and 3 the third, 3.5
                                    // and 4 the fourth, and 4.5 and 5 fall to else.
                                    score == 0f -> "点击星星评分"
                                    score < 1.5f -> "太糟糕了"
                                    score < 2.5f -> "有点糟糕"
                                    score < 3.5f -> "一般般"
                                    score < 4.5f -> "比较推荐"
                                    else -> "强烈推荐"
                                },
                                color = color777777,
                                fontSize = 12.sp
                            )
                        }

                    }

                    VerticalSpace(height = 16.dp)
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 34.dp), thickness = 1.dp, color = color303030)

                }
                // The field is held in textComment, so the LaunchedEffect above can reset it.
                // Input beyond 2000 characters triggers onExceedLimit, which posts a
                // Base.ShowToast event whose message includes the value passed to the callback.
                EditText(textComment.value,
                    { textComment.value = it },
                    modifier = etModifier,
                    maxLength = 2000,
                    onExceedLimit = {
                        postEventValue("Base.ShowToast", ToastData.Info("最多可输入${it}字"))
                    },
                    textStyle =
                    TextStyle.Default.copy(
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start
                    ),
                    contentAlignment = Alignment.TopStart,
                    placeholder = {
                        ProvideTextStyle(value = TextStyle(fontSize = 12.sp, color = color777777, lineHeight = 15.sp)) {
                            Text(text = "请评论，让地图更完美")
                        }
                    },)
            }

        }
    }
}
