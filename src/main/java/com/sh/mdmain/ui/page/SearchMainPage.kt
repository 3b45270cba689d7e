package com.sh.mdmain.ui.page

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.R
import com.sh.mdmain.viewmodel.SearchMainIntent
import com.sh.mdmain.viewmodel.SearchMainViewModel

@Composable
fun SearchMainPage(navHostController: NavHostController, model: SearchMainViewModel = hiltViewModel()) {
    // Keyed on Unit, so the open log is sent once each time the page enters composition and the
    // close log once when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("SEARCH_MAIN_OPEN"))
        onDispose { model.dispatch(ReportLogIntent("SEARCH_MAIN_CLOSE")) }
    }
    // Tells typed edits apart from text set by code. Only typed edits fetch associated keywords in
    // the effect keyed on value.text. Every place that sets value from code clears this flag
    // first.
    var isInputChange by remember { mutableStateOf(false) }

    // Kept with rememberSaveable so the focus-and-keyboard request at the end runs only on first
    // entry, not again after recreation such as rotation.
    var first by rememberSaveable { mutableStateOf(true) }


    var value by rememberTextFieldValue()
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    val scrollState = rememberScrollState()
    // Keyed on scrollState, which is remembered, so one collector runs for the page's lifetime. It
    // hides the keyboard as soon as the user starts scrolling the home content.
    LaunchedEffect(scrollState) {
        snapshotFlow { scrollState.isScrollInProgress }
            .collect {
                if (it) {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            }
    }

    // Keyed on the text only, so selection or cursor moves do not refetch. The flag is read when
    // the effect runs, so it must be set before value changes.
    LaunchedEffect(value.text) {
        if (isInputChange) {
            model.dispatch(SearchMainIntent.GetAssociateKeywords(keyword = value.text))
        }
    }

    // startSearch is a one-shot signal. Resetting it lets the next search flip the key from false
    // to true and fire this effect again.
    LaunchedEffect(model.viewStates.startSearch) {
        if (model.viewStates.startSearch) {
            keyboardController?.hide()
            focusManager.clearFocus(true)
            model.dispatch(SearchMainIntent.ResetStartSearchStatus)
        }
    }

    // A press anywhere on the page drops focus and hides the keyboard.
    Box(modifier = Modifier
        .fillMaxSize()
        .pointerInput(Unit) {

            detectTapGestures(onPress = {
                focusManager.clearFocus()
                keyboardController?.hide()
            })
        }) {
        Image(
            painter = painterResource(id = R.mipmap.main_bg_search_page),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            SearchTop(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 13.dp), value = value,
                focusRequester = focusRequester,
                onValueChange = { inputChange, str ->
                    isInputChange = inputChange
                    value = str
                }, tips = model.viewStates.tips,
                currentTip = model.viewStates.currentTip,
                currentTipsIndex = model.viewStates.currentTipsIndex,
                changeTips = {
                    model.dispatch(SearchMainIntent.ChangeTips(it))
                },
                onSearch = {
                    model.dispatch(SearchMainIntent.Search(it))
                },
                onClear = {
                    isInputChange = false
                    value = TextFieldValue()
                }) {
                // The trailing lambda is SearchTop's back action.
                navHostController.popBackStack()
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // Only one body shows at a time: associations win over results, and results win
                // over the history, hot keyword and hot map lists.
                if (model.viewStates.showAssociateKeywords) {
                    AssociationalWordList(list = model.viewStates.associateKeywords, onInputChange = {
                        isInputChange = false
                        value = TextFieldValue(it)
                    })
                } else if (model.viewStates.showResult) {
                    SearchResultPage(
                        navHostController = navHostController,
                        searchKeyword = model.viewStates.searchKeyword
                    )
                } else {
                    VerticalSpace(space = 20.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                    ) {
                        if (model.viewStates.historyKeywords.isNotEmpty()) {
                            SearchHistory(keywords = model.viewStates.historyKeywords, onClick = {
                                model.dispatch(SearchMainIntent.Search(keyword = it))
                                //记录关键词
                                model.dispatch(ReportLogIntent(action = "SEARCH_KEYWORD_$it"))
                                isInputChange = false
                                value = TextFieldValue(text = it, selection = TextRange(it.length))
                            }, clearFunc = {
                                model.dispatch(SearchMainIntent.ClearSearchHistories)
                            })
                        }

                        if (model.viewStates.hotKeywords.isNotEmpty()) {
                            VerticalSpace(space = 14.dp)

                            HotSearch(model.viewStates.hotKeywords) {
                                //记录关键词
                                model.dispatch(ReportLogIntent(action = "SEARCH_KEYWORD_${it}"))
                                // The flag is cleared before the text is set, so filling in a hot
                                // keyword does not also trigger an association lookup.
                                isInputChange = false
                                value = TextFieldValue(text = it, selection = TextRange(it.length))
                                model.dispatch(SearchMainIntent.Search(keyword = it))
                            }
                        }

                        if (model.viewStates.hotMaps.isNotEmpty()) {
                            VerticalSpace(space = 15.dp)

                            HotGame(modelList = model.viewStates.hotMaps) {
                                // A null map id becomes an empty string in the route.
                                navHostController.navigate(
                                    CreateRouteUtils.mapDetail(
                                        it.id ?: ""
                                    )
                                )
                            }
                        }
                    }
                }
            }


        }
    }
    // Effects run after composition is applied, so by now focusRequester has been handed to
    // SearchTop. Setting first to false keeps later recompositions from reopening the keyboard.
    LaunchedEffect(key1 = first) {
        if (first) {
            Log.d("TAG", "first=====")
            focusRequester.requestFocus()
            keyboardController?.show()
            first = false
        }
    }
}

@Composable
private fun HotGame(modelList: List<MapInfo>, navToMapDetail: (MapInfo) -> Unit) {
    // When the list is empty, nothing is drawn, not even the title.
    if (modelList.isNotEmpty()) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.hot_search_maps),
                    style = TextStyle(
                        fontSize = 16.sp, color = Color.White.copy(alpha = 0.8f),
                        fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal
                    )
                )
            }
            HorizontalSpace(space = 9.dp)
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                // Each card is 130 dp wide, clipped to 10 dp corners, and opens the map detail
                // when clicked.
                items(modelList) {
                    MapItem(
                        modifier = Modifier
                            .width(130.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                navToMapDetail(it)
                            }, mapInfo = it
                    )
                }
            }
        }
    }
}

/**
 * The default MapInfo() lets the preview render. Null fields fall back to empty strings and the
 * placeholder images.
 */
@Preview
@Composable
private fun MapItem(modifier: Modifier = Modifier, mapInfo: MapInfo = MapInfo()) {
    Column(modifier = modifier) {
        AsyncImage(
            modifier = Modifier
                .height((130 / 0.57f).dp)
                .clip(
                    RoundedCornerShape(
                        10.dp
                    )
                ),
            model = mapInfo.coverImage ?: "",
            contentDescription = "",
            contentScale = ContentScale.Crop,
            placeholder = painterResource(id = R.drawable.ic_image_placeholder),
            error = painterResource(id = R.drawable.ic_image_load_error)
        )
        VerticalSpace(space = 8.dp)
        // The map name is limited to one line and cut off with an ellipsis.
        Text(
            text = mapInfo.glxxVertex?.name ?: "",
            style = TextStyle(
                fontSize = 14.sp,
                color = Color.White.copy(alpha = 0.8f),
                fontWeight = FontWeight.SemiBold,
                fontStyle = FontStyle.Normal
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalSpace(space = 8.dp)

        Row(modifier = Modifier.fillMaxWidth()) {
            // The circular gradient shows behind the avatar while it loads, or when there is no
            // avatar.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            0.3f to Color.White.copy(alpha = 0.1f),
                            1f to Color.White.copy(alpha = 0.01f),
                        ),
                        shape = CircleShape
                    )

            ) {
                AsyncImage(
                    modifier = Modifier.size(22.dp),
                    model = mapInfo.creatorInfo?.avatar ?: "",
                    contentDescription = "",
                    placeholder = painterResource(id = R.drawable.ic_no_avatar)
                )
            }
            HorizontalSpace(space = 8.dp)
            // weight(1f) lets the user name take the rest of the row and be cut off, instead of
            // pushing the avatar out.
            Text(
                text = mapInfo.creatorInfo?.userName ?: "",
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    fontSize = 14.sp,
                    color = Color.White.copy(alpha = 0.6f),
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Normal
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
