/*
 * Shows every community as a searchable, type-filtered, paged grid whose content comes from
 * AllCommunityViewModel. Each user action becomes an AllCommunityIntent sent through
 * model.dispatch, and the page redraws from model.viewStates. Those actions are searching,
 * clearing the search, picking a type tab, toggling edit mode, following and loading more. When
 * model.isSelect is set, tapping a tile writes the item under "data" into the previous back stack
 * entry's savedStateHandle and pops back. Otherwise, outside edit mode, the tap opens the map
 * detail route. Open and close log intents are tied to the composition's lifetime, and grid items
 * seen on screen are written as JSON browse records through MapBrowseLogManager.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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

import com.google.gson.Gson
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.R
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.CommonPageWithBgTitle
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.ui.component.CommunityItem
import com.sh.mdcommunity.viewmodel.AllCommunityIntent
import com.sh.mdcommunity.viewmodel.AllCommunityViewModel

/**
 * 所有社区
 * */
@Composable
fun AllCommunityPage(navHostController: NavHostController, model: AllCommunityViewModel = hiltViewModel()) {
    // Keyed on Unit, so the effect runs once when the page enters composition, and onDispose runs
    // once when it leaves; every open report gets a matching close report.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("ALL_COMMUNITY_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("ALL_COMMUNITY_CLOSE"))
        }
    }
    // The search text lives only in this local state. The view model sees the query only when the
    // search button or the clear button dispatches SearchCommunities.
    val searchState= rememberTextFieldValue()
    val gridState = rememberLazyGridState()

    // The end action label reads "完成" while viewStates.isEdit is true and "编辑" otherwise; tapping
    // it dispatches ChangeManagerStatus, and the tiles below read isEdit to decide what a tap
    // does.
    CommonPageWithBgTitle(
        navHostController, "所有社区", backLogClick = "ALL_COMMUNITY_BACK_CLICK",
        backIcon = R.mipmap.ic_close,
        endAction = {
            val text=if(model.viewStates.isEdit)"完成" else "编辑"
            Text(text, modifier = Modifier.clickable {
                model.dispatch(AllCommunityIntent.ChangeManagerStatus)
            }, color = color49A984, fontSize = 15.sp)
        },
        content = {
             Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                 VerticalSpace(16.dp)
                 Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                     HorizontalSpace(16.dp)
                     Row(
                         Modifier
                             .weight(1f)
                             .height(27.dp)
                             .clip(RoundedCornerShape(13.dp))
                             .background(ZjmsPlatformTheme.colors.editBackground)
                             .padding(horizontal = 8.dp),
                         verticalAlignment = Alignment.CenterVertically
                     ) {
                         ShIcon(painterResource(R.mipmap.icon_search), modifier = Modifier.size(16.dp))
                         HorizontalSpace(8.dp)
                         EditText(
                             searchState.value,
                             onValueChange = {
                                 searchState.value = it
                                 if (searchState.value.text.isEmpty()) {
                                     // This runs on every edit that leaves the field empty, for
                                     // example deleting the last character. It dispatches only
                                     // ChangeSearchStatus, not a new SearchCommunities.
                                     model.dispatch(AllCommunityIntent.ChangeSearchStatus)
                                 }
                             },
                             modifier = Modifier.weight(1f),
                             textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp),
                             filters = mutableListOf<InputFilter>(MaxLengthByteFilter(20), NoInputSpaceFilter()),
                             keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
                             singleLine = true,
                             cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
                             placeholder = {},
                         )
                         // The clear button appears only while there is text, so it can never fire
                         // on an already empty field.
                         if (searchState.value.text.isNotEmpty()) {
                             Box(modifier = Modifier.padding(6.dp).shSingleClickable {
                                 // The order here is: empty the local field, ask the model for an
                                 // empty-query search, then send ChangeSearchStatus. This matches
                                 // the search button's sequence, only with "" as the query.
                                 searchState.value = TextFieldValue("")
                                 model.dispatch(AllCommunityIntent.SearchCommunities(""))
                                 model.dispatch(AllCommunityIntent.ChangeSearchStatus)
                             }) {
                                 ShIcon(painterResource(R.mipmap.main_icon_clear_edit), modifier = Modifier.size(16.dp))
                             }
                         }
                     }

                     Text(
                         "搜索", modifier = Modifier
                             .align(Alignment.CenterVertically)
                             .shSingleClickable {
                                 // The current text is sent as is, so tapping search on an empty
                                 // field dispatches SearchCommunities("").
                                 model.dispatch(AllCommunityIntent.SearchCommunities(searchState.value.text))
                                 model.dispatch(AllCommunityIntent.ChangeSearchStatus)
                             }
                             .padding(start = 10.dp, end = 17.dp), color = color49A984, fontSize = 18.sp
                     )
                 }
                 VerticalSpace(20.dp)
                 //绘制标签栏
                 model.viewStates.communityTypes?.let { it ->
                     val typeList = arrayListOf<String>()
                     //表示选择的是全部,不是选中的所有类型标签
                     var selectCommunityTypeDesc: String = ""
                     // "全部" is always placed first, ahead of the model's types, and stands for "no
                     // type filter".
                     val total = "全部"
                     typeList.add(total)
                     // A null selectType means no filter, so the "全部" label becomes the
                     // highlighted one.
                     if (model.viewStates.selectType == null) {
                         selectCommunityTypeDesc = total
                     }
                     it.forEach {
                         // The highlight is found by code but stored as the desc text. A type with
                         // a null desc maps to "", and two types with the same desc would both be
                         // drawn as selected.
                         if (it.code == model.viewStates.selectType) {
                             selectCommunityTypeDesc = it.desc ?: ""
                         }
                         typeList.add(it.desc ?: "")
                     }

                     Row(modifier = Modifier
                         .padding(horizontal = 15.dp)
                         .fillMaxWidth()
                         .horizontalScroll(rememberScrollState()),  horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                         // Each tab is a fixed 70dp by 20dp chip, and the row scrolls horizontally
                         // when the labels overflow the width.
                         typeList.forEach {
                             val bgModifier =
                                 Modifier
                                     .width(70.dp)
                                     .height(20.dp)
                                     .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(3.dp))
                             val modifier: Modifier
                             val textColor: Color
                             // A tab is selected when its text equals selectCommunityTypeDesc. The
                             // selected tab gets a 1dp green border and green text, and the others
                             // get the theme's text3Color.
                             if (it == selectCommunityTypeDesc) {
                                 //选中
                                 modifier = bgModifier.border(1.dp, color49A984, RoundedCornerShape(3.dp)).clip(RoundedCornerShape(3.dp))
                                 textColor = color49A984
                             } else {
                                 modifier = bgModifier.clip(RoundedCornerShape(3.dp))
                                 textColor = ZjmsPlatformTheme.colors.text3Color
                             }
                             Box(modifier = modifier.shSingleClickable {
                                 if (it != selectCommunityTypeDesc) {
                                     // Tapping the tab that is already selected does nothing. Any
                                     // other tab dispatches SelectType with its label text,
                                     // including "全部", rather than a type code.
                                     model.dispatch(AllCommunityIntent.SelectType(it))
                                 }
                             }, contentAlignment = Alignment.Center) {
                                 Text(it, color = textColor, fontSize = 12.sp)
                             }
                         }
                     }
                 }

                 // The grid is drawn only once allCommunities is non-null; until then only the
                 // search bar and tabs show.
                 model.viewStates.allCommunities?.let {
                     val hasNext = model.viewStates.hasNext
                     val isLoading = model.viewStates.isLoading
                     // The grid has five columns. LoadMoreVerticalGrid is given hasNext and
                     // isLoading from the view state and dispatches LoadMore through its loadMore
                     // callback.
                     LoadMoreVerticalGrid(
                         modifier = Modifier.fillMaxSize(),
                         state = gridState,
                         columnCount = 5,
                         items = it,
                         contentPadding = PaddingValues(start = 17.dp, top = 12.dp, end = 13.dp, bottom = 16.dp),
                         isLoading = isLoading,
                         loadMore = {
                             model.dispatch(AllCommunityIntent.LoadMore)
                         },
                         hasNext = hasNext,
                         horizontalArrangement = Arrangement.spacedBy(12.dp),
                         verticalArrangement = Arrangement.spacedBy(12.dp),
                         empty = {},
                         itemContent = { index, item ->
                             val logParams =
                                 mutableMapOf("mapId" to item.mapId, "pageType" to MapLogPageType.COMMUNITY_ALL.type)
                             val logKey = if (model.isSelect) null else "MAP_ITEM_CLICK"
                             Box(Modifier.fillMaxWidth().shSingleClickable(logKey, logParams) {
                                 // In select mode the click passes a null log key, so no
                                 // MAP_ITEM_CLICK is logged. The chosen item is handed back
                                 // through the previous entry's savedStateHandle before popping.
                                 if (model.isSelect) {
                                     //选择模式
                                     navHostController.previousBackStackEntry?.savedStateHandle?.set("data", item)
                                     //返回上一页并回传所选社区
                                     navHostController.popBackStack()
                                 } else {
                                     // In edit mode a tile tap does nothing; the only action there
                                     // is the follow icon.
                                     if (!model.viewStates.isEdit) {
                                         //不是管理模式
                                         navHostController.navigate(CreateRouteUtils.mapDetail(item.mapId ?: "", MapDetailIndex.COMMUNITY))
                                     }
                                 }

                             }, Alignment.TopStart) {
                                 // The follow icon is drawn after CommunityItem inside the same
                                 // Box, so it sits on top of the tile at its top-right corner.
                                 CommunityItem(item)
                                 if (model.viewStates.isEdit) {
                                     val attention = item.attention
                                     // A followed community (attention true) shows the unfollow
                                     // icon, and an unfollowed one shows the follow icon.
                                     val res = if (attention) com.sh.mdcommunity.R.mipmap.community_ic_unfollow else com.sh.mdcommunity.R.mipmap.community_ic_follow
                                     ShIcon(
                                         painterResource(res),
                                         modifier = Modifier.size(17.dp).align(Alignment.TopEnd).shSingleClickable {
                                             // The dispatch sends the negated attention, so each
                                             // tap asks for the opposite state. A null communityId
                                             // is sent as "".
                                             model.dispatch(AllCommunityIntent.FollowCommunity(item.communityId ?: "", !attention))
                                         })
                                 }
                             }
                         }
                     )
                     //曝光上报地图的接口
                     TrackExposureWithThreshold(gridState, 0L) { index, millis ->
                         if ((model.viewStates.allCommunities?.size ?: 0) <= index) {
                             // The exposure index can point past the current list, for example
                             // after a new search shrinks it. Such callbacks are dropped so that
                             // get(index) cannot go out of range.
                             return@TrackExposureWithThreshold
                         }
                         val item = model.viewStates.allCommunities?.get(index)
                         // The exposure duration reported by the tracker is sent as a decimal
                         // string in UploadLog's second field.
                         val s = millis.toString()
                         // The log records the item's mapId (or "" when it is null) together with
                         // the COMMUNITY_ALL page type, the same pair used by the click log above.
                         val param = LogParam(item?.mapId ?: "", MapLogPageType.COMMUNITY_ALL.type)
                         val uploadLog = UploadLog("MAP_BROWSE_RECORD", s, param)
                         // A new Gson instance serializes each record, and the JSON string is
                         // handed to MapBrowseLogManager.saveDataToFile once for every exposure
                         // callback.
                         val toJson = Gson().toJson(uploadLog)
                         MapBrowseLogManager.saveDataToFile(toJson)
                     }
                 }

             }
        }
    )
}
