/*
 * Renders a scrolling detail screen for one feedback thread from the view model's state. The
 * screen has a card for the original submission, a card for the follow-up replies and, once
 * replies exist, a closing area whose content depends on the submission's state and reply flag.
 * The page dispatches its open-log and init intents once on entry, scrolls to the end when the
 * state flag asks, and sends every user action back to the view model as an intent instead of
 * changing state itself. Attachments in both cards go through one thumbnail composable, which
 * sorts each path into video or image by its extension, loads a first-frame bitmap for videos off
 * the main thread, and sends taps to the matching preview destination.
 */
package com.sh.mdmine.ui.page

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalGradientButton
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.consts.FeedbackState
import com.sh.mdmine.consts.FeedbackSubType
import com.sh.mdmine.consts.FeedbackType
import com.sh.mdmine.consts.findFeedbackState
import com.sh.mdmine.consts.findFeedbackSubType
import com.sh.mdmine.consts.findFeedbackType
import com.sh.mdmine.viewmodel.FeedbackDetailIntent
import com.sh.mdmine.viewmodel.FeedbackDetailViewModel
import com.sh.mutimedia.ktx.navigateImagePreview
import com.sh.mutimedia.ktx.navigateVideoPreview
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lower-case suffixes that isVideoUrl checks against the path after the query and fragment are cut
 * off; each entry keeps its leading dot, so "clip.mp4" matches but a bare name like "mp4" does
 * not.
 */
private val videoExtensions = setOf(
    ".mp4", ".mov", ".m4v", ".3gp", ".3gpp", ".webm", ".mkv", ".avi", ".flv", ".wmv", ".mpeg", ".mpg", ".ts"
)

@Composable
fun FeedbackDetailPage(navHostController: NavHostController, model: FeedbackDetailViewModel = hiltViewModel()) {
    // One scroll state is shared by the column's verticalScroll and the scroll-to-bottom effect
    // below, so scrolling to maxValue moves the visible content to its end.
    val state = rememberScrollState()
    // Keyed on Unit, the body runs once when the page enters composition and not on recomposition,
    // so the open log and the data load are dispatched once per visit, with the log first; the
    // dispose block does nothing.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("FEEDBACK_DETAIL_OPEN"))
        model.dispatch(InitDataIntent())
        onDispose { }
    }
    val showScrollBottom = model.viewStates.scrollToBottom
    // The effect restarts each time the flag's value changes, and the body re-reads the current
    // value, so only a change to true scrolls; a change back to false starts the effect but does
    // nothing.
    LaunchedEffect(showScrollBottom) {
        if (model.viewStates.scrollToBottom) {
            state.scrollTo(state.maxValue)
        }
    }
    CommonPageWithEasyTitle(
        navHostController = navHostController, title = "服务详情",
        reportEventType = "FEEDBACK_DETAIL_BACK_CLICK"
    ) {
        Column(Modifier
            .fillMaxSize()
            .verticalScroll(state)) {
            VerticalSpace(16.dp)
            // The submission card appears only once parentFeedback is non-null; its expand flag
            // comes from state and a toggle is sent back as ExpandDescription.
            model.viewStates.parentFeedback?.let {
                FeedbackParent(navHostController, it, model.viewStates.descriptionExpand) {
                    model.dispatch(FeedbackDetailIntent.ExpandDescription)
                }
            }
            VerticalSpace(16.dp)
            // The replies card is always composed, even with no children, in which case it shows
            // its empty placeholder.
            FeedbackChild(
                navHostController, model.viewStates.showChildrenExpand, model.viewStates.childrenExpand,
                model.viewStates.foldCount, model.viewStates.children
            ) {
                model.dispatch(FeedbackDetailIntent.ExpandChildren)
            }
            // The closing area has three outcomes: a completed submission shows the ended message;
            // otherwise isReplied == 1 shows the two action buttons; anything else shows the
            // waiting message. With a null parent, both safe-call comparisons are false, so the
            // waiting message is shown.
            if (model.viewStates.children.isNotEmpty()) {
                if (model.viewStates.parentFeedback?.state == FeedbackState.COMPLETED.state) {
                    VerticalSpace(21.dp)
                    Text(
                        text = "您的服务已结束",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        fontSize = 20.sp, fontWeight = FontWeight.Bold,
                        color = ZjmsPlatformTheme.colors.text5Color
                    )
                    VerticalSpace(24.dp)
                } else {
                    if (model.viewStates.parentFeedback?.isReplied == 1) {
                        VerticalSpace(24.dp)
                        Row(
                            modifier = Modifier.padding(horizontal = 17.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Marking the problem solved dispatches EndFeedback and reports the
                            // feedback id with the click event.
                            VerticalGradientButton(
                                text = "问题已解决", modifier = Modifier
                                    .weight(1f)
                                    .height(37.dp),
                                textColor = Color.White, textFontSize = 20.sp, cornerSize = 19.dp,
                                startColor = commonBtnStart, endColor = commonBtnEnd,
                                reportEventType = "FEEDBACK_DETAIL_RESOLVED_CLICK",
                                reportExtra = mutableMapOf("feedbackId" to model.viewStates.feedbackId)
                            ) {
                                model.dispatch(FeedbackDetailIntent.EndFeedback)
                            }
                            HorizontalSpace(22.dp)
                            StrokeButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(37.dp),
                                text = "继续反馈", textColor = color49A972,
                                borderColor = color49A972, backgroundBorder = 2.dp,
                                cornerSize = 19.dp,
                                textFontSize = 17.sp,
                                reportEventType = "FEEDBACK_DETAIL_CONTINUE_CLICK",
                                reportExtra = mutableMapOf("feedbackId" to model.viewStates.feedbackId)
                            ) {
                                // The continue route carries the last customer reply as query
                                // parameters; content and time go through Uri.encode so characters
                                // like "&" or spaces cannot split the query, and the string
                                // templates turn a null value into the text "null" before
                                // encoding.
                                navHostController.navigate("/mine/Feedback?id=${model.viewStates.feedbackId}&content=${Uri.encode("${model.viewStates.lastCustomerReplyContent}")}&time=${Uri.encode("${model.viewStates.lastCustomerReplyTime}")}")
                            }
                        }
                        VerticalSpace(24.dp)
                    } else {
                        VerticalSpace(21.dp)
                        Text(
                            text = "客服正在处理，请耐心等待",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontSize = 20.sp, fontWeight = FontWeight.Bold,
                            color = ZjmsPlatformTheme.colors.text5Color
                        )
                        VerticalSpace(24.dp)
                    }
                }

            }
        }
    }
}

/**
 * Card for the original submission: header with type and state, then rows for sub type,
 * attachments, description, optional contact and submit time.
 */
@Composable
private fun FeedbackParent(
    controller: NavHostController,
    history: FeedbackHistory,
    descriptionExpand: Boolean,
    onDescriptionExpand: () -> Unit
) {
    // Holds whether the last laid-out line of the description was cut off. It is kept across
    // recompositions of this card and is updated only from onTextLayout.
    val descriptionCollapsed = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = findFeedbackType(history.type)?.text ?: "",
                color = ZjmsPlatformTheme.colors.textPrimary, fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            FullScreenHorizontalSpace()
            // The state label color has three branches: PROCESSING and COMPLETED each get their
            // own color, and every other value, including one findFeedbackState does not know,
            // gets the third.
            Text(
                text = findFeedbackState(history.state)?.text ?: "",
                color = if (history.state == FeedbackState.PROCESSING.state) color56A3C0 else if (history.state == FeedbackState.COMPLETED.state) color49A972 else colorFE6256,
                fontSize = 16.sp
            )
        }
        VerticalSpace(10.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line2)
        VerticalSpace(10.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "问题类型", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
            )
            FullScreenHorizontalSpace()
            // An unknown type and sub type pair falls back to the fixed "other" label, while an
            // unknown type in the header above falls back to empty text.
            val typeText = findFeedbackSubType(history.type, history.subType)?.text ?: "其他"
            Text(
                text = typeText, color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp
            )
        }
        // A null attachment list is treated like an empty one, so the whole screenshot/video row
        // is left out.
        val mediaFiles = history.advertiseMediaFiles ?: emptyList()
        if (mediaFiles.isNotEmpty()) {
            VerticalSpace(12.dp)
            Row(
                modifier = Modifier.padding(horizontal = 17.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "截图/视频", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
                )
                // Thumbnails line up from the end, with at most five per row; seven attachments,
                // for example, wrap into a row of five and a row of two.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    maxItemsInEachRow = 5
                ) {
                    mediaFiles.forEach {
                        FeedbackMediaThumbnail(controller, it)
                    }
                }
            }
        }
        VerticalSpace(12.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "描述", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
            )
            FullScreenHorizontalSpace()
            val annotatedString = buildAnnotatedString {
                append(history.description ?: "")
            }
            // The description stays at four lines until the expand flag is set, then may use any
            // number of lines.
            val maxLines = if (descriptionExpand) Int.MAX_VALUE else 4
            // Toggle label selection: when expanded, the collapse label is shown; when not
            // expanded, the expand label is shown only if the last layout ellipsized its final
            // line; otherwise the label is empty, so a short description has no toggle.
            val showRight = if (descriptionExpand) "收起" else if (descriptionCollapsed.value) "...展开" else ""
            // onTextLayout checks only the last laid-out line: a long description capped at four
            // lines reports line index 3 as ellipsized, which sets descriptionCollapsed and brings
            // up the expand label on the next composition.
            ExpandableText(
                Modifier.widthIn(max = 200.dp), annotatedString,
                ZjmsPlatformTheme.colors.textPrimary, fontSize = 12.sp, maxLines = maxLines,
                onTextLayout = { descriptionCollapsed.value = it.isLineEllipsized(it.lineCount - 1) }, ellipsisText = showRight,
                ellipsisColor = color56A3C0,
                onEllipsisClick = {
                    Log.d("TAG", "展开。。。。。")
                    if (descriptionCollapsed.value || descriptionExpand) {
                        // The click is forwarded only while there is something to toggle, either
                        // cut-off text or an already expanded description.
                        onDescriptionExpand()
                    }
                }
            )
        }
        // The contact row is shown only for a non-null, non-empty value.
        if (!history.contactInfo.isNullOrEmpty()) {
            VerticalSpace(16.dp)
            Row(
                modifier = Modifier.padding(horizontal = 17.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "联系方式", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
                )
                FullScreenHorizontalSpace()
                Text(
                    text = history.contactInfo ?: "", modifier = Modifier.widthIn(max = 200.dp),
                    color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp
                )
            }
        }
        VerticalSpace(16.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "提交时间", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
            )
            FullScreenHorizontalSpace()
            // A missing createTime is passed to the formatter as 0L, not skipped.
            Text(
                text = DateTimeFormatUtils.format(history.createTime ?: 0L, "yyyy-MM-dd HH:mm:ss"), modifier = Modifier.widthIn(max = 200.dp),
                color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp
            )
        }

    }
}

@Preview
@Composable
private fun PreviewFeedbackParent() {
    val controller = rememberNavController()
    // Preview sample with a long description, which exercises the four-line cut-off and the expand
    // label.
    FeedbackParent(
        controller,
        FeedbackHistory(
            description = "这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述",
            contactInfo = "contact@mail.example", state = FeedbackState.PROCESSING.state,
            type = FeedbackType.ORDER.type, subType = FeedbackSubType.ORDER_OTHER.type, createTime = System.currentTimeMillis()
        ), false
    ) {}
}

/**
 * Card listing the replies, with an optional fold toggle, a folded-count notice and either an
 * empty placeholder or one item per child in list order.
 */
@Composable
private fun FeedbackChild(
    controller: NavHostController,
    showExpandButton: Boolean,
    expand: Boolean,
    foldCount: Int,
    children: List<FeedbackHistory>,
    onChildrenExpand: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "客服反馈", color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold
            )
            FullScreenHorizontalSpace()
            if (showExpandButton) {
                // Arrow direction and label both follow expand, and a tap only calls back, leaving
                // the flip itself to the caller's state.
                IconText(
                    icon = if (expand) R.mipmap.mine_icon_expand_arrow_up else R.mipmap.mine_icon_expand_arrow_down,
                    iconSize = DpSize(11.dp, 7.33.dp),
                    text = if (expand) "折叠" else "展开", textColor = color56A3C0, fontSize = 15.sp,
                    space = 5.dp, direction = Direction.RIGHT
                ) {
                    onChildrenExpand()
                }
            }
        }
        VerticalSpace(10.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line2)
        // The notice appears only for a positive count; with 3, for example, the text reads "共有 3
        // 条信息已折叠".
        if (foldCount > 0) {
            VerticalSpace(10.dp)
            Text(
                text = "共有 $foldCount 条信息已折叠",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = color56A3C0, fontSize = 14.sp
            )
        }
        // An empty list shows the placeholder plus extra bottom space, and no reply items.
        if (children.isEmpty()) {
            Empty()
            VerticalSpace(60.dp)
        } else {
            children.forEach {
                VerticalSpace(14.dp)
                FeedbackChildItem(controller, it)
            }
        }

    }
}

/**
 * One reply: a who-replied-to-whom header with its time, a small pointer icon, then a bubble
 * holding the text and any attachments.
 */
@Composable
private fun FeedbackChildItem(
    controller: NavHostController,
    history: FeedbackHistory
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // The header is chosen by isCustomer: with 1 it reads as the configured game text plus
            // service replying to you, and with any other value as you replying to that service;
            // only the two ends use textPrimary, while the middle words take the Text's
            // text5Color.
            val annotatedString = buildAnnotatedString {
                withStyle(SpanStyle(color = ZjmsPlatformTheme.colors.textPrimary)) {
                    append(if (history.isCustomer == 1) "${CommonConfig.GAME_TEXT}客服" else "您")
                }
                append("回复了")
                withStyle(SpanStyle(color = ZjmsPlatformTheme.colors.textPrimary)) {
                    append(if (history.isCustomer == 1) "您：" else "${CommonConfig.GAME_TEXT}客服：")
                }
            }
            Text(
                text = annotatedString, color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
            )
            FullScreenHorizontalSpace()
            Text(
                text = DateTimeFormatUtils.format(history.createTime ?: 0L, "yyyy-MM-dd HH:mm:ss"),
                color = ZjmsPlatformTheme.colors.text5Color, fontSize = 14.sp
            )
        }
        VerticalSpace(8.dp)
        // The pointer icon is offset 35dp from the start, placing it just above the message
        // bubble.
        ShIcon(
            painterResource(R.mipmap.mine_icon_feedback_message_arrow),
            modifier = Modifier
                .padding(start = 35.dp)
                .size(17.dp, 7.33.dp)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(alpha = 0.1f))
                .padding(horizontal = 10.dp, vertical = 11.dp)
        ) {
            Text(
                text = history.description ?: "",
                color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 12.sp
            )
            // takeIf turns an empty list into null, so the spacer and thumbnail row appear only
            // when there is at least one attachment.
            history.advertiseMediaFiles?.takeIf { it.isNotEmpty() }?.let { files ->
                VerticalSpace(10.dp)
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    files.forEach { media ->
                        FeedbackMediaThumbnail(controller, media)
                    }
                }
            }
        }

    }
}

@Composable
@Preview
private fun PreviewFeedbackChild() {
    val controller = rememberNavController()
    // The second sample's seven empty paths exercise wrapping in the reply's thumbnail row.
    val fields = arrayOf(
        FeedbackHistory(
            description = "这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问",
            isCustomer = 1, createTime = System.currentTimeMillis()
        ),
        FeedbackHistory(
            description = "这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问这里是问题描述这里是问题描述这里是问题描述这里是问题描述这里是问",
            isCustomer = 0, createTime = System.currentTimeMillis(),
            advertiseMediaFiles = listOf("", "", "", "", "", "", "")
        )
    )
    FeedbackChild(controller, true, false, 0, fields.toList()) {}
}

/**
 * Thumbnail for one attachment path, shown at 32dp, with a play badge for videos and a tap that
 * opens the matching preview.
 */
@Composable
private fun FeedbackMediaThumbnail(
    controller: NavHostController,
    media: String
) {
    // The joined URL is remembered per media path, and the thumbnail state is keyed on that URL.
    // The state starts as the URL itself and is typed Any so it can later hold a Bitmap instead.
    val resolvedUrl = remember(media) { FileUrlUtil.joinUrl(media) }
    val videoThumbnailUrl = remember(resolvedUrl) {
        mutableStateOf<Any>(resolvedUrl)
    }
    // For videos, the first frame is loaded on the IO dispatcher, keeping the blocking retriever
    // off the main thread. A null result puts the URL back, so ShImage gets the video URL until a
    // frame arrives or when none can be read.
    LaunchedEffect(resolvedUrl) {
        if (isVideoUrl(resolvedUrl)) {
            videoThumbnailUrl.value = withContext(Dispatchers.IO) {
                getVideoFirstFrame(resolvedUrl)
            } ?: resolvedUrl
        }
    }
    Box(
        modifier = Modifier.shSingleClickable {
            // Taps use the same extension check as the thumbnail: videos open the video preview
            // with a parsed Uri, and everything else opens the image preview with the URL string.
            if (isVideoUrl(resolvedUrl)) {
                controller.navigateVideoPreview(Uri.parse(resolvedUrl))
            } else {
                controller.navigateImagePreview(resolvedUrl)
            }
        }
    ) {
        ShImage(
            url = videoThumbnailUrl.value,
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(7.dp))
        )
        // The 16dp play badge is centered over the 32dp thumbnail for video paths only.
        if (isVideoUrl(resolvedUrl)) {
            ShIcon(
                icon = painterResource(R.mipmap.mine_icon_feedback_video_play),
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(16.dp),
            )
        }
    }
}

/**
 * Cuts at the first "?" and then at the first "#", then lower-cases with Locale.ROOT so the match
 * does not depend on device language rules; "Clip.MP4?x=1#t", for example, becomes "clip.mp4" and
 * matches ".mp4".
 */
private fun isVideoUrl(url: String): Boolean {
    val normalized = url
        .substringBefore('?')
        .substringBefore('#')
        .lowercase(Locale.ROOT)
    return videoExtensions.any { normalized.endsWith(it) }
}

/**
 * Reads the frame at time zero with a fresh retriever, passing no request headers. The retriever
 * is released in finally whether or not reading succeeds, and any exception is logged and turned
 * into null by runCatching, so callers only ever see a Bitmap or null.
 */
internal fun getVideoFirstFrame(videoUrl: String?): Bitmap? {
    return runCatching {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            // 设置视频源
            mediaMetadataRetriever.setDataSource(videoUrl, emptyMap())

            // getScaledFrameAtTime exists from API 27, where the frame is scaled to fit within 200
            // by 200; older devices get a frame at full size. The time argument for both calls is
            // in microseconds.
            if (Build.VERSION.SDK_INT >= 27) {
                mediaMetadataRetriever.getScaledFrameAtTime(
                    0,  // 获取第0秒的帧
                    MediaMetadataRetriever.OPTION_CLOSEST,  // 获取离该时间点最近的帧
                    200,
                    200
                )
            } else mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
        } finally {
            mediaMetadataRetriever.release()
        }
    }.onFailure { error ->
        Log.e("FeedbackDetailPage", "Get video first frame failed: $videoUrl", error)
    }.getOrNull()
}
