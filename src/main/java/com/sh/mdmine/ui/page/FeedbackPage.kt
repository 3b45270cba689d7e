/*
 * Builds the feedback form screen: the user picks a problem type, writes a description of up to
 * 300 characters, attaches up to 9 screenshots or videos and adds a contact, then submits it all
 * to FeedbackViewModel as one intent. Whether model.feedbackId is null or empty splits the page
 * into two modes. With no id it shows the type picker and contact field; with an id it shows the
 * latest support reply instead. Local Compose state holds the text fields, the chosen type and the
 * submit-disabled flag, while the media list lives in model.viewStates.images. Every handler that
 * changes one input recomputes the disabled flag from all of them.
 */
package com.sh.mdmine.ui.page

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalGradientButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.SelectDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorFF3000
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FeedbackIntent
import com.sh.mdmine.viewmodel.FeedbackPageType
import com.sh.mdmine.viewmodel.FeedbackViewModel
import com.sh.mutimedia.ktx.imageSelectorForResult
import com.sh.mutimedia.ktx.navigateImageSelector
import com.sh.mutimedia.ktx.navigateVideoPreview

/**
 * Collects input, keeps the submit button disabled until the current inputs pass the shared rule,
 * and dispatches FeedbackIntent values for media changes and submission. The media list has no
 * local copy: each read goes to model.viewStates.images, so the grid, the counter and the submit
 * payload all show what the view model holds.
 */
@Composable
fun FeedbackPage(
    navHostController: NavHostController,
    model: FeedbackViewModel = hiltViewModel()
) {
    // Read but not used by any of the code below.
    val ctx = LocalContext.current
    // Starts as true, so submit is disabled when the page opens until some handler recomputes it.
    // rememberSaveable keeps the flag across activity recreation, together with questionSelect.
    val isErrorTip = rememberSaveable { mutableStateOf(true) }
    // Plain remember, unlike the saveable flags above, so an open type dialog is not restored
    // after recreation.
    val isOpenQuestionDialog = remember { mutableStateOf(false) }
    val questionDesc = rememberTextFieldValue()
    val contractWay = rememberTextFieldValue()
    // Holds the chosen typeDesc string rather than an id. An empty string means nothing is chosen,
    // and the type rule, the hint text and the hint colour all test for that.
    val questionSelect = rememberSaveable { mutableStateOf("") }

    // Keyed on Unit, so the block runs once when the page enters composition and not on
    // recomposition. It registers the media-selector result handler and sends the open log event.
    DisposableEffect(Unit) {
        navHostController.imageSelectorForResult(REQUEST_CODE_IMAGE_SELECTOR) { data ->
            model.dispatch(FeedbackIntent.ChangeImages(data))
            // Same rule as in the description, dialog and remove handlers; keep all copies in sync. Because
            // && binds tighter than ||, a missing type only blocks submit for new feedback, while
            // an empty description or no media always blocks it. This copy checks the
            // just-received data rather than model.viewStates.images.
            isErrorTip.value =
                questionSelect.value.isEmpty() && model.feedbackId.isNullOrEmpty() ||
                        questionDesc.value.text.isEmpty() || data.isEmpty()
        }
        // Log event dispatched once per entry into composition, beside the result registration.
        model.dispatch(ReportLogIntent("FEEDBACK_OPEN"))
        // Nothing is released on dispose; the block exists to run the setup once.
        onDispose { }
    }

    // Finds the FeedbackPageType entry whose value equals model.pageType. If no entry matches,
    // this is null, and the title below falls back to the literal string.
    val pageType =
        FeedbackPageType.entries.find { it.value == model.pageType }
    // The title comes from the matched page type when there is one.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = pageType?.title ?: "继续反馈",
        backTag = "FEEDBACK_BACK_CLICK",
        contentView = {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the list all height left over after the submit button, so the
                // button stays pinned under it. imePadding lets the list shrink above the soft
                // keyboard.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(top = 16.dp)
                        .imePadding(),
                ) {
                    // The whole form is a single lazy item, so it is laid out as one block and
                    // scrolls as a whole.
                    item {
                        // New-feedback mode only: the type picker appears only when there is no
                        // feedback id. This matches the rule, where a missing type blocks submit
                        // only in this mode.
                        if (model.feedbackId.isNullOrEmpty()) {
                            SubTitle(title = "问题类型")
                            VerticalSpace(height = 17.dp)
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 17.dp)
                                    .fillMaxWidth()
                                    .height(43.dp)
                                    .clip(RoundedCornerShape(3.dp))
                                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                                    .shSingleClickable(tag = "FEEDBACK_SELECT_TYPE_CLICK") {
                                        // Opening the dialog only sets the flag; SelectDialog is
                                        // drawn further down, outside the form Column, whenever
                                        // the flag is true.
                                        isOpenQuestionDialog.value = true
                                    },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Shows the chosen type, or the hint string in the hint colour
                                // when questionSelect is empty.
                                Text(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(start = 17.dp),
                                    text = questionSelect.value.ifEmpty { "请选择问题类型" },
                                    color = if (questionSelect.value.isEmpty()) {
                                        ZjmsPlatformTheme.colors.textHint
                                    } else {
                                        ZjmsPlatformTheme.colors.textPrimary
                                    },
                                    fontSize = 14.sp
                                )
                                ShIcon(
                                    modifier = Modifier.padding(end = 17.dp),
                                    imageVector = painterResource(R.mipmap.mine_icon_right_arrow)
                                )
                            }

                            VerticalSpace(height = 17.dp)
                        }
                        // The same field serves as the first description in new mode and as the
                        // follow-up text when a feedback id exists; only the title and placeholder
                        // differ.
                        SubTitle(title = if (model.feedbackId.isNullOrEmpty()) "问题描述" else "继续反馈")
                        VerticalSpace(height = 18.dp)
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(150.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(ZjmsPlatformTheme.colors.largeCardBackground),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Each keystroke stores the value first, then reruns the submit rule
                            // against the stored images. Clearing the text therefore disables
                            // submit at once, even when a type and media are present.
                            EditText(
                                value = questionDesc.value,
                                onValueChange = {
                                    questionDesc.value = it
                                    isErrorTip.value =
                                        questionSelect.value.isEmpty() && model.feedbackId.isNullOrEmpty() ||
                                                questionDesc.value.text.isEmpty() || model.viewStates.images.isEmpty()
                                },
                                modifier = Modifier
                                    .padding(
                                        start = 17.dp,
                                        end = 17.dp,
                                        top = 15.dp,
                                        bottom = 24.dp
                                    )
                                    .fillMaxSize(),
                                maxLength = 300,
                                textStyle = TextStyle(
                                    color = Color.White,
                                    fontSize = 13.sp
                                ),
                                contentAlignment = Alignment.TopStart,
                                placeholder = {
                                    Text(
                                        text = if (model.feedbackId.isNullOrEmpty()) "请详细描述您所遇到的问题" else "请继续反馈您的问题",
                                        color = ZjmsPlatformTheme.colors.textHint,
                                        fontSize = 14.sp
                                    )
                                }
                            )
                            // The live character count pairs with maxLength = 300 above, so it
                            // reads from 0/300 up to 300/300.
                            Text(
                                modifier = Modifier
                                    .padding(
                                        end = 17.dp,
                                        bottom = 19.dp
                                    )
                                    .align(Alignment.BottomEnd),
                                text = "${questionDesc.value.text.length}/300",
                                color = ZjmsPlatformTheme.colors.text5Color,
                                fontSize = 14.sp
                            )
                        }
                        VerticalSpace(height = 17.dp)
                        SubTitle(title = "问题截图/视频")
                        VerticalSpace(height = 18.dp)
                        // Three-column grid with 6 dp gaps. Media tiles come first in list order,
                        // then the add tile when there is room.
                        VerticalGrid(
                            modifier = Modifier
                                .padding(horizontal = 17.dp)
                                .fillMaxWidth(),
                            columns = 3,
                            verticalSpace = 6.dp,
                            horizontalSpace = 6.dp
                        ) {
                            // index is the tile's position in viewStates.images at composition
                            // time; the remove intent uses it to say which entry to drop.
                            model.viewStates.images.forEachIndexed { index, imageSelectorData ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1f)
                                        .shSingleClickable {
                                            // Only video tiles react to a tap by opening the
                                            // preview; a tap on an image tile does nothing.
                                            if (imageSelectorData.isVideo) {
                                                // A null originalUri is swapped for Uri.EMPTY, so
                                                // navigation receives a non-null Uri.
                                                navHostController.navigateVideoPreview(
                                                    imageSelectorData.originalUri ?: Uri.EMPTY
                                                )
                                            }
                                        }
                                ) {
                                    // The thumbnail loads from uri, not originalUri, with an empty
                                    // string when uri is null.
                                    ShImage(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(8.dp)),
                                        data = imageSelectorData.uri ?: ""
                                    )
                                    // Videos get a centred play icon over the thumbnail so they
                                    // can be told apart from images.
                                    if (imageSelectorData.isVideo) {
                                        ShIcon(
                                            modifier = Modifier
                                                .align(Alignment.Center)
                                                .size(30.dp),
                                            imageVector = painterResource(R.mipmap.mine_icon_feedback_video_play)
                                        )
                                    }
                                    // The delete icon sits at the top-end corner, and its own
                                    // click handler is separate from the tile's preview click.
                                    ShIcon(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .shSingleClickable {
                                                // The count is taken before dispatching, so the rule
                                                // does not depend on whether the view model updates
                                                // images before the next line runs. Example: with 1
                                                // item, remaining is 0, so removing it disables
                                                // submit.
                                                val remaining = model.viewStates.images.size - 1
                                                // Removal is by position. If the list changed after
                                                // this tile was composed, the index refers to the
                                                // list as it was then.
                                                model.dispatch(
                                                    FeedbackIntent.RemoveImage(
                                                        index = index
                                                    )
                                                )
                                                // Uses the precomputed remaining instead of
                                                // viewStates.images.isEmpty(), unlike the
                                                // description and dialog handlers.
                                                isErrorTip.value =
                                                    questionSelect.value.isEmpty() && model.feedbackId.isNullOrEmpty() ||
                                                            questionDesc.value.text.isEmpty() || remaining <= 0
                                            },
                                        imageVector = painterResource(R.mipmap.mine_icon_feedback_media_del)
                                    )
                                }
                            }
                            // The add tile shows only while fewer than 9 items are held. With 8
                            // items it still shows; with 9 it goes away, which keeps the grid at 9
                            // tiles.
                            if (model.viewStates.images.size < 9) {
                                ShIcon(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1f)
                                        .shSingleClickable {
                                            // Passes the current list as historySelectedList. The
                                            // result handler treats the returned data as the
                                            // complete new media list, since it dispatches
                                            // ChangeImages(data) and checks data.isEmpty(). The
                                            // size arguments are Long byte counts: 10 × 1024 ×
                                            // 1024 = 10485760 and 200 × 1024 × 1024 = 209715200.
                                            navHostController.navigateImageSelector(
                                                max = 9,
                                                requestCode = REQUEST_CODE_IMAGE_SELECTOR,
                                                historySelectedList = model.viewStates.images,
                                                showCamera = true,
                                                minImageSize = 10L * 1024 * 1024,
                                                minVideoSize = 200L * 1024 * 1024,
                                                onlyVideo = false
                                            )
                                        },
                                    imageVector = painterResource(R.mipmap.mine_icon_feedback_media_add)
                                )
                            }
                        }
                        // The hint text and the live n/9 count share one row, aligned to the top.
                        VerticalSpace(height = 18.dp)
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                modifier = Modifier.padding(start = 17.dp),
                                text = "*最多上传9张截图/视频",
                                color = ZjmsPlatformTheme.colors.text5Color,
                                fontSize = 12.sp
                            )
                            // Counts items of both kinds together, so 3 images plus 2 videos shows
                            // 5/9.
                            Text(
                                modifier = Modifier.padding(start = 12.dp),
                                text = "${model.viewStates.images.size}/9",
                                color = ZjmsPlatformTheme.colors.textPrimary,
                                fontSize = 12.sp
                            )
                        }
                        // Below the media block, the page shows the latest reply in follow-up mode
                        // and the contact field in new mode.
                        VerticalSpace(height = 25.dp)
                        // Follow-up mode: when a feedback id exists, the latest reply card
                        // replaces the contact field.
                        if (!model.feedbackId.isNullOrEmpty()) {
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(3.dp))
                                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                                    .padding(top = 11.dp, bottom = 34.dp),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The header row: a weighted title takes the free width, and the
                                // reply time is centred vertically at the end.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 17.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        modifier = Modifier.weight(1f),
                                        text = "客服最新反馈",
                                        color = ZjmsPlatformTheme.colors.textPrimary,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // When replyTime is null, 0L is formatted in its place, so a
                                    // timestamp string is always shown.
                                    Text(
                                        modifier = Modifier.align(Alignment.CenterVertically),
                                        text = DateTimeFormatUtils.format(
                                            model.replyTime ?: 0L,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ),
                                        color = ZjmsPlatformTheme.colors.text5Color,
                                        fontSize = 14.sp
                                    )
                                }

                                VerticalSpace(height = 10.dp)
                                // A full-width divider separates the reply header from its
                                // content.
                                HorizontalDivider(
                                    thickness = 1.dp,
                                    color = ZjmsPlatformTheme.colors.line2
                                )

                                VerticalSpace(15.dp)
                                // A null replyContent shows as an empty body instead of the text
                                // "null".
                                Text(
                                    modifier = Modifier.padding(horizontal = 17.dp),
                                    text = model.replyContent ?: "",
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 12.sp
                                )
                            }
                        } else {
                            // New-feedback mode: a contact section with a bold label and a
                            // single-line field.
                            Text(
                                modifier = Modifier.padding(start = 17.dp),
                                text = "联系方式",
                                color = ZjmsPlatformTheme.colors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            VerticalSpace(height = 17.dp)
                            // The contact value does not feed the submit rule, so an empty contact
                            // never disables submit. Its text is still sent with the submission.
                            EditText(
                                modifier = Modifier
                                    .padding(horizontal = 17.dp)
                                    .fillMaxWidth()
                                    .height(43.dp)
                                    .clip(RoundedCornerShape(3.dp))
                                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                                    .padding(horizontal = 17.dp),
                                value = contractWay.value,
                                onValueChange = {
                                    contractWay.value = it
                                },
                                textStyle = TextStyle(
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 14.sp
                                ),
                                singleLine = true,
                                placeholder = {
                                    Text(text = "请详细描述您所遇到的问题")
                                }
                            )
                        }
                    }
                }
                // Sits outside the LazyColumn, so it stays visible while the form scrolls.
                // isDisableButton follows isErrorTip directly.
                VerticalGradientButton(
                    modifier = Modifier
                        .padding(horizontal = 35.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    text = "提交反馈",
                    isDisableButton = isErrorTip.value,
                    tag = "FEEDBACK_SUBMIT_CLICK",
                    onClick = {
                        model.dispatch(
                            FeedbackIntent.SubmitResult(
                                subtype = questionSelect.value,
                                problemDesc = questionDesc.value.text,
                                uris = model.viewStates.images,
                                contact = contractWay.value.text
                            )
                        )
                    },
                    radius = 19.dp,
                    fontSize = 20.sp,
                    fontColor = Color.White,
                    disableFontColor = ZjmsPlatformTheme.colors.textDisableColor,
                    disableBgColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    gradientStartColor = commonBtnStart,
                    gradientEndColor = commonBtnEnd
                )
            }

            if (isOpenQuestionDialog.value) {
                // Drawn as a sibling of the form Column and only while the flag is set. Dismissing
                // or confirming clears the flag, which removes the dialog from composition.
                SelectDialog(
                    title = "问题类型",
                    items = arrayListOf<String>().apply {
                        // valueMapping is the identity, so the confirmed value is the same
                        // typeDesc string that was shown.
                        model.viewStates.subTypes?.forEach {
                            add(it.typeDesc)
                        }
                    },
                    valueMapping = { it },
                    onDismissRequest = { isOpenQuestionDialog.value = false },
                    onConfirm = { newValue ->
                        questionSelect.value = newValue ?: ""
                        isOpenQuestionDialog.value = false
                        isErrorTip.value =
                            questionSelect.value.isEmpty() && model.feedbackId.isNullOrEmpty() ||
                                    questionDesc.value.text.isEmpty() || model.viewStates.images.isEmpty()
                    }
                )
            }
        }
    )
}

/**
 * Section heading: the title in bold, followed by a red bold asterisk. Every section that uses it,
 * the media section included, shows the asterisk.
 */
@Composable
private fun SubTitle(title: String = "问题描述") {
    // The title and asterisk are centred vertically within one row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = title,
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // The asterisk gets only 4 dp of start padding, so it sits right after the title text.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = "*",
            color = colorFF3000,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The same constant is used to register the result handler and to open the selector, which ties
 * returned selections to this page's handler.
 */
private const val REQUEST_CODE_IMAGE_SELECTOR = 20000
