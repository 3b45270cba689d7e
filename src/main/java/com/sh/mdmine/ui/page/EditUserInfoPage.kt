/*
 * Renders an editable profile form (avatar, nickname, gender, birthday, signature) whose values
 * live in local saveable state and travel to the view model only inside Save and Exit intents.
 * When the view model raises its refresh flag, an effect copies its user info into these fields
 * once and then reports completion so later edits are not overwritten. The avatar is picked on
 * another route: the current path goes out URL-encoded in the route and comes back decoded through
 * this entry's saved state under "HeadCover". The page closes only when the view model reports a
 * successful save, or when the user confirms the unsaved-changes dialog that the view model shows
 * after an Exit intent.
 */
package com.sh.mdmine.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.consts.SexEnum
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.SelectDateDialog
import com.sh.bridge.ui.dialog.SelectDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color4F4F4F
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.EditUserInfoIntent
import com.sh.mdmine.viewmodel.EditUserInfoViewModel
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 编辑个人资料页面
 */
@Composable
fun EditUserInfoPage(
    navHostController: NavHostController,
    vm: EditUserInfoViewModel = hiltViewModel()
) {
    // 保存成功后返回前一页并传递结果
    LaunchedEffect(vm.getViewStates().saveSuccess) {
        // LaunchedEffect also runs on first composition, when the flag is normally false, so the
        // explicit check keeps the page from closing immediately; it restarts only when
        // saveSuccess changes value.
        if (vm.getViewStates().saveSuccess) {
            // 通知调用方保存成功
            navHostController.previousBackStackEntry?.savedStateHandle?.set("SaveSuccess", true)
            navHostController.popBackStack()
        }
    }

    // 对话框显示状态
    var expanded by remember { mutableStateOf(false) }
    // Both dialog flags use plain remember, so an open dialog is closed again after the activity
    // is recreated, while the form values below use rememberSaveable and survive it.
    var showSexDialog by remember { mutableStateOf(false) }

    // 使用自定义 Saver 记住 TextFieldValue
    var signature by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue((it["text"] as? String).orEmpty()) }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Gender is kept as the numeric code matched against SexEnum.value; 0 is both the starting
    // value and the fallback when the server value or a dialog choice has no match.
    var sex by rememberSaveable { mutableStateOf(0) }
    // An empty string means no birthday. Any non-empty value must follow yyyy-MM-dd, because the
    // date dialog parses it with that pattern as its start date and LocalDate.parse throws on
    // anything else.
    var birthday by rememberSaveable { mutableStateOf("") }
    // The saver stores only the text, so after restoration the selection is the TextFieldValue
    // default (cursor at the start) and any in-progress composition is lost.
    var nickname by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue((it["text"] as? String).orEmpty()) }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Holds the avatar value as the server or picker supplies it; it is joined through FileUrlUtil
    // only for display and sent unchanged in Save and Exit.
    var headCover by rememberSaveable { mutableStateOf("") }

    // 当ViewModel刷新用户信息标记为 true 时，统一从 userInfo 回填本地表单状态，并在消费后重置标记
    LaunchedEffect(vm.getViewStates().refreshUser) {
        // The flag makes the copy happen once per refresh instead of on every recomposition, which
        // would wipe out the user's unsaved edits.
        if (vm.getViewStates().refreshUser) {
            // If userInfo is null the local fields keep their current values, but the flag is
            // still cleared below.
            val userInfo = vm.getViewStates().userInfo
            userInfo?.let {
                headCover = it.coverImage.orEmpty()
                nickname = TextFieldValue(it.nickname.orEmpty())
                signature = TextFieldValue(it.signature.orEmpty())
                // A null gender falls back to 0, which the gender row renders as the placeholder
                // unless some SexEnum entry uses 0.
                sex = it.sex ?: 0
                // A missing birthday becomes the empty string; a present timestamp is formatted to
                // text, and that text must satisfy the yyyy-MM-dd rule noted above.
                birthday = if (it.birthday != null) DateTimeFormatUtils.format(it.birthday ?: 0L) else ""
            }
            // Clearing the flag lets a later refresh flip it from false to true again, which is
            // the only way this effect restarts; without it a second refresh would be ignored.
            vm.dispatch(EditUserInfoIntent.CompleteRefreshUser)
        }
    }

    // 监听选择头像页返回时传回的 HeadCover 值
    DisposableEffect(Unit) {
        // Keyed on Unit, so the observer is registered once per time this composable enters
        // composition, not on every recomposition.
        val currentEntry = navHostController.currentBackStackEntry
        // getLiveData returns a LiveData backed by the "HeadCover" key of this page's own handle,
        // which the avatar-selection destination writes into when it returns.
        val liveData = currentEntry?.savedStateHandle?.getLiveData<String>("HeadCover")
        // The back stack entry is the lifecycle owner, so the observer is removed when the entry
        // is destroyed. LiveData also delivers its latest value to a newly active observer, so a
        // value already stored is applied again when this effect is set up anew.
        liveData?.observe(navHostController.currentBackStackEntry!!) { result ->
            headCover = URLDecoder.decode(result, "UTF-8")
        }
        // Nothing is removed here; cleanup relies on the entry's lifecycle owning the observer.
        onDispose { }
    }

    // The save text in the title bar and the back action both read the current local values at the
    // moment of the click.
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = "个人资料",
        right = {
            Text(
                text = "保存",
                modifier = Modifier.shSingleClickable {
                    // Save carries all five edited values; the page reacts only when the view
                    // model later flips saveSuccess, which the first effect turns into a pop.
                    vm.dispatch(
                        EditUserInfoIntent.Save(
                            headCover,
                            nickname.text,
                            sex,
                            birthday,
                            signature.text
                        )
                    )
                },
                color = color49A984,
                fontSize = 18.sp,
            )
        },
        onBack = {
            vm.dispatch(EditUserInfoIntent.Exit(headCover, nickname.text, sex, birthday, signature.text))
        }
    ) {
        // imePadding adds bottom padding equal to the keyboard height so the text fields in the
        // lower rows can stay visible while typing.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(), // 键盘弹出时自动添加内边距
        ) {
            // Every row sits in this single item, so the lazy list serves only as a scroll
            // container and composes the whole form at once.
            item {

                // 头部背景
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2.0270271f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // FillBounds stretches the image to the box, whose aspect ratio fixes its
                    // height from the width; for example a 360dp-wide screen gives about 360 /
                    // 2.0270271 ≈ 177.6dp.
                    Image(
                        painter = painterResource(id = R.mipmap.mine_bg_edit_userinfo_top),
                        contentDescription = "背景",
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                    // 头像
                    Column(
                        modifier = Modifier
                            .padding(top = 25.dp)
                            .align(Alignment.TopCenter),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The avatar image follows the local headCover, so a newly picked avatar
                        // shows at once, while the border still comes from the view model's user
                        // info.
                        AvatarBox(
                            size = 80,
                            avatarBorder = vm.getViewStates().userInfo?.coverImageBorder,
                            avatarUrl = FileUrlUtil.joinUrl(headCover)
                        )
                        VerticalSpace(6.dp)
                        Box(
                            modifier = Modifier
                                .width(67.dp)
                                .height(23.dp)
                                .border(1.dp, color49A984, RoundedCornerShape(11.dp))
                                .shSingleClickable {
                                    // The current value is URL-encoded because it becomes a route
                                    // segment; a "/" inside it, for example, is sent as "%2F"
                                    // instead of splitting the route.
                                    navHostController.navigate("/mine/SelectHead/" + URLEncoder.encode(headCover, "UTF-8"))
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "修改头像",
                                color = color49A984,
                                fontSize = 12.sp
                            )
                        }
                    }

                }
                // 用户ID
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 17.dp, end = 26.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "用户ID",
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp
                    )
                    FullScreenHorizontalSpace()
                    // The account ID is read-only and comes straight from the view model; it is
                    // not among the values sent in Save or Exit.
                    Text(
                        text = vm.getViewStates().userInfo?.accountId ?: "",
                        color = ZjmsPlatformTheme.colors.text3Color,
                        fontSize = 12.sp
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
                // 昵称
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 17.dp, end = 26.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "昵称",
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp
                    )
                    FullScreenHorizontalSpace()
                    // The nickname field passes a maxLength of 8 to EditText and writes each
                    // change straight back into the saveable state.
                    EditText(
                        value = nickname,
                        onValueChange = {
                            nickname = it
                        },
                        modifier = Modifier.fillMaxHeight(),
                        maxLength = 8,
                        placeholder = {
                            Text(
                                text = "（可选填）",
                                color = color4F4F4F,
                                fontSize = 12.sp
                            )
                        },
                        textStyle = TextStyle.Default.copy(
                            fontSize = 12.sp,
                            color = ZjmsPlatformTheme.colors.text3Color,
                            textAlign = TextAlign.End
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        contentAlignment = Alignment.CenterEnd,
                        singleLine = true,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
                // 性别
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 17.dp, end = 26.dp)
                        .shSingleClickable {
                            // Tapping anywhere on the row opens the gender dialog rendered at the
                            // bottom of the page.
                            showSexDialog = true
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "性别",
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp
                    )
                    FullScreenHorizontalSpace()
                    // The stored code is mapped back to its enum entry; when no entry has this
                    // value, the row shows the placeholder text in the dimmer color.
                    val sexEnum = SexEnum.entries.find { it.value == sex }
                    Text(
                        text = sexEnum?.desc ?: "（可选填）",
                        color = if (sexEnum != null) ZjmsPlatformTheme.colors.text3Color else color4F4F4F,
                        fontSize = 12.sp
                    )
                    HorizontalSpace(8.dp)
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_ic_right_arrow),
                        modifier = Modifier
                            .width(10.dp)
                            .height(17.dp)
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
                // 生日
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 17.dp, end = 26.dp)
                        .shSingleClickable {
                            // The expanded flag drives the birthday dialog, not any dropdown.
                            expanded = true
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "生日",
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp
                    )
                    FullScreenHorizontalSpace()
                    // The same empty-string rule decides between the stored date and the
                    // placeholder, along with its color.
                    Text(
                        text = birthday.ifEmpty { "（可选填）" },
                        color = if (birthday.isNotEmpty()) ZjmsPlatformTheme.colors.text3Color else color4F4F4F,
                        fontSize = 12.sp
                    )
                    HorizontalSpace(8.dp)
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_ic_right_arrow),
                        modifier = Modifier
                            .width(10.dp)
                            .height(17.dp)
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
                // 个性签名
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 17.dp, end = 26.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "个性签名",
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp
                    )
                    FullScreenHorizontalSpace()
                    // Same setup as the nickname field, but with a maxLength of 15.
                    EditText(
                        value = signature,
                        onValueChange = {
                            signature = it
                        },
                        modifier = Modifier.fillMaxHeight(),
                        maxLength = 15,
                        placeholder = {
                            Text(
                                text = "（可选填）",
                                color = color4F4F4F,
                                fontSize = 12.sp
                            )
                        },
                        textStyle = TextStyle.Default.copy(
                            fontSize = 12.sp,
                            color = ZjmsPlatformTheme.colors.text3Color,
                            textAlign = TextAlign.End
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        contentAlignment = Alignment.CenterEnd,
                        singleLine = true,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
            }
        }

        // 日期选择对话框
        if (expanded) {
            // 年份不能超过今年，可以往前100年
            SelectDateDialog(
                title = "选择日期",
                yearsRange = (DateTimeFormatUtils.nowYear - 100)..DateTimeFormatUtils.nowYear,
                startDate = LocalDate.parse(
                    birthday.ifEmpty { LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) },
                    DateTimeFormatter.ofPattern("yyyy-MM-dd")
                ),
                maxDate = LocalDate.now(),
                onDismissRequest = {
                    expanded = false
                },
                onConfirm = { date ->
                    expanded = false
                    birthday = date
                }
            )
        }

        // 性别选择对话框
        if (showSexDialog) {
            // These labels must equal SexEnum desc values exactly, because confirmation looks the
            // enum up by desc; a label with no matching desc silently stores 0.
            val options = listOf("男", "女", "保密")
            // Items are plain strings, so the mapping just returns the label unchanged for
            // display.
            SelectDialog(
                title = "选择性别",
                items = options,
                valueMapping = { it },
                onDismissRequest = { showSexDialog = false },
                onConfirm = {
                    sex = SexEnum.entries.find { sex -> sex.desc == it }?.value ?: 0
                    showSexDialog = false
                },
            )
        }

        // 离开页面确认提示
        if (vm.getViewStates().showConfirmExitDialog) {
            // Confirm closes the dialog and pops without saving; dismiss and cancel only close it,
            // leaving the user on the page with their edits.
            CommonDialog(
                title = "",
                content = "有未保存项，是否退出？",
                confirmText = "确定",
                cancelText = "取消",
                onConfirm = {
                    vm.dispatch(EditUserInfoIntent.CloseExitDialog)
                    navHostController.popBackStack()
                },
                onDismiss = {
                    vm.dispatch(EditUserInfoIntent.CloseExitDialog)
                },
                onCancel = {
                    vm.dispatch(EditUserInfoIntent.CloseExitDialog)
                }
            )
        }

        // 拦截系统返回手势
        BackHandler(enabled = true) {
            // Enabled is always true, so every system back is routed to the view model with the
            // current values, just like the title-bar back. In this page, leaving happens only
            // through the save-success pop or the exit dialog's confirm.
            vm.dispatch(EditUserInfoIntent.Exit(headCover, nickname.text, sex, birthday, signature.text))
        }
    }
}
