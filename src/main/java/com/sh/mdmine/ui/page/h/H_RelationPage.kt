/*
 * Builds the relation screen: a three-tab pager plus a top bar holding a friend-request label and
 * a search field. Typed text lives in stateText and is copied into searchText only when the
 * keyboard's search action fires. The tab pages receive searchText as their keyword, but only the
 * page that is currently selected gets it. A tab click or the clear icon resets both values. The
 * label opens a request dialog, and closing that dialog asks the view model to recount pending
 * requests.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.R
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.bridge.ui.theme.color00FFD8
import com.sh.bridge.ui.theme.color1ABBB2
import com.sh.bridge.ui.theme.color619B9A
import com.sh.mdmine.ui.dialog.h.H_FriendRequestDialog
import com.sh.mdmine.ui.page.FocusUserListPage
import com.sh.mdmine.viewmodel.H_RelationIntent
import com.sh.mdmine.viewmodel.H_RelationViewModel

/**
 * The view model defaults to hiltViewModel(), so Hilt supplies it and it lives in the current
 * ViewModelStoreOwner rather than in this composition.
 */
@Composable
fun H_RelationPage(
    navHostController: NavHostController,
    vm: H_RelationViewModel = hiltViewModel()
) {
    // The list is rebuilt on every recomposition with the same three entries, and their order must
    // match the index branches 0, 1 and 2 below.
    val tabList = mutableListOf<H_CommonTabItemData>()
    tabList.add(H_CommonTabItemData("游戏好友"))
    tabList.add(H_CommonTabItemData("关注玩家"))
    tabList.add(H_CommonTabItemData("找朋友"))
    // pageCount reads tabList.size, which gives three pages, so adding a tab also needs a new
    // branch in the when block.
    val pagerState = rememberPagerState(pageCount = { tabList.size })
    // stateText holds the live text and cursor, while searchText holds the last submitted keyword,
    // so typing alone never refilters a page.
    val stateText = rememberTextFieldValue()
    val searchText = remember { mutableStateOf("") }
    val dialog = remember { mutableStateOf(false) }
    // 页面埋点上报：进入/退出
    DisposableEffect(Unit) {
        // Keying on Unit runs this once per entry into composition, and the close report is sent
        // when the page leaves composition.
        reportPageLog("RELATION_OPEN")
        onDispose { reportPageLog("RELATION_CLOSE") }
    }
    // actionContent caps the request label at 99: a count of 150 shows "好友申请 99+", a count of 5
    // shows "好友申请 5", and 0 shows only "好友申请".
    H_ShCommonTabPage(
        navHostController = navHostController,
        title = "关系",
        tabs = tabList,
        // 返回按钮上报
        backBiTag = "RELATION_BACK_CLICK",
        actionContent = {
            FullScreenHorizontalSpace()
            // The pending friend requests, counted as FriendTabPage counts them, open the requests dialog.
            val count = vm.viewStates.pendingApplyCount
            Text(
                text = "好友申请" + if (count > 99) " 99+" else if (count > 0) " $count" else "",
                modifier = Modifier.shSingleClickable { dialog.value = true },
                color = color00FFD8,
                fontSize = 10.sp
            )
            HorizontalSpace(12.dp)
            Row(
                modifier = Modifier
                    .size(225.dp, 24.dp)
                    .background(Color.White.copy(alpha = 0.1f), shape = RoundedCornerShape(12.dp))
                    .border(1.dp, Brush.horizontalGradient(listOf(color1ABBB2.copy(alpha = 0.1f), color00FFD8.copy(alpha = 0.1f))), RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painterResource(id = R.mipmap.mine_h_icon_search),
                    modifier = Modifier.size(12.dp)
                )

                // onValueChange only updates stateText, and the onSearch action is the one place
                // that copies the text into searchText.
                EditText(
                    value = stateText.value,
                    onValueChange = { value ->
                        stateText.value = value
                    },
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .fillMaxHeight()
                        .weight(1f)
                        .focusable(),
                    textStyle = TextStyle.Default.copy(color = color619B9A, fontSize = 10.sp),
                    filters = mutableListOf<InputFilter>(
                        MaxLengthByteFilter(20),
                        NoInputSpaceFilter()
                    ),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            searchText.value = stateText.value.text
                        }
                    ),
                    cursorBrush = SolidColor(color619B9A),
                    placeholder = {}
                )
                // The clear icon appears only while the field has text.
                if (stateText.value.text.isNotEmpty()) {
                    ShIcon(
                        painterResource(id = R.mipmap.mine_h_icon_search_clear),
                        modifier = Modifier
                            .size(12.dp)
                            .shSingleClickable {
                                // Clearing both values, which onTabClick also does, empties the
                                // field and removes the applied keyword, so the current page
                                // receives an empty keyword again.
                                stateText.value = TextFieldValue("")
                                searchText.value = ""
                            }
                    )
                }
            }
            HorizontalSpace(50.dp)
        },
        pagerState = pagerState,
        middleSpace = 16.dp,
        onTabClick = {
            stateText.value = TextFieldValue("")
            searchText.value = ""
        }

    ) { index ->
        when (index) {
            // The first tab passes isFriend = true, which is what separates it from the second
            // tab.
            0 -> {
                FocusUserListPage(
                    navHostController,
                    null,
                    isFriend = true,
                    mKeyword = if (pagerState.currentPage == index){
                        // Only the selected page gets the keyword, and any other page the pager
                        // composes gets "". For example, if currentPage is 1 and searchText is
                        // "abc", page 0 receives "" and page 1 receives "abc".
                        searchText.value
                    }else{
                        ""
                    }
                )
            }
            // The second tab leaves isFriend at its default.
            1 -> {
                FocusUserListPage(
                    navHostController,
                    null,
                    mKeyword = if (pagerState.currentPage == index){
                        searchText.value
                    }else{
                        ""
                    }
                )
            }
            2 -> {
                // The third tab uses a different page but follows the same keyword rule.
                H_FindFriendPage(
                    navHostController = navHostController,
                    mKeyword = if (pagerState.currentPage == index){
                        searchText.value
                    }else{
                        ""
                    }
                )
            }
        }
    }
    // The dialog is composed outside the pager, on top of whichever tab is showing, for as long as
    // the flag stays true.
    if (dialog.value){
        // Dismissing the dialog both hides it and dispatches GetPendingApplyCount, so the count
        // read by the label can change after requests are handled.
        H_FriendRequestDialog(
            onDismiss = {
                dialog.value = false
                vm.dispatch(H_RelationIntent.GetPendingApplyCount)
            }
        )
    }
}
