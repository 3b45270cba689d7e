/*
 * Renders the "mine" tab as a Compose screen fed by MineViewmodel. MinePage reads the view model's
 * viewStates on each recomposition and passes plain values, plus remembered click lambdas, down to
 * private section composables; those sections never touch the view model themselves. The layout is
 * a fixed top icon bar above a scrolling column that holds the user header, the account counters,
 * an optional VIP card, the entry grid and a two-page "my game" pager. Initial loading is
 * requested once per entry into composition through InitDataIntent. Later, the only view-model
 * call from the children is the experience-card message request fired from the top bar, and all
 * navigation goes straight to the shared NavHostController by route string or CreateRouteUtils
 * builder.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.R
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import com.sh.mdmine.viewmodel.MineIntent
import com.sh.mdmine.viewmodel.MineViewmodel
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.baseui.PointWithNumber
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.DownloadAnimIcon
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.ui.component.AvatarBox2
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.theme.color6B2D00
import com.sh.bridge.ui.theme.colorD4D4D4
import com.sh.bridge.ui.theme.colorDECEA7
import com.sh.bridge.ktx.formatBigNumber
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.theme.colorFEE32C
import com.sh.bridge.ui.theme.colorFF9C00
import com.sh.bridge.ui.theme.colorFFE99A
import com.sh.commondata.api.common.bean.NotifyCountInfo
import androidx.compose.foundation.layout.offset
import com.sh.baseui.Point
import com.sh.bridge.ui.theme.ColorAEAEAE
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.rememberCoroutineScope
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.theme.color1E2223
import com.sh.bridge.ui.theme.color303030
import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.MyMapInfo
import kotlinx.coroutines.launch
import androidx.compose.foundation.pager.PagerScope
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.MyGameItem
import com.sh.bridge.ui.component.MyGameItemPageFrom
import com.sh.bridge.util.FileUrlUtil

/**
 * Tab titles for the my-game pager, "played" first and "followed" second. The pager's page count
 * and the index handed to onAllClick both follow this order, so page 0 is the played maps and page
 * 1 the followed games.
 */
private val MyGameTab = listOf("玩过", "关注")

// Hilt entry point for dependencies resolved from the application component
private val moduleComposeEntryModule =
    EntryPointAccessors.fromApplication(
        GlobalApp.get(),
        ModuleComposeEntryPoint::class.java
    )
/**
 * This is resolved once, when this file's top-level properties are initialized on first use of its
 * code, so the Hilt application component must already exist by the time MinePage first runs. Only
 * myGamePage uses it, to draw followed games.
 */
private val gameEntry = moduleComposeEntryModule.mapEntry()

/**
 * 我的
 */
@Composable
fun MinePage(
    viewmodel: MineViewmodel = hiltViewModel(),
    controller: NavHostController
) {
    // DisposableEffect keyed on Unit runs its body once each time MinePage enters composition, not
    // on every recomposition. Coming back to this destination after it has left the composition
    // therefore reloads data and logs another open event. onDispose has nothing to release.
    DisposableEffect(Unit) {
        viewmodel.dispatch(InitDataIntent())
        viewmodel.dispatch(ReportLogIntent("MINE_PAGE_OPEN"))
        onDispose {
        }
    }

    // The outer column paints the page background colour, then a header image scaled to full width
    // and pinned to the top. TopIcons sits outside the inner scrolling column, so the icon bar
    // does not scroll with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                ZjmsPlatformTheme.colors.pageBackground,
            )
            .paint(
                painterResource(id = R.mipmap.mine_bg_mine),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.FillWidth
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // State values are read here during composition and passed down as plain arguments, so
        // each section composable depends only on what it is handed.
        val hasDownloading = viewmodel.viewStates.hasDownloading
        val downloadCount = viewmodel.viewStates.downloadCount
        // A missing notifyInfo or a missing count becomes 0, which hides the message badge in
        // TopIcons.
        val unreadCount = viewmodel.viewStates.notifyInfo?.notificationCenterUnreadCount ?: 0
        val teenageMode = viewmodel.viewStates.teenageMode
        val expCardUseMessage = viewmodel.viewStates.expCardUseMessage
        // Keyed on the view model, so the same lambda instance survives recompositions. TopIcons
        // calls it on every tap of the experience-buff icon, before it toggles its popup.
        val onExpCardUseMessage = remember(viewmodel) {
            // 体验卡使用提示事件
            return@remember {
                viewmodel.dispatch(MineIntent.GetExpCardUseMessage)
            }
        }
        // TopIcons gets the controller directly, because its message, download and settings icons
        // navigate on their own instead of through callbacks.
        TopIcons(
            controller,
            hasDownloading,
            downloadCount,
            unreadCount,
            teenageMode,
            expCardUseMessage,
            onExpCardUseMessage
        )
        VerticalSpace(dp = 12.dp)
        // 用户信息
        val coverImage = viewmodel.viewStates.coverImage
        val coverImageBorder = viewmodel.viewStates.coverImageBorder
        val nickname = viewmodel.viewStates.nickname
        val uid = viewmodel.viewStates.uid
        val isMember = viewmodel.viewStates.member
        val level = viewmodel.viewStates.level
        // Everything below the top bar scrolls as one column, and rememberScrollState keeps the
        // scroll position across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            VerticalSpace(dp = 17.dp)
            // teenageMode goes to both TopIcons and UserInfo; in TopIcons it removes the message
            // icon.
            UserInfo(
                controller,
                coverImage,
                coverImageBorder,
                nickname,
                uid,
                isMember,
                level,
                teenageMode
            )
            // 我的关注
            val followCount = viewmodel.viewStates.followCount
            // 固定数值
            val friendCount = 1150L
            // 我的粉丝
            val fansCount = viewmodel.viewStates.fansCount
            // 我的币
            val coinCount = viewmodel.viewStates.coin
            // 我的.B币
            val rxCoinCount = viewmodel.viewStates.rxCoin
            // Only the sign badge in AccountInfo reads this; it picks that badge's label text and
            // background colour.
            var isFinishTask = viewmodel.viewStates.isSign
            // Each navigation lambda is remembered with controller as its key, so children keep
            // receiving the same callback instance until the NavHostController itself changes.
            val onFollowClick = remember(controller) {
                // 我的关注
                return@remember {
                    controller.navigateWithIntercept("/mine/UserFocus")
                }
            }

            val onFriendClick = remember {
                // 无点击操作
                return@remember {
                }
            }

            val onFansClick = remember(controller) {
                // 我的粉丝
                return@remember {
                    controller.navigateWithIntercept("/mine/FansList")
                }
            }

            // The coin and RX coin taps both open the wallet route, the same destination as the
            // wallet entry in Diamond.
            val onCoinClick = remember(controller) {
                // 我的币
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }

            val onRxCoinClick = remember(controller) {
                //  .b币
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }

            // The sign badge reaches the task route through navigateWithIntercept, while the task
            // entry in Diamond reaches the same route with plain navigate.
            val onSignClick = remember(controller) {
                //  任务 签到
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.task())
                }
            }
            // friendCount and onFriendClick are passed here along with the others, but AccountInfo
            // only draws follow, fans, RX coin and coin counters plus the sign badge.
            AccountInfo(
                followCount, friendCount, fansCount, coinCount, rxCoinCount, isFinishTask,
                onFollowClick, onFriendClick, onFansClick, onCoinClick,
                onRxCoinClick, onSignClick
            )
            // The VIP card appears only when CommonConfig.isPlatformType() is true; otherwise the
            // 10dp gap above it is skipped as well.
            if (CommonConfig.isPlatformType()) {
                VerticalSpace(dp = 10.dp)
                // A tap only posts an info toast request on the flow bus under the Base.ShowToast
                // key, and nothing navigates. The lambda needs no key because it captures nothing
                // that can change.
                val onVipClick = remember {
                    {
                        postEventValue(
                            "Base.ShowToast",
                            ToastData.Info("会员暂未开放，敬请期待")
                        )
                    }
                }
                Vip(onVipClick)
            }
            VerticalSpace(dp = 8.dp)
            // 新手任务入口
            val beginnerMapFinished = viewmodel.viewStates.beginnerMapFinished
            val isShowAuthorCenter = viewmodel.viewStates.isShowAuthorCenter
            // Task, activity center, author center and newbie guide use plain navigate; mall,
            // knapsack, wallet and invite go through navigateWithIntercept.
            val onTaskClick = remember(controller) {
                // 任务
                return@remember {
                    controller.navigate(CreateRouteUtils.task())
                }
            }
            val onActivityCenterClick = remember(controller) {
                // 活动中心
                return@remember {
                    controller.navigate("/mine/ActivityCenter")
                }
            }
            val onMallClick = remember(controller) {
                // 商城
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.mall())
                }
            }
            val onKnapsackClick = remember(controller) {
                // 背包
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.knapsack())
                }
            }
            val onWalletClick = remember(controller) {
                // 钱包
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }
            val onInviteEarnClick = remember(controller) {
                // 邀请拉新
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.inviteEarn())
                }
            }
            val onAuthorCenterClick = remember(controller) {
                // 创作中心
                return@remember {
                    controller.navigate("/authorcenter/AuthorCenter")
                }
            }
            val onNewbieMapClick = remember(controller) {
                // 新手任务入口
                return@remember {
                    controller.navigate(CreateRouteUtils.newbieGuideMapPage())
                }
            }
            // notifyInfo is passed through as it is, possibly null, and Diamond does its own null
            // check for the task red dot.
            Diamond(
                viewmodel.viewStates.notifyInfo,
                onTaskClick,
                onActivityCenterClick,
                onMallClick,
                onKnapsackClick,
                onWalletClick,
                onInviteEarnClick,
                onAuthorCenterClick,
                beginnerMapFinished,
                isShowAuthorCenter,
                onNewbieMapClick
            )
            VerticalSpace(dp = 8.dp)
            // 我的游戏
            val followGames = viewmodel.viewStates.followGames
            val maps = viewmodel.viewStates.maps
            // The lambda receives the pager's current page index and passes it to
            // CreateRouteUtils.myGame as the list type. Following MyGameTab's order, 0 opens the
            // played list and 1 the followed list.
            val onAllClick = remember(controller) {
                return@remember { type: Int ->
                    // 打开对应类型的我的游戏列表
                    controller.navigateWithIntercept(CreateRouteUtils.myGame(type))
                }
            }
            // maps fills the played page and followGames fills the followed page, matching
            // MyGame's parameter order (followGames before playedGames).
            MyGame(controller, followGames, maps, onAllClick)
            VerticalSpace(dp = 16.dp)
        }
    }

}

/**
 * The top bar is packed to the end with 15dp gaps. From start to end it holds an optional
 * experience-buff icon with a popup, the message icon with an unread badge (absent in teenager
 * mode), the download icon with a count badge, and the settings icon.
 */
@Composable
private fun TopIcons(
    controller: NavHostController,
    hasDownLoading: Boolean,
    downLoadCount: Int,
    messageUnreadCount: Int,
    teenagerMode: Boolean,
    experienceBuff: String?,
    callExperienceBuffUpgrade: () -> Unit
) {
    // Popup visibility is local UI state, so it resets to hidden whenever TopIcons leaves
    // composition.
    var showExperienceBuff by remember { mutableStateOf<Boolean>(false) }
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .statusBarsPadding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.End),
        verticalAlignment = Alignment.Top
    ) {
        // Neither the icon nor the popup is drawn while the message is null or empty, so the popup
        // can only open once the view model has supplied text.
        if (!experienceBuff.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                ShIcon(
                    painter = painterResource(com.sh.bridge.R.mipmap.icon_mine_exp_buff),
                    modifier = Modifier
                        .size(19.dp)
                        .shSingleClickable {
                            // The view-model request fires on every tap, including the tap that
                            // closes the popup. An open popup always shows whatever message is
                            // current at that moment.
                            callExperienceBuffUpgrade()
                            showExperienceBuff = !showExperienceBuff
                        }
                )

                if (showExperienceBuff) {
                    // The popup is placed 21dp below the icon's top, just past the 19dp icon, with
                    // no horizontal shift. Any dismiss request clears the flag.
                    PopupMenu(
                        offsetX = 0,
                        offsetY = 21.dp.toPx(),
                        onDismissRequest = { showExperienceBuff = false }
                    ) {
                        // The bubble background is a drawable loaded through ContextCompat,
                        // wrapped by rememberDrawablePainter and stretched with FillBounds to the
                        // text size plus 5dp side padding.
                        Box(
                            modifier = Modifier
                                .paint(
                                    painter = rememberDrawablePainter(
                                        ContextCompat.getDrawable(
                                            context,
                                            com.sh.bridge.R.mipmap.bg_map_exp_add_buff
                                        )
                                    ),
                                    contentScale = ContentScale.FillBounds
                                )
                                .padding(horizontal = 5.dp)
                        ) {
                            // The message is parsed as HTML, so font colour tags like those in
                            // PreviewTopIcons colour parts of the text.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(
                                        top = 6.dp,
                                        bottom = 2.dp
                                    ),
                                text = AnnotatedString.fromHtml(experienceBuff),
                                fontSize = 10.sp,
                                color = Color.White
                            )
                        }
                    }
                }
            }
        }

        //消息
        if (!teenagerMode) {
            // Teenager mode skips this whole box, unread badge included.
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_main_message),
                    contentDescription = "消息",
                    modifier = Modifier
                        .padding(top = 1.dp, end = 2.dp)
                        .size(19.dp, 16.dp)
                        .shSingleClickable("MINE_PAGE_MESSAGE_CLICK") {
                            controller.navigate("/mine/MessageCenter")
                        }
                )
                // The badge text caps at 99: a count of 5 shows "5" and 150 shows "99+". Zero or
                // negative counts draw no badge.
                if (messageUnreadCount > 0) {
                    PointWithNumber(
                        PaddingValues(horizontal = 2.dp),
                        DpSize(7.dp, 7.dp),
                        if (messageUnreadCount > 99) "99+" else "$messageUnreadCount"
                    )
                }
            }
        }

        //下载
        Box(
            modifier = Modifier.shSingleClickable("MINE_PAGE_DOWNLOAD_CLICK") {
                // The click sits on the whole download box, so tapping the count badge opens the
                // list too.
                controller.navigateWithIntercept("/mine/DownloadList")
            },
            contentAlignment = Alignment.TopEnd
        ) {
            DownloadAnimIcon(
                hasDownloading = hasDownLoading,
                modifier = Modifier
                    .padding(top = 1.dp, end = 2.dp)
                    .size(19.dp),
                animIconSize = DpSize(19.dp, 25.dp)
            )
            // Unlike the message badge, the download count is not capped; 120 renders as "120".
            if (downLoadCount > 0) {
                PointWithNumber(
                    minSize = DpSize(7.dp, 7.dp),
                    count = downLoadCount.toString()
                )
            }
        }

        //设置
        Image(
            painter = painterResource(id = R.mipmap.mine_icon_main_setting),
            contentDescription = "设置",
            modifier = Modifier
                .size(19.dp)
                .shSingleClickable("MINE_PAGE_SETTING_CLICK") {
                    controller.navigateWithIntercept("/mine/Setting")
                }
        )
    }
}

@Preview
@Composable
private fun PreviewTopIcons() {
    // The preview uses one download, one unread message and an HTML buff message, which is enough
    // to check badge placement and popup colouring.
    val navController = rememberNavController()
    TopIcons(navController, false, 1, 1, false, "地图经验增长值<font color='#00DB6C'>+20%</font>, 有效期还剩<font color='#FF3838'>93小时41分钟</font>", {})
}

@Preview
@Composable
private fun PreviewUserInfoBox() {
    Column {
        // The preview passes empty cover and border strings together with placeholder name, uid
        // and level text.
        UserInfo(rememberNavController(), "", "", "用户昵称", "12345678", false, "Lv.1", true)
    }
}

@Composable
private fun UserInfo(
    controller: NavHostController,
    cover: String,
    coverImageBorder: String?,
    nickname: String,
    uid: String,
    member: Boolean,
    level: String,
    teenageMode: Boolean
) {
    // Layout of the user header: the avatar, then a column weighted 1f holding the nickname and
    // the uid line, then the personal-center button. The weight pushes the button to the row's
    // end.
    Row(
        modifier = Modifier
            .padding(start = 21.dp, end = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AvatarBox2(65, coverImageBorder, cover)
        HorizontalSpace(18.dp)
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
        ) {
            // The nickname sits in its own Row, so anything added beside it stays vertically
            // centred on the text.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = nickname,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            VerticalSpace(8.dp)
            // The uid is shown with an "ID:" prefix, for example "ID:12345678" as in the preview.
            Text(
                text = "ID:$uid",
                color = colorAEAEAE,
                fontSize = 14.sp
            )
        }
        // The template string is handed to StrokeButton next to the click handler, in the same
        // form as the tags given to shSingleClickable elsewhere in this file.
        StrokeButton(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            label = "个人中心",
            fontSize = 12.sp,
            padding = PaddingValues(horizontal = 9.dp, vertical = 4.dp),
            contentColor = color49A972,
            borderColor = color49A972,
            borderWidth = 1.dp,
            cornerRadius = 12.dp,
            template = "MINE_PAGE_USER_SPACE_CLICK",
            onClick = {
                controller.navigate("/mine/UserSpace")
            }
        )
    }
}

// Account summary section of the mine page: a row of follow, fans, RX and coin
// counters beside a daily sign-in badge.
@Composable
private fun AccountInfo(
    followCount: Long,
    friendCount: Long,
    fansCount: Long,
    coinCount: Int,//金币
    rxCount: Int, //RX币
    todayIsSign: Boolean,
    onFollowClick: () -> Unit,
    onFriendClick: () -> Unit,
    onFansClick: () -> Unit,
    onCoinClick: () -> Unit,
    onRxCoinClick: () -> Unit,
    onSignClick: () -> Unit,
) {
    // The counters take the remaining width and the 82dp sign badge sits at the end. The counter
    // row is bottom-aligned with 5dp bottom padding, so its labels line up near the badge's lower
    // edge.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .weight(1f)
                .align(alignment = Alignment.Bottom),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // All four counters carry weight 1f inside the row, so each gets a quarter of the
            // width no matter how many digits it shows.
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable {
                        onFollowClick()
                    },
                label = "关注", value = followCount
            )
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable {
                        onFansClick()
                    },
                label = "粉丝", value = fansCount
            )
            // The Int coin balances are widened to Long so that every counter can share
            // AccountInfoItem.
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable { onRxCoinClick() },
                label = "RX币",
                value = rxCount.toLong()
            )
            AccountInfoItem(
                modifier = Modifier
                    .weight(1f)
                    .shSingleNoRippleClickable { onCoinClick() },
                label = "金币",
                value = coinCount.toLong()
            )
        }
        // The whole 82 by 56dp box is the sign click target. Inside it, the pill label switches to
        // colorD4D4D4 with the "signed today" text when todayIsSign is true, and shows colorDECEA7
        // with the "sign today" text otherwise.
        Box(
            modifier = Modifier
                .width(82.dp)
                .height(56.dp)
                .shSingleNoRippleClickable {
                    onSignClick()
                }, contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.mipmap.mine_icon_main_sign),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            Box(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .width(51.dp)
                    .height(16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (todayIsSign) colorD4D4D4 else colorDECEA7)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (todayIsSign) "今日已签到" else "今日签到",
                    color = color6B2D00,
                    fontSize = 8.sp
                )
            }
        }
    }
}

// Stacks a formatted value above a small title in a centred column.
@Composable
private fun AccountInfoItem(
    modifier: Modifier = Modifier,
    label: String,
    value: Long
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every counter is turned into text only through formatBigNumber; the label sits 8dp below
        // it in the hint colour.
        Text(
            text = value.formatBigNumber(),
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 14.sp
        )

        VerticalSpace(8.dp)

        Text(
            text = label,
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 10.sp
        )
    }

}

/**
 * VIP card: background image, a title row with the "open now" link and a row of
 * VIP equity items. The whole card is clickable.
 */
@Composable
private fun Vip(onClick: () -> Unit) {
    // aspectRatio 342:67 sets the height from the width. A card 342dp wide is 67dp tall, and one
    // 341dp wide (a 375dp screen minus 17dp on each side) is about 66.8dp. The background image is
    // stretched to fill that box.
    Box(
        Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .aspectRatio(342f / 67f)
            .paint(painterResource(id = R.mipmap.mine_bg_mine_vip), contentScale = ContentScale.FillBounds)
            .shSingleNoRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_main_vip),
                        modifier = Modifier.size(19.dp)
                    )
                    HorizontalSpace(width = 9.dp)
                    // The title is filled with a horizontal gradient brush between colorFF9C00 and
                    // colorFFE99A instead of a solid colour.
                    Text(
                        text = "月卡权益",
                        fontSize = 14.sp,
                        style = TextStyle.Default.copy(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    colorFF9C00,
                                    colorFFE99A
                                )
                            )
                        )
                    )
                    HorizontalSpace(width = 19.dp)
                    // The arrow sits to the right of the text. This link has no handler of its
                    // own; a tap on it reaches the whole card's click.
                    IconText(
                        icon = R.mipmap.mine_icon_main_vip_arrow,
                        text = "立即开通",
                        fontSize = 10.sp,
                        color = colorFEE32C,
                        fontWeight = FontWeight.Normal,
                        direction = Direction.RIGHT
                    )
                }
                VerticalSpace(height = 8.dp)
                // The three equity labels are fixed strings and do not depend on any state.
                Row(Modifier.padding(start = 3.dp)) {
                    VipEquityItem(s = "双倍经验积分")
                    HorizontalSpace(width = 11.dp)
                    VipEquityItem(s = "免费商品")
                    HorizontalSpace(width = 11.dp)
                    VipEquityItem(s = "商城优惠")
                }
            }
        }
    }
}

/**
 * Draws one equity label: an 11dp icon, a 4dp gap, then the text in colorFEE32C at 12sp.
 */
@Composable
private fun VipEquityItem(s: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShIcon(
            painter = painterResource(id = R.mipmap.mine_icon_main_vip_equity),
            modifier = Modifier.size(11.dp),
        )
        HorizontalSpace(width = 4.dp)
        Text(text = s, color = colorFEE32C, fontSize = 12.sp)
    }
}

@Preview
@Composable
private fun PreviewVipBox() {
    Vip {

    }
}

// Card with the task, activity, mall, knapsack and wallet entries, followed by
// the optional invite, author center and newbie entries.
@Composable
private fun Diamond(
    notifyInfo: NotifyCountInfo?,
    onTaskClick: () -> Unit,
    onActivityCenterClick: () -> Unit,
    onMallClick: () -> Unit,
    onKnapsackClick: () -> Unit,
    onWalletClick: () -> Unit,
    onInviteEarnClick: () -> Unit = {},
    onAuthorCenterClick: () -> Unit = {},
    beginnerMapFinished: Boolean,
    isShowAuthorCenter: Boolean,
    onNewbieMapClick: () -> Unit = {},
) {
    // The card is a 5% white overlay clipped to 13dp corners. The vertical padding comes after the
    // background in the modifier chain, so it sits inside the tinted area.
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The red dot shows only when taskUnreadCount is positive; a null notifyInfo or a null
            // count becomes 0, so no dot.
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_TASK_CLICK") { onTaskClick() },
                "日常任务",
                R.mipmap.mine_icon_main_task,
                DpSize(27.dp, 31.dp),
                (notifyInfo?.taskUnreadCount ?: 0) > 0
            )
            // The five fixed entries share the width via SpaceAround, each with its own icon size,
            // and each click modifier carries the tag string passed to shSingleNoRippleClickable.
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_ACTIVITY_CENTER_CLICK") { onActivityCenterClick() },
                "活动中心",
                R.mipmap.mine_icon_main_activity_center,
                DpSize(31.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_MALL_CLICK") { onMallClick() },
                "道具商城",
                R.mipmap.mine_icon_main_mall,
                DpSize(33.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_KNAPSACK_CLICK") { onKnapsackClick() },
                "我的背包",
                R.mipmap.mine_icon_main_knapsack,
                DpSize(27.dp, 31.dp)
            )
            DiamondItem(
                Modifier.shSingleNoRippleClickable("MINE_PAGE_MY_WALLET_CLICK") { onWalletClick() },
                "充值中心",
                R.mipmap.mine_icon_main_wallet,
                DpSize(32.dp, 31.dp)
            )
        }
        // Optional entries are laid out from the start, each with 11dp side padding. When none
        // apply, the row stays empty but still adds its 12dp top padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
        ) {
            // Invite is gated by CommonConfig.isMainPackage() and author center by the
            // isShowAuthorCenter flag. The newbie guide disappears once beginnerMapFinished is
            // true.
            if (CommonConfig.isMainPackage()) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onInviteEarnClick() },
                    "邀请赚钱",
                    R.mipmap.mine_icon_main_invite,
                    DpSize(27.dp, 31.dp)
                )
            }
            if (isShowAuthorCenter) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onAuthorCenterClick() },
                    "作者中心",
                    R.mipmap.mine_icon_author_center,
                    DpSize(27.dp, 31.dp)
                )
            }
            if (!beginnerMapFinished) {
                DiamondItem(
                    Modifier
                        .padding(horizontal = 11.dp)
                        .shSingleNoRippleClickable { onNewbieMapClick() },
                    "新手引导",
                    R.mipmap.mine_icon_main_newbie,
                    DpSize(27.dp, 31.dp)
                )
            }
        }
    }
}

// Draws an icon with an optional red dot at its top-end corner, above a title.
@Composable
private fun DiamondItem(
    modifier: Modifier = Modifier, title: String, icon: Int, iconSize: DpSize, showRedPoint: Boolean = false
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Box {
            // The title doubles as the icon's content description, so accessibility services
            // announce each entry by its label.
            Image(
                painter = painterResource(icon),
                modifier = Modifier.size(iconSize),
                contentDescription = title
            )
            if (showRedPoint) {
                // The dot is aligned to the icon's top-end corner and shifted 7dp further right,
                // so it overhangs that corner.
                Point(Modifier.align(Alignment.TopEnd).offset(x = 7.dp), 7.dp)
            }
        }
        VerticalSpace(6.dp)
        Text(text = title, color = ColorAEAEAE, fontSize = 12.sp)
    }
}

/**
 * A two-tab card: the TabBar and the "all" link sit above a HorizontalPager, and all three share
 * one PagerState. Swiping and tapping tabs therefore keep each other in sync. The card is full
 * width, with only its top corners rounded.
 */
@Composable
private fun MyGame(
    controller: NavHostController,
    followGames: List<FollowGame>,
    playedGames: List<MyMapInfo>,
    onAllClick: (Int) -> Unit
) {
    // The page count comes from MyGameTab, so adding a tab title also adds a pager page.
    // myGamePage draws nothing for indexes other than 0 and 1.
    val state = rememberPagerState(pageCount = { MyGameTab.size })
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 13.dp,
                    topEnd = 13.dp
                )
            )
            .background(color1E2223),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Row(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 9.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // format returns each title unchanged, and the TabBar reads its selection from the
            // same pager state.
            TabBar(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .weight(1f),
                tabList = MyGameTab,
                format = { it },
                pagerState = state,
                selectFontSize = 16.sp,
                selectTextWeight = FontWeight.SemiBold,
                selectedColor = Color.White,
                unselectedColor = ZjmsPlatformTheme.colors.tabUnSelectTextColor,
                tabPadding = 4.dp,
                onClick = {
                    scope.launch {
                        // scrollToPage is a suspend call, so it runs in the composition-bound
                        // scope. It jumps to the tapped page without an animated scroll.
                        state.scrollToPage(it)
                    }
                }
            )
            FullScreenHorizontalSpace()
            IconText(
                iconId = R.mipmap.mine_icon_main_my_game_all_arrow,
                text = "全部",
                textSize = 14.sp,
                textFontWeight = FontWeight.Medium,
                iconSize = DpSize(13.dp, 13.dp),
                textColor = colorAEAEAE,
                direction = Direction.RIGHT,
                space = 10.dp,
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 17.dp,
                        bottom = 0.dp
                    )
                    .align(Alignment.CenterVertically)
                    .shSingleClickable("MINE_PAGE_MY_GAME_MORE_CLICK") {
                        // currentPage is read at tap time, so the link opens the list for
                        // whichever tab is showing. During a swipe it is the page closest to the
                        // snap position.
                        onAllClick.invoke(state.currentPage)
                    }
            )

        }
        HorizontalDivider(thickness = 1.dp, color = color303030)
        VerticalSpace(8.dp)
        // Every page is built by myGamePage with both lists; the page index alone decides which
        // list is used.
        HorizontalPager(
            state = state,
            verticalAlignment = Alignment.Top
        ) { index ->
            myGamePage(playedGames, followGames, controller, index)
        }


    }
}

// Pager page of the "my game" tab: page 0 lists the user's maps, page 1 the followed
// games, each with an empty placeholder when there are none.
@Composable
private fun PagerScope.myGamePage(
    list: List<MyMapInfo>,
    followGames: List<FollowGame>,
    controller: NavHostController,
    page: Int
) {
    // Indexes other than 0 and 1 match no branch and draw nothing.
    when (page) {
        0 -> {
            // An empty list falls through to the Empty placeholder, with a 53dp spacer below it.
            if (list.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // Every item passed in is drawn in order. The footer text below is static and
                    // is shown under any non-empty list.
                    list.forEach { game ->
                        MyGameItem(
                            navHostController = controller,
                            pageFrom = MyGameItemPageFrom.MY_GAME,
                            map = game, modifier = Modifier.fillMaxWidth()
                        )
                    }
                    VerticalSpace(h = 20.dp)
                    Box(
                        Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "最多显示10条记录", color = ColorAEAEAE, fontSize = 12.sp
                        )
                    }
                    VerticalSpace(h = 16.dp)
                }
            } else Column { Empty(); VerticalSpace(h = 53.dp) }
        }

        // Followed games are drawn through the map entry resolved from Hilt rather than
        // MyGameItem, so their look and click behaviour come from that entry.
        1 -> {
            if (followGames.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // Nullable fields get defaults before the call: a null id, name or tag list
                    // becomes empty, and a null test flag becomes false. The score text is the
                    // number itself when above zero, so 4.5 gives "4.5", while null or 0.0 gives
                    // the "暂无评分" (no score yet) placeholder.
                    followGames.forEach { game ->
                        // Positional, in the order MapEntryImpl reads them: cover, name, test flag, tags, score.
                        gameEntry.GetMapItem(
                            controller,
                            game.mapId.orEmpty(),
                            FileUrlUtil.joinUrl(game.advertiseImg),
                            game.name.orEmpty(),
                            game.isTestMap ?: false,
                            game.tags.orEmpty(),
                            if ((game.mapScore ?: 0.0) > 0) {
                                "${game.mapScore}"
                            } else {
                                "暂无评分"
                            },
                        )
                    }
                    VerticalSpace(h = 20.dp)
                    Box(
                        Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "最多显示10条记录",
                            color = ColorAEAEAE,
                            fontSize = 12.sp
                        )
                    }
                    VerticalSpace(h = 16.dp)
                }
            } else Column { Empty(); VerticalSpace(h = 53.dp) }
        }
    }
}
