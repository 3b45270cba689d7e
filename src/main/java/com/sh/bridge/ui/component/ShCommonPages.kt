/*
 * Builds Compose page layouts that share one structure: a spacer for the top inset, a 44dp title
 * bar with an optional back button, a content area below, an optional top background image and an
 * optional right-hand side panel. CommonPage lays out the titled pages. CommonPageWithBgTitle and
 * both CommonPageWithEasyTitle overloads only choose its arguments and supply the title bar
 * content. The first CommonPageWithEasyTitle overload reduces its chained alias parameters to one
 * set of values and passes them to the second, which passes them to CommonPage. CommonPageNoTitle
 * builds its own simpler page with no title bar and no navigation controller.
 */
package com.sh.bridge.ui.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.R
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * Page with a transparent title bar over the top background image, which is shown by default, plus
 * a bold 18sp centred title and an optional end action. The back button is always shown, and the
 * side panel arguments go to CommonPage unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonPageWithBgTitle(
    navHostController: NavHostController,
    title: String,
    bgColor: Color = ZjmsPlatformTheme.colors.contentBackground,
    hasTopBg: Boolean = true,
    topBg: Painter = painterResource(R.mipmap.bg_page_top),
    topBgRatio: Float = 1.8844221f,
    backIcon: Int = R.mipmap.icon_back,
    onBackClick: () -> Unit = { navHostController.navigateUp() },
    backLogClick: String? = null,
    endAction: (@Composable () -> Unit)? = null,
    rightDrawLayout: @Composable BoxScope.() -> Unit = {},
    drawLayoutWidth: Dp = 200.dp,
    isOffSetDrawLayout: Boolean? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // A transparent titleBg lets the top image show through both the inset spacer and the title
    // bar, since CommonPage draws the image before them.
    CommonPage(
        navHostController = navHostController,
        titleBg = Color.Transparent,
        bgColor = bgColor,
        showBack = true,
        hasTopBg = hasTopBg,
        topBg = topBg,
        topBgRatio = topBgRatio,
        backIcon = backIcon,
        onBackClick = onBackClick,
        backLogClick = backLogClick,
        rightDrawLayout = rightDrawLayout,
        drawLayoutWidth = drawLayoutWidth,
        isOffSetDrawLayout = isOffSetDrawLayout,
        topBar = {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            if (endAction != null) {
                // topBar runs in the title bar's BoxScope, so this box sits at the bar's end,
                // inset 17dp to match the back button's 17dp inset at the start.
                Box(Modifier
                    .padding(end = 17.dp)
                    .align(Alignment.CenterEnd)) {
                    endAction()
                }
            }
        },
        content = content
    )
}

/** Marks the default back action, which goes up in the page's navigation controller. */
internal val NavigateUp: () -> Unit = {}

/**
 * 通用的页面布局：带简单标题页面布局
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonPageWithEasyTitle(
    navHostController: NavHostController = rememberNavController(),
    title: String = "",
    titleAlign: Alignment = Alignment.Center,
    titleWeight: FontWeight = FontWeight.Bold,
    titlePaddingValues: PaddingValues = PaddingValues(0.dp),
    showBack: Boolean = true,
    backIcon: Int = R.mipmap.icon_back,
    titleSize: TextUnit = 18.sp,
    titleColor: Color = ZjmsPlatformTheme.colors.text1Color,
    titleBg: Color = ZjmsPlatformTheme.colors.contentBackground,
    bgColor: Color = ZjmsPlatformTheme.colors.contentBackground,
    endAction: (@Composable () -> Unit)? = null,
    onBackClick: () -> Unit = NavigateUp,
    backLogClick: String? = null,
    background: (@Composable BoxScope.() -> Unit)? = null,
    navController: NavHostController = navHostController,
    controller: NavHostController = navController,
    titleStr: String = title,
    titleText: String = titleStr,
    pageTitle: String = titleText,
    alignment: Alignment = titleAlign,
    fontWeight: FontWeight = titleWeight,
    paddingValues: PaddingValues = titlePaddingValues,
    titleBarBg: Color = titleBg,
    backgroundColor: Color = bgColor,
    pageBg: Color = backgroundColor,
    rightContent: (@Composable () -> Unit)? = endAction,
    right: (@Composable () -> Unit)? = rightContent,
    rightMenu: (@Composable () -> Unit)? = right,
    titleRight: (@Composable () -> Unit)? = rightMenu,
    actionContent: (@Composable () -> Unit)? = titleRight,
    endContent: (@Composable () -> Unit)? = actionContent,
    onBack: () -> Unit = onBackClick,
    back: () -> Unit = onBack,
    backClickReportTag: String? = backLogClick,
    backClickTag: String? = backClickReportTag,
    backTag: String? = backClickTag,
    backLogTag: String? = backTag,
    reportKeyTitleRight: String? = backLogTag,
    backClickLog: String? = reportKeyTitleRight,
    logArgKey: String? = backClickLog,
    bdReportBackName: String? = logArgKey,
    backClickLogCode: String? = bdReportBackName,
    backReportClick: String? = backClickLogCode,
    backReportLogKey: String? = backReportClick,
    backLogCode: String? = backReportLogKey,
    eventName: String? = backLogCode,
    eventBack: String? = eventName,
    backBtnAction: String? = eventBack,
    reportName: String? = backBtnAction,
    backEventName: String? = reportName,
    titleBackClickPoint: String? = backEventName,
    onBackBtnClickTrace: String? = titleBackClickPoint,
    logClickEventTitleBackName: String? = onBackBtnClickTrace,
    nav: NavHostController = controller,
    titleBarColor: Color = titleBarBg,
    titleViewColor: Color = titleBarColor,
    backgroundLayerColor: Color = pageBg,
    leftBtnRes: Int = backIcon,
    canBack: Boolean = showBack,
    titleRightContent: (@Composable () -> Unit)? = endContent,
    rightButton: (@Composable () -> Unit)? = titleRightContent,
    titleActionRight: (@Composable () -> Unit)? = rightButton,
    functionContent: (@Composable () -> Unit)? = titleActionRight,
    onCreateOrnamentMoreBtn: (@Composable () -> Unit)? = functionContent,
    backLogEventCode: String? = logClickEventTitleBackName,
    clickLog: String? = backLogEventCode,
    backEvent: String? = clickLog,
    backReportKey: String? = backEvent,
    eventClickBack: String? = backReportKey,
    backStatisticsTag: String? = eventClickBack,
    backClickConfigDescription: String? = backStatisticsTag,
    realBackClickTag: String? = backClickConfigDescription,
    backClickLogSpmId: String? = realBackClickTag,
    backClickReport: String? = backClickLogSpmId,
    backLogEvent: String? = backClickReport,
    logRef: String? = backLogEvent,
    backActionName: String? = logRef,
    backLogAction: String? = backActionName,
    backReportLogCode: String? = backLogAction,
    reportLogBackClickParam: String? = backReportLogCode,
    unique: String? = reportLogBackClickParam,
    backClickReportKey: String? = unique,
    backLogLabel: String? = backClickReportKey,
    backLogEventId: String? = backLogLabel,
    reportEventType: String? = backLogEventId,
    backPointId: String? = reportEventType,
    backClickEvent: String? = backPointId,
    backBtnCode: String? = backClickEvent,
    backActionCode: String? = backBtnCode,
    pointFlag: String? = backActionCode,
    clickIntent: String? = pointFlag,
    titleTag: String? = clickIntent,
    buryPointA: String? = titleTag,
    backBtnText: String? = buryPointA,
    leftBtnTap: String? = backBtnText,
    contentView: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit = contentView ?: {}
) {
    // Each local takes the last name of one alias chain. A value given under an earlier name flows
    // down through the defaults, but a later name wins when both are given: title = "A" with
    // pageTitle = "B" shows "B". The locals shadow the parameters, so the code below sees only the
    // resolved values. titleColor, titleSize, background and content have no chain and are read
    // directly.
    val backIcon = leftBtnRes
    val showBack = canBack
    val navHostController = nav
    val title = pageTitle
    val titleAlign = alignment
    val titleWeight = fontWeight
    val titlePaddingValues = paddingValues
    val titleBg = titleViewColor
    val bgColor = backgroundLayerColor
    // Resolves through endAction, rightContent and the rest down to onCreateOrnamentMoreBtn. When
    // it is null, the title bar gets no end box.
    val endAction = onCreateOrnamentMoreBtn
    // The default back goes up in the controller the caller gave, under whichever name.
    val onBackClick = if (back === NavigateUp) ({ navHostController.navigateUp(); Unit }) else back
    // A caller's own back lambda is used as given; only the identical NavigateUp object is
    // replaced. The back tag resolves down to leftBtnTap and reaches CommonPage as the back
    // button's content description.
    val backLogClick = leftBtnTap
    // Passing topBar, which this overload does not declare, makes the call resolve to the overload
    // below instead of to itself. hasTopBg is not passed, so that overload's default of false
    // applies and no top image is drawn.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        showBack = showBack,
        backIcon = backIcon,
        titleBg = titleBg,
        bgColor = bgColor,
        backLogClick = backLogClick,
        onBackClick = onBackClick,
        background = background,
        topBar = {
            Text(
                text = title,
                modifier = Modifier
                    .padding(titlePaddingValues)
                    .align(titleAlign),
                color = titleColor,
                fontSize = titleSize,
                fontWeight = titleWeight
            )
            if (endAction != null) {
                Box(Modifier
                    .padding(end = 17.dp)
                    .align(Alignment.CenterEnd)){
                    endAction()
                }
            }
        },
        content = content
    )
}

/**
 * 通用的页面布局：带标题页面布局
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonPageWithEasyTitle(
    navHostController: NavHostController,
    showBack: Boolean = true,
    hasTopBg: Boolean = false,
    backIcon: Int = R.mipmap.icon_back,
    titleBg: Color = ZjmsPlatformTheme.colors.contentBackground,
    bgColor: Color = ZjmsPlatformTheme.colors.contentBackground,
    backLogClick: String? = null,
    onBackClick: () -> Unit = { navHostController.navigateUp() },
    background: (@Composable BoxScope.() -> Unit)? = null,
    topBar: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // No side panel arguments are forwarded, so isOffSetDrawLayout stays null and no panel is
    // composed. topBg and topBgRatio take CommonPage's defaults, which are used only when hasTopBg
    // is true.
    CommonPage(
        navHostController = navHostController,
        titleBg = titleBg,
        bgColor = bgColor,
        showBack = showBack,
        hasTopBg = hasTopBg,
        backIcon = backIcon,
        onBackClick = onBackClick,
        backLogClick = backLogClick,
        topBar = topBar,
        background = background,
        content = content
    )
}

/**
 * 通用的页面布局：基础的
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonPage(
    navHostController: NavHostController,
    titleBg: Color = ZjmsPlatformTheme.colors.contentBackground,
    bgColor: Color = ZjmsPlatformTheme.colors.contentBackground,
    showBack: Boolean = true,
    hasTopBg: Boolean = false,
    topBg: Painter = painterResource(R.mipmap.bg_page_top),
    topBgRatio: Float = 1.8844221f,
    backIcon: Int = R.mipmap.icon_back,
    onBackClick: () -> Unit = { navHostController.navigateUp() },
    backLogClick: String? = null,
    rightDrawLayout: @Composable BoxScope.() -> Unit = {},
    drawLayoutWidth: Dp = 200.dp,
    isOffSetDrawLayout: Boolean? = null,
    topBar: @Composable BoxScope.() -> Unit,
    background: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Animates toward drawLayoutWidth when isOffSetDrawLayout is true, and toward 0dp when it is
    // false or null. The panel uses this as its x offset. At 200dp wide, true moves it 200dp right
    // of its end-aligned place, past the right edge, while false shows it in full. Flipping the
    // flag slides the panel instead of jumping.
    val offsetX by animateDpAsState(if (isOffSetDrawLayout == true) drawLayoutWidth else 0.dp)
    // The Scaffold has no bars, so its padding carries only its content insets. The top inset
    // sizes the title spacer and the bottom inset pads the page column.
    Scaffold {
        // Children draw in source order: the background slot, the top image, the page column, and
        // then the side panel on top of everything.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(bgColor)) {
            // Invoked with this BoxScope so the slot can align itself. It draws beneath everything
            // else, including the top image.
            background?.invoke(this)
            //顶部背景图
            if (hasTopBg) {
                // The image spans the full width, and its height is width divided by the ratio. At
                // 360dp wide with 1.8844221f it is about 191dp tall. FillBounds stretches the
                // picture to exactly that box.
                Image(
                    painter = topBg,
                    contentDescription = "顶部背景",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(topBgRatio),
                    contentScale = ContentScale.FillBounds
                )
            }
            //内容布局
            Column(modifier = Modifier
                .padding(bottom = it.calculateBottomPadding())
                .fillMaxSize()) {
                //标题布局
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)) {
                    // Its height is the Scaffold's top inset, and it is painted titleBg so the
                    // title colour reaches up through the inset area.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(it.calculateTopPadding())
                            .background(titleBg)
                    )
                    // The title bar has a fixed 44dp height. topBar is called after the back
                    // button inside this same Box, so it draws over it where they overlap.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(titleBg)) {
                        // The icon is drawn 18dp square inside 17dp horizontal and 4dp vertical
                        // padding. backLogClick is null by default, which leaves the button
                        // without a content description.
                        if (showBack) {
                            ShIconButton(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(horizontal = 17.dp, vertical = 4.dp),
                                painter = painterResource(backIcon),
                                contentDescription = backLogClick,
                                iconModifier = Modifier
                                    .width(18.dp)
                                    .height(18.dp),
                                onClick = { onBackClick() }
                            )
                        }
                        //标题栏内容
                        topBar()
                    }
                }
                // The title column has zIndex 2f, so it draws over this box wherever content
                // reaches outside its own bounds. The box fills the height left below the title.
                Box(modifier = Modifier.fillMaxSize()) {
                    content()
                }
            }
            // A null flag composes no panel at all. True and false both compose it and differ only
            // in offset. The panel is aligned to the page's top end at full height and ignores the
            // Scaffold padding.
            if (isOffSetDrawLayout != null) {
                Box(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = offsetX, y = 0.dp)
                    .width(drawLayoutWidth)
                    .fillMaxHeight()) {
                    rightDrawLayout()
                }
            }
        }
    }
}

/**
 * 通用的页面布局：无标题的
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonPageNoTitle(
    isShowTopBg: Boolean = true,
    bgColor: Color = ZjmsPlatformTheme.colors.contentBackground,
    content: @Composable ColumnScope.() -> Unit
) {
    // The Scaffold insets are handled here as in CommonPage, but there is no title bar, so the top
    // image starts at the very top behind the content.
    Scaffold { values ->
        Box(modifier = Modifier
            .fillMaxSize()
            .background(bgColor)) {
            if (isShowTopBg) {
                //顶部背景图
                Image(
                    painter = painterResource(R.mipmap.bg_page_top),
                    contentDescription = "顶部背景",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.8844221f),
                    contentScale = ContentScale.FillBounds
                )
            }
            // The bottom inset pads the column. content is a ColumnScope lambda, so the caller's
            // items stack under the top space.
            Column(modifier = Modifier
                .padding(bottom = values.calculateBottomPadding())
                .fillMaxSize()) {
                // The top inset goes to VerticalSpace before the content, so the content starts
                // below the inset area while the image still fills it.
                VerticalSpace(values.calculateTopPadding())
                content()
            }
        }
    }
}
