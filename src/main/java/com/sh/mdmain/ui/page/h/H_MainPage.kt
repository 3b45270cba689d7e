/*
 * Draws the landscape main screen: a looping video background with overlays for the user card, the
 * exp-card popup, the currency chips, the top-right shortcuts, the right-side column, the bottom
 * button row and an optional Unity map test button. H_MainPage reads all display data from
 * vm.viewStates and sends every user action back as an intent through vm.dispatch. The private
 * helpers hold only local popup or animation state and get their data and callbacks as parameters.
 * On entering composition the page reads a preference flag, dispatches init and log intents, marks
 * the main page as reached and flushes queued commands. It also watches the current back-stack
 * entry for a "showEditUserInfo" flag that opens the edit-profile dialog.
 */
package com.sh.mdmain.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color4F97C6
import com.sh.bridge.ui.theme.colorA1FFF7
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdmain.R
import com.sh.mdmain.di.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.H_MainIntent
import com.sh.mdmain.viewmodel.H_MainViewModel
import com.sh.mutimedia.ui.component.H_FullScreenVideo
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * 横版主页
 */
@Composable
fun H_MainPage(
    navController: NavHostController,
    vm: H_MainViewModel = hiltViewModel(),
    navHostController: NavHostController = navController,
) {
    // Starts false, so the test button is hidden until the effect below copies the preference in;
    // rememberSaveable keeps the value across activity recreation.
    val showTestUnityTestMapBtn = rememberSaveable { mutableStateOf(false) }
    // The Unit key never changes, so this body runs when the page enters composition and not on
    // recomposition; after navigating away and back it runs again.
    DisposableEffect(Unit) {
        // 控制是否显示地图Unity测试按钮
        val unityMapTestMode by SPreference(CommonSPKeys.UNITY_MAP_TEST_MODE.key, false)
        // The delegated preference is read here and copied into state once, so a later change to
        // the preference only shows after the effect runs again.
        showTestUnityTestMapBtn.value = unityMapTestMode
        // Both intents are sent from the effect, so they repeat each time the page re-enters
        // composition.
        vm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent(log = "H_MAIN_PAGE_OPEN"))
        //设置Main页初始化为true，然后执行暂存的命令，保证返回Main页不会再执行，
        CommandAction.setHasReachedHMainPage(true)
        // Runs after the flag is set, so anything CommandAction checks during the flush already
        // sees the main page as reached.
        CommandAction.executePendingCommands()
        // Nothing is undone on dispose; the reached flag stays true after the page leaves
        // composition.
        onDispose { }
    }
    //获取当前导航
    val currentBackStackEntry by navHostController.currentBackStackEntryFlow.collectAsState(initial = navHostController.currentBackStackEntry)
    // Keyed on the back-stack entry: when the entry changes, the old observer is removed and a new
    // one attaches to the new entry's handle. A null entry gives a null handle and no observer.
    DisposableEffect(currentBackStackEntry) {
        val handle = currentBackStackEntry?.savedStateHandle
        //对当前页面路由，监听状态改变
        val liveData = handle?.getLiveData("showEditUserInfo", false)
        // Reacts only to true: it opens the edit dialog, then writes false back.
        val observer = Observer<Boolean> { data ->
            if (data) {
                vm.dispatch(H_MainIntent.SwitchEditUserDialogStatus(true))
                // Resetting the flag stops the dialog from reopening when the observer is attached
                // again. The false write is delivered to this same observer and ignored, so there
                // is no loop.
                handle?.set("showEditUserInfo", false)
            }
        }
        // observeForever ignores lifecycle, so the removal in onDispose is the only thing that
        // detaches it; without it the observer would stay attached after the page leaves.
        liveData?.observeForever(observer)
        onDispose { liveData?.removeObserver(observer) }
    }
    // The Scaffold padding is used only to offset the top overlays; every child places itself with
    // Box alignment.
    Scaffold { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            //背景
            H_FullScreenVideo(rawRes = R.raw.h_main_bg)
            //用户信息
            UserInfo(
                userInfo = vm.viewStates.userInfo,
                topPadding = paddingValues.calculateTopPadding() + 5.dp
            ) {
                // Tapping the avatar opens the same dialog that the savedStateHandle flag opens.
                vm.dispatch(H_MainIntent.SwitchEditUserDialogStatus(true))
            }
            //经验卡使用信息
            if (vm.viewStates.expCardUseMessage?.isNotEmpty() == true) {
                // Shown only for a non-null, non-empty message; null and "" both hide the buff
                // icon.
                ExpCard(
                    vm.viewStates.expCardUseMessage,
                ) {
                    //获取经验卡使用信息
                    vm.dispatch(H_MainIntent.GetExpCardUseMessage)
                }
            }
            //金币提示栏
            MoneyInfo(
                navHostController,
                paddingValues.calculateTopPadding() + 21.dp,
                vm.viewStates.integral.toString(),
                vm.viewStates.goldCoin.toString(),
                vm.viewStates.rxCoin.toString()
            )
            //右上方按钮
            RightButton(
                navHostController,
                paddingValues.calculateTopPadding() + 18.dp,
                vm.viewStates.hasUnreadNotify
            )
            //右侧中间活动中心
            RightVerticalCenter(
                navHostController,
                paddingValues.calculateTopPadding() + 67.dp,
                vm.viewStates.horizontalActivityData?.isNotEmpty() == true
            )
            //底部按钮
            BottomButton(navHostController)


            // Drawn last, so it sits above the other overlays. The 150dp bottom padding keeps it
            // clear of the bottom button row anchored at the same corner.
            if (showTestUnityTestMapBtn.value) {
                Box(
                    modifier = Modifier
                        .padding(end = 17.dp, bottom = 150.dp)
                        .size(50.dp)
                        .background(Color.Red, shape = CircleShape)
                        .clip(CircleShape)
                        .align(Alignment.BottomEnd)
                        .clipToBounds()
                        .shSingleClickable {
                            // A literal route string, unlike the CreateRouteUtils routes used by
                            // the bottom buttons.
                            navHostController.navigate("UnityTestMapListPage")
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Unity \nMapTest",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
    // The dialog sits outside the Scaffold and is shown while showEditUserDialog is true.
    // onSaveInfo forwards its five values unchanged in a Save intent, and onDismiss sends the
    // intent that closes it.
    if (vm.viewStates.showEditUserDialog) {
        // The mine module's entry is resolved through a Hilt entry point on the application
        // component, using the current Context.
        val mineEntry = EntryPointAccessors.fromApplication(
            LocalContext.current,
            ModuleComposeEntryPoint::class.java
        ).mineEntry()
        // 弹框
        mineEntry.ShowEditUserInfoDialog(
            user = vm.viewStates.userInfo,
            avatars = vm.viewStates.avatars,
            onSaveInfo = { headResId, borderImage, nick, signature, year ->
                vm.dispatch(H_MainIntent.Save(headResId, borderImage, nick, signature, year))
            },
            onDismiss = {
                vm.dispatch(H_MainIntent.SwitchEditUserDialogStatus(false))
            },
        )
    }
}

// 经验卡使用信息
@Composable
private fun BoxScope.ExpCard(
    expCardUseMessage: String?,
    onExpBuffClick: () -> Unit
) {
    // Plain remember: the popup's open state is lost when the activity is recreated.
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(start = 80.dp, top = 50.dp)
            .align(Alignment.TopStart)
    ) {
        // Each tap first asks the view model for the latest message, then toggles the popup. The
        // refresh is therefore requested on closing as well as on opening.
        ShIcon(
            painterResource(com.sh.bridge.R.mipmap.icon_mine_exp_buff),
            modifier = Modifier
                .size(19.dp)
                .shSingleClickable {
                    // 点击经验卡
                    onExpBuffClick()
                    // Toggling on the icon gives open and close; PopupMenu can also close it
                    // through onDismissRequest.
                    expanded = !expanded
                }
        )
        if (expanded) {
            // 21.dp is converted to pixels with the shared toPx extension before it is passed as
            // offsetY.
            val offsetPx = 21.dp.toPx()   // 像素偏移
            PopupMenu(
                onDismissRequest = { expanded = false },
                offsetY = offsetPx
            ) {
                // The background drawable is loaded through ContextCompat and wrapped by
                // rememberDrawablePainter. FillBounds stretches it to the size of the padded text.
                Box(
                    modifier = Modifier
                        .paint(
                            painter = rememberDrawablePainter(drawable = ContextCompat.getDrawable(
                                context,
                                com.sh.bridge.R.mipmap.bg_map_exp_add_buff
                            )),
                            contentScale = ContentScale.FillBounds
                        )
                        .padding(horizontal = 5.dp)
                ) {
                    // The message is parsed as HTML into styled text. The elvis fallback only
                    // applies to null, which the caller's check already excludes.
                    Text(
                        text = AnnotatedString.fromHtml(expCardUseMessage ?: ""),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(top = 6.dp, bottom = 2.dp),
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/**
 * The Row is anchored bottom-end with a 30dp end inset, and its items run left to right.
 * Alignment.Bottom lines up the 55dp buttons with the taller 68dp button at their bottoms.
 */
@Composable
private fun BoxScope.BottomButton(
    navHostController: NavHostController
) {
    Row(
        modifier = Modifier
            .padding(end = 30.dp, bottom = 20.dp)
            .align(Alignment.BottomEnd),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        //任务
        BottomBtn(
            icon = painterResource(R.mipmap.main_icon_h_task),
            text = painterResource(R.mipmap.main_icon_h_task_text),
            logClickEvent = "H_MAIN_PAGE_TASK_CLICK"
        ) {
            // BottomBtn calls this only after its scale animation finishes, not at the moment of
            // the tap.
            navHostController.navigate(CreateRouteUtils.task())
        }
        HorizontalSpace(14.dp)
        //商城
        BottomBtn(
            icon = painterResource(R.mipmap.main_icon_h_mall),
            text = painterResource(R.mipmap.main_icon_h_mall_text),
            logClickEvent = "H_MAIN_PAGE_MALL_CLICK"
        ) {
            navHostController.navigate(CreateRouteUtils.mallDetail())
        }
        HorizontalSpace(14.dp)
        //背包
        BottomBtn(
            icon = painterResource(R.mipmap.main_icon_h_knapsack),
            text = painterResource(R.mipmap.main_icon_h_knapsack_text),
            logClickEvent = "H_MAIN_PAGE_KNAPSACK_CLICK"
        ) {
            navHostController.navigate(CreateRouteUtils.knapsack())
        }
        HorizontalSpace(14.dp)
        //测试地图
        BottomBtn(
            icon = painterResource(R.mipmap.main_icon_h_test),
            text = painterResource(R.mipmap.main_icon_h_test_text),
            logClickEvent = "H_MAIN_PAGE_TEST_MAP_CLICK"
        ) {
            // A literal route string, unlike the other buttons in this row.
            navHostController.navigate("/main/H_TestMapHallPage")
        }
        HorizontalSpace(14.dp)
        //踢馆
        BottomButtonLarge(navHostController)
    }
}

/**
 * A larger copy of BottomBtn with a fixed destination. Only the game icon scales; the background
 * and the label stay still.
 */
@Composable
private fun BottomButtonLarge(
    navHostController: NavHostController
) {
    // Remembered, so the scale survives recomposition; it rests at 1f between taps.
    val scale = remember {
        Animatable(1f)
    }
    // The scope is tied to this composable: if it leaves composition mid-animation, the coroutine
    // is cancelled and the navigation never runs.
    val scopeLarge = rememberCoroutineScope()
    Box(
        modifier = Modifier.shSingleNoRippleClickable(
            logClickEvent = "H_MAIN_PAGE_GAME_CLICK"
        ) {
            // 图标缩放动画后跳转
            scopeLarge.launch {
                // Example: the 47dp icon grows to about 61dp over 100ms and returns over 150ms, so
                // navigation fires about 250ms after the tap. scale() only changes drawing, so the
                // layout does not move.
                scale.animateTo(1.3f, animationSpec = tween(100))
                scale.animateTo(1.0f, animationSpec = tween(150))
                // If a second tap starts a new animateTo, Animatable cancels the earlier
                // animation. The earlier coroutine then ends with cancellation, so only the last
                // tap navigates.
                navHostController.navigate(CreateRouteUtils.h_ZhenRong())
            }
        }, contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.mipmap.main_bg_h_bottom_btn_large),
            contentDescription = "",
            modifier = Modifier.size(69.dp, 68.dp),
            contentScale = ContentScale.FillBounds
        )
        ShIcon(
            painterResource(R.mipmap.main_icon_h_game),
            modifier = Modifier
                .padding(start = 6.dp, top = 8.dp)
                .size(47.dp)
                .scale(scale.value)
        )
        ShIcon(
            painterResource(R.mipmap.main_icon_h_game_text),
            modifier = Modifier
                .padding(start = 6.dp, top = 52.dp)
                .size(80.dp, 20.dp)
        )
    }
}

@Composable
private fun BottomBtn(
    icon: Painter,
    text: Painter,
    logClickEvent: String?,
    onButtonClick: () -> Unit
) {
    // Example: the 45dp icon peaks at 58.5dp (45 × 1.3), then settles back to 45dp.
    val scale = remember {
        Animatable(1f)
    }
    // Leaving composition cancels this scope, which also drops a pending onButtonClick.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier.shSingleNoRippleClickable(
            logClickEvent = logClickEvent
        ) {
            // 图标缩放动画后回调点击
            scope.launch {
                scale.animateTo(1.3f, animationSpec = tween(100))
                scale.animateTo(1.0f, animationSpec = tween(150))
                // Called only after both animation steps finish. A tap that cancels an earlier
                // animation leaves only the newest callback to run.
                onButtonClick()
            }
        }, contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.mipmap.main_bg_h_bottom_btn),
            contentDescription = "",
            modifier = Modifier.size(56.dp, 55.dp),
            contentScale = ContentScale.FillBounds
        )
        ShIcon(
            icon,
            modifier = Modifier
                .padding(start = 6.dp, top = 4.dp)
                .size(45.dp)
                .scale(scale.value)
        )
        ShIcon(
            text,
            modifier = Modifier
                .padding(start = 6.dp, top = 42.dp)
                .size(50.dp, 16.dp)
        )
    }
}

/**
 * 右上方按钮，右顶头
 */
@Composable
private fun BoxScope.RightButton(
    navHostController: NavHostController,
    topPadding: Dp = 15.dp,
    hasUnreadMessage: Boolean = false,
) {
    // Five 30dp icons with four 10dp gaps make the Row 190dp wide, anchored at the top-end with a
    // 50dp end inset.
    Row(
        modifier = Modifier
            .padding(top = topPadding, end = 50.dp)
            .align(Alignment.TopEnd),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //收藏
        ShIcon(
            painterResource(R.mipmap.main_icon_h_collect),
            modifier = Modifier
                .size(30.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_COLLECT_CLICK") {
                    // Each shortcut navigates by a literal route string; the event name is passed
                    // to the click modifier along with the action.
                    navHostController.navigate("/mine/H_UserFocus")
                }
        )
        HorizontalSpace(10.dp)
        //排行
        ShIcon(
            painterResource(R.mipmap.main_icon_h_rank),
            modifier = Modifier
                .size(30.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_RANK_CLICK") {
                    navHostController.navigate("/main/H_MapRankPage")
                }
        )
        HorizontalSpace(10.dp)
        //好友
        ShIcon(
            painterResource(R.mipmap.main_icon_h_friend),
            modifier = Modifier
                .size(30.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_FRIEND_CLICK") {
                    navHostController.navigate("/mine/H_Relation")
                }
        )
        HorizontalSpace(10.dp)
        //私信
        Box(modifier = Modifier.size(30.dp)) {
            // The tap target is the 30dp icon itself; the unread badge below is layered on top of
            // it.
            ShIcon(
                painterResource(R.mipmap.main_icon_h_message),
                modifier = Modifier
                    .size(30.dp)
                    .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_MESSAGE_CLICK") {
                        navHostController.navigate("/mine/H_MessageCenter")
                    }
            )
            // The 8dp badge is drawn after the icon, so it appears over the icon's top-end corner
            // only while hasUnreadMessage is true.
            if (hasUnreadMessage){
                ShIcon(
                    painterResource(R.mipmap.main_icon_h_message_unread),
                    modifier = Modifier
                        .size(8.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
        HorizontalSpace(10.dp)
        //设置
        ShIcon(
            painterResource(R.mipmap.main_icon_h_setting),
            modifier = Modifier
                .size(30.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_SETTING_CLICK") {
                    navHostController.navigate("/mine/H_Setting")
                }
        )
    }
}

/**
 * 右侧中间按钮
 */
@Composable
private fun BoxScope.RightVerticalCenter(
    navHostController: NavHostController,
    topPadding: Dp = 12.dp,
    hasActivityData: Boolean = false
) {
    // Right-aligned column under the shortcut row. The caller passes a top padding 67dp below the
    // safe-area top.
    Column(
        modifier = Modifier
            .padding(top = topPadding, end = 42.dp)
            .align(Alignment.TopEnd),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        //活动中心
        if (hasActivityData) {
            // Present only when activity data exists. Without it the room-center button moves up
            // into the first slot.
            ShIcon(
                painterResource(R.mipmap.icon_h_activity_center),
                modifier = Modifier
                    .width(118.dp)
                    .height(47.dp)
                    .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_ACTIVITY_CENTER_CLICK") {
                        navHostController.navigate("/mine/H_ActivityCenterPage")
                    }
            )
        }
        //房间中心
        ShIcon(
            painterResource(R.mipmap.icon_h_room_center),
            modifier = Modifier
                .width(118.dp)
                .height(47.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_ROOM_CENTER_CLICK") {
                    // The room-center button is always shown, whatever hasActivityData is.
                    navHostController.navigate("/game/H_RoomCenter")
                }
        )
    }
}


/**
 * 三个货币
 */
@Composable
private fun BoxScope.MoneyInfo(
    navHostController: NavHostController,
    topPadding: Dp = 15.dp,
    score: String = "",
    coin: String = "",
    rx: String = ""
) {
    // Three 100×25dp chips with two 5dp gaps make a 310dp strip, starting 200dp from the left
    // edge. The amounts arrive as strings already converted by the caller.
    Row(
        modifier = Modifier
            .padding(start = 200.dp, top = topPadding)
            .align(Alignment.TopStart),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The score chip is display-only and has no click handler.
        Row(
            modifier = Modifier
                .width(100.dp)
                .height(25.dp)
                .background(Color.Black.copy(alpha = 0.5f), shape = RoundedCornerShape(3.dp))
                .border(1.dp, color = color4F97C6.copy(alpha = 0.3f), shape = RoundedCornerShape(3.dp))
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //积分
            ShIcon(
                painterResource(com.sh.bridge.R.mipmap.icon_common_score),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            Text(
                score, modifier = Modifier.padding(start = 8.dp),
                color = colorA1FFF7,
                fontSize = 12.sp
            )
        }
        HorizontalSpace(5.dp)
        // The gold chip is also display-only; the chips differ only in icon and text.
        Row(
            modifier = Modifier
                .width(100.dp)
                .height(25.dp)
                .background(Color.Black.copy(alpha = 0.5f), shape = RoundedCornerShape(3.dp))
                .border(1.dp, color = color4F97C6.copy(alpha = 0.3f), shape = RoundedCornerShape(3.dp))
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //金币
            ShIcon(
                painterResource(com.sh.bridge.R.mipmap.icon_coin),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            Text(
                coin, modifier = Modifier.padding(start = 8.dp),
                color = colorA1FFF7,
                fontSize = 12.sp
            )
        }
        HorizontalSpace(5.dp)
        // Only this third chip is clickable; it opens the recharge page.
        Row(
            modifier = Modifier
                .width(100.dp)
                .height(25.dp)
                .background(Color.Black.copy(alpha = 0.5f), shape = RoundedCornerShape(3.dp))
                .border(1.dp, color = color4F97C6.copy(alpha = 0.3f), shape = RoundedCornerShape(3.dp))
                .shSingleClickable(logClickEvent = "H_MAIN_PAGE_RX_ADD_CLICK") {
                    navHostController.navigate("/mine/h_recharge")
                }
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //任性币
            ShIcon(
                painterResource(com.sh.bridge.R.mipmap.icon_rx),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            Text(
                rx,
                modifier = Modifier.padding(start = 8.dp),
                color = colorA1FFF7,
                fontSize = 12.sp
            )
            FullScreenHorizontalSpace()
            // The plus icon only marks the chip as tappable; the click is handled by the enclosing
            // Row.
            ShIcon(
                painterResource(com.sh.bridge.R.mipmap.main_icon_h_rx_add),
                modifier = Modifier.size(14.dp)
            )
        }
    }
}

/**
 * 用户信息，包含头像和昵称
 */
@Composable
private fun UserInfo(
    userInfo: UserInfo?,
    topPadding: Dp = 8.dp,
    onHeadClick: () -> Unit
) {
    // A 158×56dp card with a stretched background image, 30dp from the left. The top offset comes
    // from the caller.
    Row(
        modifier = Modifier
            .padding(start = 30.dp, top = topPadding)
            .size(158.dp, 56.dp)
            .paint(
                painter = painterResource(R.mipmap.main_bg_h_user),
                contentScale = ContentScale.FillBounds
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 52dp avatar box is the tap target; a tap calls onHeadClick, which the page maps to
        // opening the edit dialog.
        Box(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .size(52.dp)
                .shSingleNoRippleClickable(logClickEvent = "H_MAIN_PAGE_HEAD_CLICK") {
                    onHeadClick()
                },
            contentAlignment = Alignment.Center
        ) {
            // Draws the avatar at size 32 with the user's border image. The cover image path is
            // passed through FileUrlUtil.joinUrl, even when userInfo is null.
            AvatarBox(
                32 , userInfo?.coverImageBorder,
                avatar = FileUrlUtil.joinUrl(userInfo?.coverImage),
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Box(
            modifier = Modifier
                .padding(start = 10.dp, top = 4.dp)
                .height(52.dp), contentAlignment = Alignment.CenterStart
        ) {
            // A null user or nickname shows an empty name.
            Text(userInfo?.nickname ?: "", color = Color.White, fontSize = 12.sp)
        }
    }
}
