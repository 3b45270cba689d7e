/*
 * Shows a map picker: a search bar, a sort switch and a two-column grid of maps, with the current
 * choice highlighted. User actions go to PropMapSelectViewModel as PropMapSelectIntent values
 * (InitSelectMap, Search, Sort). The grid is built from vm.viewStates.mapList and
 * vm.viewStates.selectMapId. The sort mode is read from SPreference under SPKeys.PROP_MAP_SORT,
 * with "1" as the default. A tapped map goes to onSelectMap if one is given; otherwise it is
 * stored in the previous back stack entry's saved state under "data" and the page pops.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.R
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.core.spreference.SPreference
import com.sh.mdmine.viewmodel.PropMapSelectIntent
import com.sh.mdmine.viewmodel.PropMapSelectViewModel

//属性地图选择页面
@Composable
fun PropMapSelectPage(
    navHostController: NavHostController,
    selectMapId:String? = null,
    onSelectMap:((KnapsackMapBean)->Unit)? = null,
    vm:PropMapSelectViewModel = hiltViewModel()
){
    // The search text lives only in this local state. Typing alone never reaches the view model;
    // only the IME search action or the clear button dispatches a Search intent.
    val searchState = rememberTextFieldValue()
    // Controls whether the sort bottom menu is composed. The sort row sets it to true and the
    // dialog's dismiss callback sets it back to false.
    var showSortDialog by remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so this runs once when the page enters composition, not on every
    // recomposition. The preselected id is therefore dispatched a single time, and nothing is
    // dispatched when selectMapId is null. The onDispose block has no cleanup to do.
    DisposableEffect(Unit) {
        selectMapId?.let {
            vm.dispatch(PropMapSelectIntent.InitSelectMap(it))
        }
        onDispose {

        }
    }
    CommonPageWithEasyTitle(navHostController,title="选择地图"){
        Column(Modifier.fillMaxSize()){
            HorizontalDivider(color = color303030)
            VerticalSpace(12.dp)
            Row(verticalAlignment = Alignment.CenterVertically){
                HorizontalSpace(17.dp)
                Row(
                    Modifier
                        .weight(1f)
                        .height(27.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .background(ZjmsPlatformTheme.colors.editBackground)
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    ShIcon(painterResource(R.mipmap.icon_search), Modifier.size(16.dp))
                    HorizontalSpace(8.dp)
                    // Input passes through MaxLengthByteFilter(20) and NoInputSpaceFilter before
                    // it reaches onValueChange. The keyboard shows a Search action, whose handler
                    // sends the current text to the view model.
                    EditText(value = searchState.value, onValueChange = {
                        searchState.value = it
                    },
                        Modifier.weight(1f),
                        textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textPrimary, fontSize = 14.sp),
                        filters = mutableListOf<InputFilter>(MaxLengthByteFilter(20), NoInputSpaceFilter()),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        keyboardActions = KeyboardActions(onSearch = {
                            vm.dispatch(PropMapSelectIntent.Search(searchState.value.text))
                        }),
                        singleLine = true,
                        cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
                        placeholder = {
                            Text(text = "请输入地图名称", fontSize = 14.sp, color = ZjmsPlatformTheme.colors.text3Color)
                        },)
                    // The clear button appears only while there is text. Tapping it empties the
                    // field and dispatches Search(null) rather than an empty string, so the view
                    // model gets null for "no filter".
                    if(searchState.value.text.isNotEmpty()){
                        Box(Modifier
                            .padding(6.dp)
                            .shSingleClickable {
                                searchState.value = TextFieldValue("")
                                vm.dispatch(PropMapSelectIntent.Search(null))
                            },contentAlignment = Alignment.TopStart){
                            ShIcon(painterResource(R.mipmap.main_icon_clear_edit), Modifier.size(16.dp))

                        }
                    }
                }
                HorizontalSpace(8.dp)
                // This is a delegated read of the stored sort code, falling back to "1". Any value
                // other than "1" picks the recent-play icon and label, so "2" shows "最近游戏".
                val sortCache by SPreference(SPKeys.PROP_MAP_SORT.key, "1")
                Row(Modifier.shSingleClickable {
                    showSortDialog = true
                }, verticalAlignment = Alignment.CenterVertically){
                    ShIcon(
                        if(sortCache == "1"){
                        painterResource(com.sh.mdmine.R.mipmap.mine_ic_new_get)
                    } else{
                        painterResource(com.sh.mdmine.R.mipmap.mine_ic_recent_play)
                    }, Modifier.size(14.dp))
                    HorizontalSpace(4.dp)
                    Text(text = if(sortCache == "1"){
                        "最新获得"
                    } else{
                        "最近游戏"
                    }, fontSize = 12.sp, color = ZjmsPlatformTheme.colors.text3Color)
                }
                HorizontalSpace(17.dp)
            }
            VerticalSpace(12.dp)
            // The grid is composed only when mapList is non-null. A null list leaves the area
            // below the search bar blank, while an empty list gives a grid with no cells.
            vm.viewStates.mapList?.let { dataList ->
                LazyVerticalGrid(columns = GridCells.Fixed(2),
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 17.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)){
                    // Cells are created by index and read back from dataList, so the count comes
                    // from the list size at this composition.
                    items(dataList.size){
                        val item = dataList[it]
                        // An item is highlighted when its id equals the view model's selectMapId.
                        // It gets a green fill at 0.3 alpha and a solid 1dp green border; other
                        // items keep a transparent border on the tag background.
                        val isSelected = vm.viewStates.selectMapId == item.id
                        Row (modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .background(
                                if (isSelected) color49A972.copy(alpha = 0.3f) else ZjmsPlatformTheme.colors.tagBackground,
                                RoundedCornerShape(7.dp)
                            )
                            .border(
                                1.dp,
                                if (isSelected) color49A972 else Color.Transparent,
                                RoundedCornerShape(7.dp)
                            )
                            .padding(horizontal = 4.dp)
                            .shSingleClickable {
                                // A supplied callback takes precedence. In that case this page
                                // neither writes saved state nor pops the back stack, so
                                // navigation is left to the caller.
                                if (onSelectMap != null) {
                                    onSelectMap(item)
                                } else {
                                    // The previous entry reads the chosen KnapsackMapBean under
                                    // the key "data". If there is no previous entry, the set call
                                    // is skipped but the pop below still runs.
                                    navHostController.previousBackStackEntry?.savedStateHandle?.set(
                                        "data",
                                        item
                                    )
                                    navHostController.popBackStack()
                                }
                            },
                            verticalAlignment = Alignment.CenterVertically){
                            // The item's icon path goes through FileUrlUtil.joinUrl before
                            // loading, clipped to the same 7dp corner radius as the cell.
                            ShImage(FileUrlUtil.joinUrl(item.icon),
                                Modifier
                                    .size(20.dp)
                                    .clip(RoundedCornerShape(7.dp)))
                            HorizontalSpace(8.dp)
                            // A null name is shown as an empty label instead of failing.
                            Text(text = item.name?:"", fontSize = 12.sp, color = ZjmsPlatformTheme.colors.text1Color)
                        }
                    }
                }
            }
        }
        if(showSortDialog){
            // The preference is read again here, so the menu's selected flags use the stored code
            // at the moment the dialog is composed.
            val sortCache by SPreference(SPKeys.PROP_MAP_SORT.key, "1")
            val menus = mutableListOf<Menu>().apply {
                // Each entry dispatches Sort with the same codes the header compares against, "1"
                // or "2". This page writes nothing to PROP_MAP_SORT itself.
                add(Menu("最新获得", selected = sortCache == "1"){
                    vm.dispatch(PropMapSelectIntent.Sort("1"))
                })
                add(Menu("最近游戏", selected = sortCache == "2") {
                    vm.dispatch(PropMapSelectIntent.Sort("2"))
                })
            }
            // With autoClose set, a menu choice leads to the dismiss callback. That callback
            // clears showSortDialog, which removes the dialog from composition until the sort row
            // is tapped again.
            BottomMenuDialog(menus, autoClose = true, false) {
                showSortDialog = false
            }
        }
    }
}
