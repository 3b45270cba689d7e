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

private val MyGameTab = listOf("玩过", "关注")

// Hilt entry point for dependencies resolved from the application component
private val moduleComposeEntryModule =
    EntryPointAccessors.fromApplication(
        GlobalApp.get(),
        ModuleComposeEntryPoint::class.java
    )
/**
 * Resolved once, when this file's top-level properties are first initialised, so GlobalApp must
 * already hold the application by then.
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
    // Keyed on Unit, so the init and open-log intents are dispatched once each time the page
    // enters composition, not on every recomposition.
    DisposableEffect(Unit) {
        viewmodel.dispatch(InitDataIntent())
        viewmodel.dispatch(ReportLogIntent("MINE_PAGE_OPEN"))
        // Nothing is registered above, so there is nothing to release here.
        onDispose {
        }
    }

    // The theme colour fills the whole page first, then the background image is drawn over it at
    // the top, scaled to the page width.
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
        val exchangeState = viewmodel.viewStates.hasDownloading
        val downloadCount = viewmodel.viewStates.downloadCount
        // With no notifyInfo yet, the unread badge count falls back to 0.
        val unreadCount = viewmodel.viewStates.notifyInfo?.notificationCenterUnreadCount ?: 0
        val teenageMode = viewmodel.viewStates.teenageMode
        val expCardUseMessage = viewmodel.viewStates.expCardUseMessage
        // Keyed on the viewmodel so TopIcons gets the same lambda instance across recompositions
        // and is only handed a new one if the viewmodel changes.
        val onExpCardUseMessage = remember(viewmodel) {
            // 体验卡使用提示事件
            return@remember {
                viewmodel.dispatch(MineIntent.GetExpCardUseMessage)
            }
        }
        TopIcons(
            controller,
            exchangeState,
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
        // Only this inner column scrolls, so the top icons above it stay in place.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            VerticalSpace(dp = 17.dp)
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
            val count1 = viewmodel.viewStates.followCount
            // 固定数值
            val count2 = 1150L
            // 我的粉丝
            val count3 = viewmodel.viewStates.fansCount
            // 我的币
            val count4 = viewmodel.viewStates.coin
            // 我的.B币
            val count5 = viewmodel.viewStates.rxCoin
            var isFinishTask = viewmodel.viewStates.isSign
            // Each click handler is remembered against the controller so the lambda is rebuilt
            // only when the NavHostController changes.
            val onFansItemClick1 = remember(controller) {
                // 我的关注
                return@remember {
                    controller.navigateWithIntercept("/mine/UserFocus")
                }
            }

            val onFansItemClick2 = remember {
                // 无点击操作
                return@remember {
                }
            }

            val onFansItemClick3 = remember(controller) {
                // 我的粉丝
                return@remember {
                    controller.navigateWithIntercept("/mine/FansList")
                }
            }

            val onFansItemClick4 = remember(controller) {
                // 我的币
                return@remember {
                    // The coin entry and the .B coin entry below both open the same wallet route.
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }

            val onFansItemClick5 = remember(controller) {
                //  .b币
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }

            val onFansItemClick6 = remember(controller) {
                //  任务 签到
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.task())
                }
            }
            AccountInfo(
                count1, count2, count3, count4, count5, isFinishTask,
                onFansItemClick1, onFansItemClick2, onFansItemClick3, onFansItemClick4,
                onFansItemClick5, onFansItemClick6
            )
            // The spacer sits inside the check so that no 10dp gap is left when the Vip entry is
            // hidden.
            if (CommonConfig.isPlatformType()) {
                VerticalSpace(dp = 10.dp)
                // Unkeyed because the lambda captures nothing that can change.
                val onVipClick = remember {
                    {
                        // The event key has to match the one the toast subscriber listens on, or
                        // the message is silently dropped.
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
            val uploadMaps = viewmodel.viewStates.isShowAuthorCenter
            val onDiamondClick1 = remember(controller) {
                // 任务
                return@remember {
                    // Task, activity centre, author centre and newbie-guide clicks use plain
                    // navigate, so whatever navigateWithIntercept adds is not applied to these
                    // routes.
                    controller.navigate(CreateRouteUtils.task())
                }
            }
            val onDiamondClick2 = remember(controller) {
                // 活动中心
                return@remember {
                    controller.navigate("/mine/ActivityCenter")
                }
            }
            val onDiamondClick3 = remember(controller) {
                // 商城
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.mall())
                }
            }
            val onDiamondClick4 = remember(controller) {
                // 背包
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.knapsack())
                }
            }
            val onDiamondClick5 = remember(controller) {
                // 钱包
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.wallet())
                }
            }
            val onDiamondClick6 = remember(controller) {
                // 邀请拉新
                return@remember {
                    controller.navigateWithIntercept(CreateRouteUtils.inviteEarn())
                }
            }
            val onDiamondClick7 = remember(controller) {
                // 创作中心
                return@remember {
                    controller.navigate("/authorcenter/AuthorCenter")
                }
            }
            val onDiamondClick8 = remember(controller) {
                // 新手任务入口
                return@remember {
                    controller.navigate(CreateRouteUtils.newbieGuideMapPage())
                }
            }
            // Diamond receives the raw notifyInfo, which may be null, unlike the defaulted count
            // used for the top icons.
            Diamond(
                viewmodel.viewStates.notifyInfo,
                onDiamondClick1,
                onDiamondClick2,
                onDiamondClick3,
                onDiamondClick4,
                onDiamondClick5,
                onDiamondClick6,
                onDiamondClick7,
                beginnerMapFinished,
                uploadMaps,
                onDiamondClick8
            )
            VerticalSpace(dp = 8.dp)
            // 我的游戏
            val followGames = viewmodel.viewStates.followGames
            val maps = viewmodel.viewStates.maps
            val onMapClick = remember(controller) {
                // The type Int passed in by MyGame is forwarded unchanged to the my-game route.
                return@remember { type: Int ->
                    // 打开对应类型的我的游戏列表
                    controller.navigateWithIntercept(CreateRouteUtils.myGame(type))
                }
            }
            MyGame(controller, followGames, maps, onMapClick)
            VerticalSpace(dp = 16.dp)
        }
    }

}
