/*
 * Renders the community article detail screen in Compose: a top bar with the author, follow and
 * more controls, and a comment list whose header shows the image banner, title, body, community
 * card and publish line. Everything shown is read from ArticleDetailViewModel.viewStates, and
 * every user action goes back to the model as an ArticleDetailIntent through model.dispatch.
 * Article bodies are HTML in a WebView that gets image-click scripts, a stylesheet and a
 * width-based root font size once loading finishes; dynamic posts are drawn as emoji text instead.
 * Share, report, delete and unfollow dialogs sit over the page, and a successful delete pops the
 * page off the back stack.
 */
package com.sh.mdcommunity.ui.page

import android.content.pm.ApplicationInfo
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.utils.DimenUtils
import com.sh.baseui.webview.AccompanistWebViewClient
import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberSaveWebViewStateWithHTMLData
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.consts.checkFollowed
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.ktx.toDp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.readCSSFromAssets
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.dialog.CommonShareDialogProperties
import com.sh.bridge.ui.dialog.ReportDialog
import com.sh.bridge.ui.dialog.ShareDialogStyle
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.btnEnd
import com.sh.bridge.ui.theme.btnStart
import com.sh.bridge.ui.theme.color707070
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.white30
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.common.bean.Tag
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.GlobalApp
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.ArticleDetailIntent
import com.sh.mdcommunity.viewmodel.ArticleDetailViewModel
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.ui.component.LikeView
import com.sh.mwcomment.ui.page.CommentPage
import java.net.URLEncoder

/**
 * 社区-文章详情
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ArticleDetailPage(
    navHostController: NavHostController,
    model: ArticleDetailViewModel = hiltViewModel()
) {
    // Report dialog visibility is kept locally with remember, while share and unfollow dialog
    // visibility comes from the view model state.
    val (dialogShown, setReportDialogShown) = remember {
        mutableStateOf(false)
    }
    // Delete confirmation visibility is also local; it is opened from the share dialog's delete
    // action and closed by every outcome of the confirmation dialog.
    val (deleteDialogShown, setDeleteDialogShown) = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so the open event is logged once when the page enters composition and the
    // close event once when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("ARTICLE_DETAIL_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("ARTICLE_DETAIL_CLOSE"))
        }
    }
    // Keyed on deleteSuccess, so the block runs again only when that flag changes; once it becomes
    // true after a Delete intent, the page leaves by popping the back stack.
    LaunchedEffect(model.viewStates.deleteSuccess, {
        if (model.viewStates.deleteSuccess) {
            navHostController.popBackStack()
        }
    })
    // The top bar content is laid out with a 42dp start padding and is centred vertically against
    // the title bar's start edge.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        backLogClick = "ARTICLE_DETAIL_BACK_CLICK",
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .padding(start = 42.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                //显示发布人的头像
                AvatarBox(
                    19,
                    model.viewStates.coverImageBorder,
                    model.viewStates.avatar,
                    Modifier
                        .shSingleClickable {
                            // Both the avatar and the name column open the author's user space,
                            // built from authorUserId in the route string.
                            navHostController.navigate(
                                "/mine/UserSpace/${model.viewStates.authorUserId}"
                            )
                        }
                )
                HorizontalSpace(width = 8.dp)
                // The name column is clickable on its own so taps on the nickname or the VIP icon
                // also reach the author's page.
                Column(
                    modifier = Modifier
                        .shSingleClickable {
                            navHostController.navigate(
                                "/mine/UserSpace/${model.viewStates.authorUserId}"
                            )
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        //显示发布人的昵称
                        Text(
                            text = model.viewStates.nickName,
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 12.sp,
                        )
                        HorizontalSpace(width = 4.dp)
                        //会员显示图标
                        if (model.viewStates.isVip) {
                            // The VIP icon is shown only when isVip is true, placed 4dp after the
                            // nickname.
                            ShIcon(
                                painterResource(com.sh.bridge.R.mipmap.icon_vip),
                                Modifier.size(10.dp, 9.dp)
                            )
                        }
                    }
                }
                // Fills the remaining width so the follow button and the more icon are pushed to
                // the end of the bar.
                FullScreenHorizontalSpace()
                // The follow button is hidden when the viewer owns the article, so owners cannot
                // follow themselves.
                if (!model.viewStates.owner) {
                    //修改关注状态为:未关注/已关注...
                    FollowBtn(
                        modifier = Modifier
                            .size(54.dp, 19.dp),
                        fontSize = 12.sp,
                        followStatus = (if (checkFollowed(model.viewStates.followStatus.status)) {
                            // Any raw status that checkFollowed accepts is collapsed to FOLLOWED
                            // and everything else to UNFOLLOWED, so the button only ever sees one
                            // of these two values.
                            FollowStatus.FOLLOWED
                        } else {
                            FollowStatus.UNFOLLOWED
                        }).status,
                        onValueChange = {
                            if (it == FollowAction.FOLLOW) {
                                // A follow tap is sent straight to the model, with no confirmation
                                // step.
                                model.dispatch(ArticleDetailIntent.Follow)
                            } else {
                                // Any other action, such as unfollowing, does not act at once; it
                                // asks the model to show the unfollow confirmation dialog handled
                                // at the bottom of this page.
                                model.dispatch(ArticleDetailIntent.ChangeUnFocusDialogStatus(true))
                            }
                        },
                    )
                }
                // The more icon sits in a box with 6dp start and 16dp end padding, keeping it
                // clear of the follow button and the screen edge.
                Box(modifier = Modifier.padding(start = 6.dp, end = 16.dp)) {
                    //更多:获取分享信息并打开分享弹窗
                    ShIcon(
                        painterResource(R.mipmap.community_icon_article_more),
                        Modifier
                            .size(20.dp, 18.dp)
                            .shSingleClickable {
                                // Only requests share info here; the share dialog below appears
                                // once the state's showShareDialog flag is true.
                                model.dispatch(ArticleDetailIntent.GetShareInfo)
                            }
                    )
                }
            }
        },
        content = {
            CommentPage(
                navController = navHostController,
                modifier = Modifier
                    .fillMaxSize(),
                type = CommentType.Article,
                headerPagePart = mutableListOf<LazyListScope.() -> Unit>().apply {
                    // Each lambda added to this list adds its own items to the LazyListScope
                    // handed to it, so the banner and title, the body and the community card come
                    // before the comments in this order.
                    add {
                        //文章/动态的轮播图(支持滑动)
                        item("top", "top") {
                            // The banner is skipped for a null or empty image list, so the !!
                            // below is reached only with a non-empty list.
                            if (!model.viewStates.banner.isNullOrEmpty()) {
                                ArticleBanner(
                                    navHostController = navHostController,
                                    images = model.viewStates.banner!!,
                                    height = model.viewStates.maxImageHeight,
                                )
                            }
                            //文章标题
                            VerticalSpace(height = 20.dp)
                            // Title and its trailing 10dp space are left out entirely for a null
                            // or empty title.
                            if (!model.viewStates.title.isNullOrEmpty()) {
                                val title = model.viewStates.title
                                // For an ACTIVITY or NOTICE article the title starts with an
                                // inline placeholder whose id matches a key of
                                // articleTagInlineContent, then a space; e.g. an ACTIVITY article
                                // titled T becomes [activity icon] + " " + T.
                                val annotatedString = buildAnnotatedString {
                                    if (model.viewStates.articleType == ArticleType.ACTIVITY) {
                                        appendInlineContent(id = "activity")
                                        append(" ")
                                    }
                                    if (model.viewStates.articleType == ArticleType.NOTICE) {
                                        appendInlineContent(id = "notice")
                                        append(" ")
                                    }
                                    append(title)
                                }
                                // inlineContent must be passed so the placeholder ids resolve to
                                // the tag images; without it the slot would stay empty.
                                Text(
                                    text = annotatedString,
                                    inlineContent = articleTagInlineContent,
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                )
                                VerticalSpace(height = 10.dp)
                            }
                        }
                    }
                    add {
                        //文章主体部分
                        item(contentType = "content") {
                            // The body is chosen by publish type: Article renders HTML in a
                            // WebView, Dynamic renders emoji text, and any other type renders no
                            // body but still keeps the 18dp gap below.
                            when (model.viewStates.type) {
                                PublishAction.Article -> {
                                    //文章:html绘制,图片支持点击
                                    ArticleContent(model.viewStates.html ?: "")
                                }

                                // The title and article type are passed so the dynamic body can
                                // show the tag icon itself when no title line carried it.
                                PublishAction.Dynamic -> {
                                    //动态:emoji绘制
                                    DynamicContent(
                                        content = model.viewStates.content ?: "",
                                        title = model.viewStates.title,
                                        articleType = model.viewStates.articleType,
                                    )
                                }

                                else -> {}
                            }
                            VerticalSpace(height = 18.dp)
                        }
                    }
                    add {
                        //地图与社区信息
                        item(contentType = "CommunityInfo") {
                            // A null tag list is passed on as an empty list, so CommunityInfo
                            // never sees null tags.
                            CommunityInfo(
                                navHostController = navHostController,
                                cover = model.viewStates.communityCover,
                                name = model.viewStates.communityName,
                                mapId = model.viewStates.mapId,
                                tags = model.viewStates.tags ?: emptyList(),
                                communityId = model.viewStates.communityId,
                                communityType = model.viewStates.communityType,
                                dynamicCount = model.viewStates.communityDynamicTotalCount,
                                followCount = model.viewStates.communityFollowTotalCount,
                            )
                            VerticalSpace(height = 12.dp)
                            //文章发布时间/IP所属区域
                            Text(
                                text = buildString {
                                    // Builds the publish line from the time, a fixed publish label
                                    // and an optional location; with time X and place Y it reads X
                                    // • 发布于Y, and with an empty place the 于 suffix is dropped,
                                    // leaving X • 发布.
                                    append(model.viewStates.publishTime)
                                    append(" • 发布")
                                    append(
                                        if (model.viewStates.ipBelongingPlace.isNotEmpty()) {
                                            "于" + model.viewStates.ipBelongingPlace
                                        } else {
                                            ""
                                        }
                                    )
                                },
                                fontSize = 11.sp,
                                color = color707070,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                            )
                            // A 5dp bar in the theme's content background colour separates the
                            // header from the comment list below.
                            VerticalSpace(height = 16.dp)
                            //分割线
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(5.dp)
                                    .background(
                                        color = ZjmsPlatformTheme.colors.contentBackground
                                    )
                            )
                            VerticalSpace(height = 8.dp)
                        }
                    }
                },
                targetName = model.viewStates.nickName,
                scrollState = true,
                //收藏，点赞
                rightContent = {
                    HorizontalSpace(width = 30.dp)
                    //收藏按钮
                    IconText(
                        icon = if (model.viewStates.collect) {
                            // The collect icon switches between the collected and uncollected
                            // images according to the collect flag; the count under it goes
                            // through FormatUtils.formatCount.
                            R.mipmap.community_ic_article_collected
                        } else {
                            R.mipmap.community_ic_article_uncollect
                        },
                        text = FormatUtils.formatCount(model.viewStates.collectCount),
                        textSize = 10.sp,
                        textColor = colorA4A4A5,
                        textDirection = Direction.TOP,
                        iconSize = DpSize(14.dp, 14.dp),
                        space = 6.dp,
                        modifier = Modifier
                            .shSingleClickable {
                                // Collect taps go through shSingleClickable and are sent to the
                                // model as a Collect intent; the icon and count change only when
                                // the view state does.
                                model.dispatch(ArticleDetailIntent.Collect)
                            },
                    )
                    HorizontalSpace(width = 30.dp)
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The like button and its count are stacked in a centred column, matching
                        // the layout that IconText gives the collect button.
                        LikeView(
                            praised = model.viewStates.liked,
                            onLikeClick = {
                                model.dispatch(ArticleDetailIntent.Like)
                            },
                            modifier = Modifier
                                .size(14.dp)
                        )
                        VerticalSpace(height = 6.dp)
                        Text(
                            text = FormatUtils.formatCount(model.viewStates.likeCount),
                            color = colorA4A4A5,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            )
        }
    )
    //举报文章
    if (dialogShown) {
        // Reports the article's content text, or an empty string when content is null, and closes
        // the dialog right after the Report intent is sent.
        ReportDialog(
            userName = "",
            content = model.viewStates.content ?: "",
            onReport = {
                model.dispatch(ArticleDetailIntent.Report(it))
                setReportDialogShown(false)
            },
            onDismiss = {
                setReportDialogShown(false)
            }
        )
    }
    //打开分享弹窗
    if (model.viewStates.showShareDialog) {
        // The share dialog style gets owner and edit rights from state; the article type value is
        // turned into an Int, falling back to 0 when the type or its value is null.
        CommonShareDialog(
            properties = CommonShareDialogProperties(
                style = ShareDialogStyle.ShareAndEdit(
                    isOwner = model.viewStates.owner,
                    canEdit = model.viewStates.canEdit,
                    articleType = model.viewStates.articleType?.value?.toInt() ?: 0
                )
            ),
            info = model.viewStates.shareInfo,
            onDismiss = {
                model.dispatch(ArticleDetailIntent.CloseShareDialog)
            },
            onEdit = {
                model.dispatch(ArticleDetailIntent.CloseShareDialog)
                navHostController.navigate(
                    CreateRouteUtils.publishArticle(
                        action = PublishAction.entries.firstOrNull { it == model.viewStates.type },
                        from = PublishFrom.Edit,
                        id = model.viewStates.articleId
                    )
                )
            },
            onDelete = {
                setDeleteDialogShown(true)
            },
            onReport = {
                setReportDialogShown(true)
            }
        )
    }
    // Confirming sends Delete and closes the dialog; leaving the page happens only later, through
    // the deleteSuccess effect above.
    if (deleteDialogShown) {
        CommonDialog(
            content = "删除后无法恢复，是否删除？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                model.dispatch(ArticleDetailIntent.Delete)
                setDeleteDialogShown(false)
            },
            onCancel = {
                setDeleteDialogShown(false)
            },
            onDismiss = {
                setDeleteDialogShown(false)
            }
        )
    }
    // Confirming an unfollow dispatches the same Follow intent used for following, then hides the
    // dialog; cancel and dismiss only hide it.
    if (model.viewStates.showUnFocusDialog) {
        CommonDialog(
            content = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                model.dispatch(ArticleDetailIntent.Follow)
                model.dispatch(ArticleDetailIntent.ChangeUnFocusDialogStatus(false))
            },
            onCancel = {
                model.dispatch(ArticleDetailIntent.ChangeUnFocusDialogStatus(false))
            },
            onDismiss = {
                model.dispatch(ArticleDetailIntent.ChangeUnFocusDialogStatus(false))
            }
        )
    }
}

/**
 * Maps the inline ids used by the title and by DynamicContent to tag images; each placeholder
 * reserves a 30 by 14 box centred on the text line, and ids missing from this map have no content.
 */
private val articleTagInlineContent = mapOf(
    Pair(
        "activity",
        InlineTextContent(
            Placeholder(
                width = 30.sp,
                height = 14.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            // The activity tag image fills the placeholder with a 30 by 14dp size.
            Image(
                modifier = Modifier
                    .size(30.dp, 14.dp),
                painter = painterResource(id = R.mipmap.icon_activity),
                contentDescription = null
            )
        }),
    Pair(
        "notice",
        InlineTextContent(
            Placeholder(
                width = 30.sp,
                height = 14.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            // The notice tag image uses the same 30 by 14dp box as the activity tag.
            Image(
                modifier = Modifier
                    .size(30.dp, 14.dp),
                painter = painterResource(id = R.mipmap.icon_article_notice),
                contentDescription = null
            )
        })
)

/**
 * 文章的轮播图
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ArticleBanner(
    navHostController: NavHostController,
    images: List<String>,
    height: Int,
) {
    // The page count is read from the current images list through a lambda, so the pager follows
    // the list's size.
    val pagerState =
        rememberPagerState(pageCount = { images.size })
    // Banner height is clamped to 211dp: a height of 0 or above 211 gives 211dp, while e.g. 150
    // gives 150dp; heightIn repeats the 211dp cap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(
                if (height.dp == 0.dp || height.dp > 211.dp) {
                    211.dp
                } else {
                    height.dp
                }
            )
            .heightIn(max = 211.dp)
    ) {
        HorizontalPager(
            pagerState,
        ) {
            // Each stored image path is turned into a full URL with FileUrlUtil.joinUrl before
            // loading.
            val actionContent = FileUrlUtil.joinUrl(images[it])
            ShImage(
                data = actionContent,
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopCenter)
                    .shSingleClickable {
                        // Opens the preview with every image, not only the tapped one: all joined
                        // URLs are joined with commas, URL-encoded as UTF-8 so slashes and commas
                        // stay inside one route segment, and followed by the current page; e.g. on
                        // the second of two images the route ends with /1.
                        navHostController.navigate(
                            "/mutimedia/ImagePreview/" + URLEncoder.encode(
                                images
                                    .joinToString(",") { image ->
                                        FileUrlUtil.joinUrl(image)
                                    },
                                "UTF-8"
                            ) + "/${pagerState.currentPage}"
                        )
                    },
                contentScale = ContentScale.Fit,
            )
        }
        // Indicator dots are drawn only when there are at least two images.
        if (images.size > 1) {
            //下标显示的轮播指示
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.BottomCenter)
                    .padding(end = 33.dp, bottom = 16.dp)
            ) {
                for (i in images.indices) {
                    // The dot for the current page gets the button gradient from btnStart to
                    // btnEnd, and all other dots are flat white30, since both gradient ends are
                    // the same colour.
                    val color =
                        if (i == pagerState.currentPage) btnStart else white30
                    val endColor =
                        if (i == pagerState.currentPage) btnEnd else white30
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .width(7.dp)
                            .height(7.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        color, endColor
                                    )
                                )
                            ),
                    )
                    // A 4dp spacer goes only between dots, so three images give three dots and two
                    // spacers.
                    if (i < images.size - 1) {
                        Spacer(
                            modifier = Modifier
                                .width(4.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the article HTML in a WebView that is styled and made image-clickable once the page loads,
 * and keeps its last measured height across recreation.
 */
@Composable
private fun ArticleContent(content: String) {
    val context = LocalContext.current
    // Starts at 0, meaning not yet measured; it is saved with rememberSaveable and set from the
    // WebView's height when the view is disposed.
    var contentHeight by rememberSaveable {
        mutableStateOf(0)
    }
    // While no height is known the WebView sizes itself; once one is recorded, the view is given
    // that height through toDp, so a recreated item starts at its earlier size.
    val webViewModifier = if (contentHeight == 0) {
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .height(contentHeight.toDp())
            .padding(horizontal = 16.dp)
    }
    // The content is passed through CustomHtml.getBodyContent and then CustomHtml.appendHtml
    // before being handed to the WebView state as HTML data.
    val htmlString = CustomHtml.appendHtml(CustomHtml.getBodyContent(content))
    val state = rememberSaveWebViewStateWithHTMLData(data = htmlString)
    // Every script is run in onPageFinished, because the document and its head must exist before
    // handlers and styles can be attached.
    val client = object : AccompanistWebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            Log.e("TAG", "onPageFinished=======")
            // Attaches a click handler to every element with class editor-img-content that calls
            // window.imageClick.showBigImage with the image's src; this works only because that
            // name is registered through addJavascriptInterface in onCreated.
            view.loadUrl("javascript:(function(){var objs = document.getElementsByClassName(\"editor-img-content\"); for(var i=0;i<objs.length;i++){    objs[i].onclick=function()      {          window.imageClick.showBigImage(this.src);      }  }})()")
            // The CSS from the editor.css asset is placed inside a single-quoted JS string, so
            // single quotes and newlines are escaped first; a raw quote or line break would end
            // the string and the script would fail. A second style gives every p element a minimum
            // height of 16rem.
            view.evaluateJavascript(
                String.format(
                    "(function(){\n               var style=document.createElement('style');\n               style.innerHTML='%s';\n               document.head.appendChild(style);\n               \n               var pStyle=document.createElement('style')\n               pStyle.innerHTML='p{min-height:16rem;}'\n               document.head.appendChild(pStyle);\n           })();",
                    readCSSFromAssets(
                        context,
                        "editor.css"
                    ).replace("'", "\\'").replace("\n", "\\n")
                ),
                null
            )
            // The screen width in pixels is converted to dp to size the root font below.
            val displayMetrics = GlobalApp.get().resources.displayMetrics
            val width = DimenUtils.px2dp(GlobalApp.get(), displayMetrics.widthPixels)
            // Sets the root font size to screen width in dp divided by 375 px, so rem units scale
            // with width; e.g. a 360dp screen gives 0.96px, and the 16rem paragraph minimum
            // becomes 15.36px.
            view
                .evaluateJavascript(
                    """
                            (function(){
                                    document.documentElement.style.fontSize="${width / 375f}px"
                                   })();
                       """.trimIndent().format(), null
                )
        }
    }
    // The WebView debugging bridge is switched on only when the app carries FLAG_DEBUGGABLE.
    CommonWebView(
        state = state,
        modifier = webViewModifier,
        onCreated = {
            WebView.setWebContentsDebuggingEnabled(
                (it.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            //屏蔽长按事件
            it.setOnLongClickListener {
                // Returning true consumes every long press, so the WebView shows no default
                // long-press behaviour such as text selection.
                true
            }
            //注册js方法 imageClick为js的window下注册的方法名，用于js代码调用
            it.addJavascriptInterface(ImageClickScriptInterface(), "imageClick")
        },
        onDispose = {
            Log.d("TAG", "onDispose.height=${it.height}")
            //记录当前webview的高度
            if (it.height != 0) {
                // A zero height is ignored, so a view disposed before layout does not erase a
                // height recorded earlier.
                contentHeight = it.height
            }
        },
        client = client
    )
}

/**
 * Draws a dynamic post's text as emoji text, adding the activity or notice tag icon only when
 * there is no title, since a non-empty title line already shows that icon.
 */
@Composable
private fun DynamicContent(
    content: String,
    title: String?,
    articleType: ArticleType?,
) {
    //动态包含ARTICLE_TYPE_NOTICE,ARTICLE_TYPE_ACTIVITY标签显示
    EmojiText(
        text = buildAnnotatedString {
            //如果标题没有,嵌入显示图标
            if (title.isNullOrEmpty()) {
                // ACTIVITY and NOTICE each add their placeholder id and a space, and these ids
                // must match the keys of articleTagInlineContent.
                if (articleType == ArticleType.ACTIVITY) {
                    appendInlineContent(id = "activity")
                    append(" ")
                }
                if (articleType == ArticleType.NOTICE) {
                    appendInlineContent(id = "notice")
                    append(" ")
                }
            }
            // The content is appended after any tag icon, so an empty content string with no title
            // and no tag type draws empty text.
            append(content)
        },
        inlineContent = articleTagInlineContent,
        color = Color.White,
        fontSize = 13.sp,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
    )
}

/**
 * 社区信息
 */
@Composable
private fun CommunityInfo(
    navHostController: NavHostController,
    cover: String,
    name: String,
    mapId: String,
    tags: List<Tag>,
    communityId: String,
    communityType: String,
    dynamicCount: Int,
    followCount: Int,
) {
    // The whole card opens the map detail on its GAME index; the arrow box at the end has its own
    // handler that opens the COMMUNITY index.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White.copy(alpha = 0.1f))
            .padding(8.dp)
            .shSingleNoRippleClickable {
                //进入对应的大地图
                navHostController.navigate(
                    CreateRouteUtils.mapDetail(
                        mapId = mapId,
                        index = MapDetailIndex.GAME
                    )
                )
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover is a 54dp square cropped to fill, with 8dp rounded corners.
        ShImage(
            data = cover,
            modifier = Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        HorizontalSpace(width = 9.dp)
        // weight(1f) lets the text column take the space left between the cover and the arrow box,
        // so a long name is cut to one line with an ellipsis.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            //显示标题
            Text(
                text = name,
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            VerticalSpace(height = 4.dp)
            //社区动态数和关注数
            Text(
                text = "$dynamicCount 动态   •   $followCount 关注",
                color = colorAEAEAE,
                fontSize = 12.sp,
            )
            VerticalSpace(height = 4.dp)
            //多个tag
            if (tags.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Tags are laid out in one row with 4dp gaps; each chip is 12dp tall and at
                    // least 50dp wide.
                    for (item in tags) {
                        Box(
                            modifier = Modifier
                                .height(12.dp)
                                .widthIn(min = 50.dp)
                                .background(
                                    color = ZjmsPlatformTheme.colors.tagBackground,
                                )
                                .padding(horizontal = 4.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // A tag with a null name is shown as an empty chip.
                            Text(
                                text = item.name ?: "",
                                color = colorAEAEAE,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }
            }
        }
        // This box matches the cover's 54dp height, so the enter-community button stays centred
        // against the card and has a tall tap area.
        Box(
            modifier = Modifier
                .height(54.dp)
                .shSingleNoRippleClickable {
                    navHostController.navigate(
                        CreateRouteUtils.mapDetail(
                            mapId = mapId,
                            index = MapDetailIndex.COMMUNITY
                        )
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // The label is drawn with the right-arrow icon after it and an 8dp gap between them.
            IconText(
                icon = com.sh.mwcomment.R.mipmap.comment_icon_right_arrow,
                text = "进入社区",
                textColor = Color.White,
                textSize = 13.sp,
                textDirection = Direction.RIGHT,
                space = 8.dp,
            )
        }
    }
}
