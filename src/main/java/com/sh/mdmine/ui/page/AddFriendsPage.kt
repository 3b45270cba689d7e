/*
 * Builds the add-friends screen in Compose. AddFriendsPage reads everything it shows from
 * AddFriendsViewModel.viewStates and sends user actions back to the view model as intents through
 * dispatch. While the search field is empty, the page shows NoFriendsYetComponent with recommended
 * users. As soon as any text is typed, it switches to the search results in a LoadMoreLayout, even
 * before a search is submitted. Both lists draw their rows with AddFriendListItem, which maps a
 * relation status code to an AddFriendActionStyle for the action button. A tap on that button
 * dispatches ApplyFriend with a source tag that says which list the row came from.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color5E5E5E
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.SearchInput
import com.sh.mdmine.ui.component.UserInfoHead
import com.sh.mdmine.viewmodel.AddFriendsIntent
import com.sh.mdmine.viewmodel.AddFriendsViewModel

@Composable
fun AddFriendsPage(
    navHostController: NavHostController,
    model: AddFriendsViewModel = hiltViewModel()
) {
    // DisposableEffect keyed on Unit runs its body once when the page enters composition, so the
    // open event is reported a single time and not on every recomposition. onDispose has nothing
    // to clean up.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("ADD_FRIENDS_OPEN"))
        onDispose {}
    }
    // The search text is held only in composition state. The view model learns the keyword only
    // when onSearch fires, so typing alone never starts a query.
    val searchText = rememberTextFieldValue()
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    CommonPageWithEasyTitle(
        navHostController,
        title = "添加好友",
        backClickReportTag = "ADD_FRIENDS_BACK_CLICK",
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping the page clears focus and hides the keyboard
                    detectTapGestures {
                        focusManager.clearFocus()
                        softwareKeyboardController?.hide()
                    }
                }
        ) {
            // Blank submissions, such as spaces only, are dropped, so ChangeSearchKeyword never
            // carries a whitespace-only keyword. Non-blank text is passed as typed, without
            // trimming.
            SearchInput(
                keyword = searchText.value,
                onKeywordChange = { searchText.value = it },
                onSearch = { text ->
                    if (text.isNotBlank()) {
                        model.dispatch(AddFriendsIntent.ChangeSearchKeyword(text))
                    }
                }
            )

            VerticalSpace(8.dp)
            // The branch follows the local field, not viewStates.keyword. Typing one character
            // switches at once to the search view, which shows whatever searchUsers currently
            // holds. Clearing the field returns to the recommendations without dispatching
            // anything.
            if (searchText.value.text.isEmpty()) {
                NoFriendsYetComponent(
                    isLoading = model.viewStates.isLoading,
                    recommends = model.viewStates.recommends,
                    onAddFriend = {
                        model.dispatch(
                            AddFriendsIntent.ApplyFriend(
                                it.userId.orEmpty(),
                                FriendApplySource.RECOMMEND
                            )
                        )
                    }
                )
            } else {
                // The full-screen spinner appears only while the first page of a search loads and
                // there are no results yet. Once results exist, later loads keep the list on
                // screen and pass searchLoading to LoadMoreLayout instead.
                if (model.viewStates.searchUsers.isEmpty() && model.viewStates.searchLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                } else {
                    // hasNext and isLoading come straight from the view model. This page only
                    // forwards the next-page request as GetSearchUsers(false), while a new keyword
                    // goes through ChangeSearchKeyword instead.
                    LoadMoreLayout(
                        modifier = Modifier.fillMaxSize(),
                        items = model.viewStates.searchUsers,
                        isLoading = model.viewStates.searchLoading,
                        loadMore = {
                            model.dispatch(
                                AddFriendsIntent.GetSearchUsers(false)
                            )
                        },
                        hasNext = model.viewStates.searchHasNext,
                        empty = {
                            if (model.viewStates.keyword.isBlank() || model.viewStates.searchLoading) {
                                // Returning early from the empty slot draws nothing. So the
                                // no-results message appears only after a non-blank keyword has
                                // finished loading with zero users, never during loading or before
                                // any search.
                                return@LoadMoreLayout
                            }
                            Empty(
                                emptyText = "未找到相关用户"
                            )
                        }
                    ) { _, item ->
                        AddFriendListItem(
                            headImage = item.coverImage.orEmpty(),
                            nickname = item.nickname.orEmpty(),
                            userId = item.accountId?.toString().orEmpty(),
                            relationStatus = item.relationStatus ?: 0) {
                            // The request sends userId, while the row displays accountId, so the
                            // two fields must not be swapped. A null userId becomes an empty
                            // string; the dispatch still happens.
                            model.dispatch(
                                AddFriendsIntent.ApplyFriend(
                                    item.userId.orEmpty(),
                                    FriendApplySource.SEARCH
                                )
                            )
                        }
                    }
                }
            }
        }

    }
}

/**
 * Draws one 55dp user row: the shared user header on the left and a fixed 70×24dp action button on
 * the right. The button stays clickable in every relation state, including already applied and
 * already friends. Whether a tap has any effect is left to onClick and the view model.
 */
@Composable
fun AddFriendListItem(
    headImage: String,
    nickname: String,
    userId: String,
    relationStatus: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //用户信息
        UserInfoHead(
            headImage = headImage,
            nickname = nickname,
            userId = userId
        )
        // Statuses 0, 1 and 2 each get their own style. Any other value falls to the else branch,
        // which uses the same white icon and add label as status 0 but on the flat grey background
        // instead of the green gradient. For example, status 5 shows as addable in grey. Callers
        // turn a null status into 0, so null gets the gradient style.
        val actionStyle = when (relationStatus) {
            0 -> {
                AddFriendActionStyle(
                    iconRes = R.mipmap.icon_add_friends_white,
                    text = "加好友",
                    background = Modifier.background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF5EBF87),
                                Color(0xFF49A984)
                            )
                        ),
                        shape = RoundedCornerShape(12.dp)
                    )
                )
            }

            1 -> {
                AddFriendActionStyle(
                    iconRes = R.mipmap.icon_add_friends_gray,
                    text = "已申请",
                    background = Modifier.background(
                        color = color5E5E5E,
                        shape = RoundedCornerShape(12.dp)
                    )
                )
            }

            2 -> {
                AddFriendActionStyle(
                    iconRes = R.mipmap.icon_add_friends_blue,
                    text = "好友",
                    background = Modifier.background(
                        color = Color(0xFF325659),
                        shape = RoundedCornerShape(12.dp)
                    )
                )
            }

            else -> {
                AddFriendActionStyle(
                    iconRes = R.mipmap.icon_add_friends_white,
                    text = "加好友",
                    background = Modifier.background(
                        color = color5E5E5E,
                        shape = RoundedCornerShape(12.dp)
                    )
                )
            }
        }
        // The style's background is chained after size, so it paints exactly the 70×24dp button.
        // The click modifier comes last, so the whole painted area is the tap target.
        Row(
            modifier = Modifier
                .size(width = 70.dp, height = 24.dp)
                .then(actionStyle.background)
                .shSingleNoRippleClickable {
                    onClick.invoke()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon width is 8dp for status 2 and 11dp otherwise, matching the icon that
            // actionStyle picks. Crop fills that box. Any change to the status mapping must update
            // this width condition as well.
            Image(
                painter = painterResource(actionStyle.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .width(if (relationStatus == 2) 8.dp else 11.dp)
                    .height(10.dp),
                contentScale = ContentScale.Crop
            )
            HorizontalSpace(3.dp)
            Text(
                text = actionStyle.text,
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Shows the empty-friends banner and the recommendation list in one vertically scrolling column.
 * The recommendations are drawn with forEach, not a lazy list, so every item is composed at once.
 */
@Composable
fun NoFriendsYetComponent(
    isLoading: Boolean = false,
    recommends: List<FriendSearchInfo> = emptyList(),
    onAddFriend: (FriendSearchInfo) -> Unit = {}
) {
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        // The 153dp banner places up to three recommendation avatars over the background image:
        // index 0 alone on the top row, and indexes 1 and 2 on the second row, 55dp apart.
        // getOrNull means a list with fewer than three users does not throw. A missing slot passes
        // an empty path to FileUrlUtil.joinUrl.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(153.dp)
                .paint(
                    painterResource(id = R.mipmap.bg_add_friend)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(15.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                ShImage(
                    FileUrlUtil.joinUrl(recommends.getOrNull(0)?.coverImage.orEmpty()),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
            }
            VerticalSpace(21.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                ShImage(
                    FileUrlUtil.joinUrl(recommends.getOrNull(1)?.coverImage.orEmpty()),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
                HorizontalSpace(55.dp)
                ShImage(
                    FileUrlUtil.joinUrl(recommends.getOrNull(2)?.coverImage.orEmpty()),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
            }
            VerticalSpace(7.dp)
            Text(
                text = "暂无好友",
                color = colorAEAEAE,
                fontSize = 12.sp
            )
            VerticalSpace(10.dp)
            Text(
                text = "添加好友可邀请组队、聊天无限制",
                color = Color.White,
                fontSize = 12.sp
            )
        }
        VerticalSpace(14.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
        ) {
            Text(
                text = "可能感兴趣的人",
                color = colorAEAEAE,
                fontSize = 12.sp
            )
        }

        // The spinner shows only while loading with nothing to show yet. If loading ends with an
        // empty list, neither branch runs, so only the heading remains and no empty-state message
        // appears. A refresh that runs while items exist keeps the old list on screen.
        if (isLoading && recommends.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else if (recommends.isNotEmpty()) {
            // Each row hands its whole FriendSearchInfo back through onAddFriend, so the caller
            // picks the userId and the RECOMMEND source tag.
            recommends.forEach { recommendUser ->
                AddFriendListItem(
                    headImage = recommendUser.coverImage.orEmpty(),
                    nickname = recommendUser.nickname.orEmpty(),
                    userId = recommendUser.accountId?.toString().orEmpty(),
                    relationStatus = recommendUser.relationStatus ?: 0,
                    onClick = { onAddFriend(recommendUser) }
                )
            }
        }
    }
}

/**
 * Groups the three values that differ by relation status, so the button layout is written only
 * once. background is a Modifier rather than a color so that status 0 can use a gradient brush
 * while the other statuses use solid colors.
 */
private data class AddFriendActionStyle(
    val iconRes: Int,
    val text: String,
    val background: Modifier
)
