/*
 * Builds the search screen: a top search bar, then either association suggestions, the search
 * results, or a scrollable home made of search history, hot keywords and hot maps. SearchMainPage
 * holds the edit text and an isInputChange flag, reads everything else from
 * SearchMainViewModel.viewStates, and sends every user action back as an intent through
 * model.dispatch. Only edits typed into the field set the flag to true, so only they trigger
 * association lookups; text set by code clears the flag first. Several effects keep the keyboard
 * and focus in step with scrolling, taps and the start of a search.
 */
package com.sh.mdmain.ui.page

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShIconButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.ColorFE6256
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.StringUtils
import com.sh.mdmain.R
import com.sh.mdmain.viewmodel.HistoryKeyword
import com.sh.mdmain.viewmodel.SearchMainIntent
import com.sh.mdmain.viewmodel.SearchMainViewModel

/**
 * Screen entry point; navHostController defaults to navController, so callers that pass one
 * controller use it for both back and map-detail navigation.
 */
@Composable
fun SearchMainPage(navController: NavHostController, model: SearchMainViewModel = hiltViewModel(), navHostController: NavHostController = navController) {
    // Keyed on Unit, so the open log is sent once when the screen enters composition and the close
    // log once when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("SEARCH_MAIN_OPEN"))
        onDispose { model.dispatch(ReportLogIntent("SEARCH_MAIN_CLOSE")) }
    }
    // True only after a keystroke in the field; history, hot keyword, association and clear paths
    // reset it so their text does not start an association lookup.
    var isInputChange by remember { mutableStateOf(false) }

    // Saveable, so the auto focus and keyboard at the end of this function happen once per screen,
    // not again after the state is restored.
    var first by rememberSaveable { mutableStateOf(true) }


    var value by rememberTextFieldValue()
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    val scrollState = rememberScrollState()
    // Collects the scroll flag of the home column; whenever a drag starts, focus is dropped and
    // the keyboard hidden, and the end of a scroll does nothing.
    LaunchedEffect(scrollState) {
        snapshotFlow { scrollState.isScrollInProgress }
            .collect {
                if (it) {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            }
    }

    // Restarts on each text change but only asks for association keywords when the change came
    // from typing, e.g. typing "ab" dispatches GetAssociateKeywords("ab"), while tapping history
    // item "ab" does not.
    LaunchedEffect(value.text) {
        if (isInputChange) {
            model.dispatch(SearchMainIntent.GetAssociateKeywords(keyword = value.text))
        }
    }

    // The view model raises startSearch when a search begins; this hides the keyboard, forces
    // focus off the field and resets the flag so the next search can raise it again.
    LaunchedEffect(model.viewStates.startSearch) {
        if (model.viewStates.startSearch) {
            keyboardController?.hide()
            focusManager.clearFocus(true)
            model.dispatch(SearchMainIntent.ResetStartSearchStatus)
        }
    }

    // onPress fires at the start of any press that reaches this outer box, so touching outside the
    // field closes the keyboard.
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
            // The first lambda argument is the typing flag sent by SearchTop: true for keystrokes,
            // false when a search is submitted.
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
                // Trailing lambda is onBack.
                navHostController.popBackStack()
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // Association suggestions take priority over the result page, and the home content
                // shows only when neither flag is set.
                if (model.viewStates.showAssociateKeywords) {
                    AssociationalWordList(list = model.viewStates.associateKeywords, onInputChange = {
                        isInputChange = false
                        value = TextFieldValue(it)
                    })
                } else if (model.viewStates.showResult) {
                    // SearchResultPage receives only the keyword held in the view state and does
                    // its own loading.
                    SearchResultPage(
                        navHostController = navHostController,
                        searchKeyword = model.viewStates.searchKeyword
                    )
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                    ) {
                        VerticalSpace(space = 20.dp)
                        if (model.viewStates.historyKeywords.isNotEmpty()) {
                            // Selecting a history item starts the search, logs the keyword, then
                            // puts the text in the field with the cursor at its end.
                            SearchHistory(keywords = model.viewStates.historyKeywords, onClick = {
                                model.dispatch(SearchMainIntent.Search(keyword = it))
                                //记录关键词
                                model.dispatch(ReportLogIntent(log = "SEARCH_KEYWORD_$it"))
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
                                model.dispatch(ReportLogIntent(log = "SEARCH_KEYWORD_${it}"))
                                // Clears the flag before setting the text so the text effect above
                                // skips the association lookup for this keyword.
                                isInputChange = false
                                value = TextFieldValue(text = it, selection = TextRange(it.length))
                                model.dispatch(SearchMainIntent.Search(keyword = it))
                            }
                        }

                        if (model.viewStates.hotMaps.isNotEmpty()) {
                            VerticalSpace(space = 15.dp)

                            // Maps without an id navigate with an empty string as the route
                            // argument.
                            HotGame(modelList = model.viewStates.hotMaps) {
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
    // Placed after the layout so the FocusRequester is already attached to the field when
    // requestFocus runs; clearing first stops it from repeating.
    LaunchedEffect(key1 = first) {
        if (first) {
            Log.d("TAG", "first=====")
            focusRequester.requestFocus()
            keyboardController?.show()
            first = false
        }
    }
}

/**
 * Shows a title and a horizontal list of map cards; each card is 130dp wide and a click hands its
 * MapInfo back to the caller, and an empty list draws nothing.
 */
@Composable
private fun HotGame(modelList: List<MapInfo>, navToMapDetail: (MapInfo) -> Unit) {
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
            VerticalSpace(space = 9.dp)
            LazyRow(modifier = Modifier.fillMaxWidth()) {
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
 * Default arguments let the preview render with an empty MapInfo; null cover, name, avatar or user
 * name fall back to empty strings.
 */
@Preview
@Composable
private fun MapItem(modifier: Modifier = Modifier, mapInfo: MapInfo = MapInfo()) {
    Column(modifier = modifier) {
        // Height 130 / 0.57 is about 228dp, which with the 130dp card width from HotGame gives a
        // 0.57 width-to-height cover.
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
            // The gradient circle sits behind the avatar, so it shows while the image is missing
            // or still loading.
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

/**
 * The trailing parameters default to the earlier ones of the same role, so the body uses
 * onKeywordChange, currentTips, onTipsChange and onClearEditText as aliases.
 */
@Composable
private fun SearchTop(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    focusRequester: FocusRequester,
    onValueChange: (focus: Boolean, value: TextFieldValue) -> Unit,
    tips: List<String>? = null,
    currentTip: String = "",
    currentTipsIndex: Int = 0,
    changeTips: (index: Int) -> Unit,
    onSearch: (keyword: String) -> Unit,
    onClear: () -> Unit,
    onKeywordChange: (focus: Boolean, value: TextFieldValue) -> Unit = onValueChange,
    currentTips: String = currentTip,
    onTipsChange: (index: Int) -> Unit = changeTips,
    onClearEditText: () -> Unit = onClear,
    onBack: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIconButton(
            painter = painterResource(id = com.sh.bridge.R.mipmap.icon_back),
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 4.dp),
            iconModifier = Modifier.width(10.dp).height(18.dp),
            tag = "SEARCH_MAIN_BACK_CLICK",
            onClick = { onBack() }
        )
        // The pill field takes the width left after the back button and the search text.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(27.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.editBackground)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(
                    id = com.sh.bridge.R.mipmap.icon_search
                ),
                modifier = Modifier.size(16.dp)
            )
            HorizontalSpace(width = 8.dp)
            // Every keystroke goes up with the typing flag true; input passes through a
            // MaxLengthByteFilter(20) and a NoInputSpaceFilter before it reaches the field.
            EditText(
                value = value,
                onValueChange = { onKeywordChange(true, it) },
                modifier = Modifier
                    .weight(1f)
                    .focusable()
                    .focusRequester(focusRequester),
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp
                ),
                filters = mutableListOf<InputFilter>(MaxLengthByteFilter(20), NoInputSpaceFilter()),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search,
                    keyboardType = KeyboardType.Text
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    //销毁软键盘
                    onKeywordChange(false, value)
                    onSearch(if (value.text.isEmpty()) currentTips else value.text)
                }),
                singleLine = true,
                cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
                placeholder = {
                    // Hint text taken from the current search tip
                    if (!tips.isNullOrEmpty()) {
                        // getOrElse gives an empty hint when currentTipsIndex lies outside the
                        // tips list.
                        Text(
                            text = tips.getOrElse(currentTipsIndex) { "" },
                            fontSize = 14.sp
                        )
                    }
                })
            //当前文本长度大于0 展示清空按钮
            if (value.text.isNotEmpty()) {
                // Shown only while the field has text; the tap runs onClearEditText, which in the
                // page empties the field with the typing flag false.
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .shSingleClickable(onClick = { onClearEditText() }),
                    contentAlignment = Alignment.TopStart
                ) {
                    ShIcon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(
                            id = com.sh.bridge.R.mipmap.main_icon_clear_edit
                        )
                    )
                }
            }

        }
        // Searches the typed text, or currentTips when the field is empty; the tracked keyword
        // uses the same rule, evaluated when this text is composed.
        Text(
            modifier = Modifier
                .shSingleClickable(
                    tag = "SEARCH_MAIN_SEARCH_CLICK",
                    trackData = mutableMapOf(
                        "keyword" to if (value.text.isEmpty()) currentTips else value.text
                    ),
                    onClick = {
                        onKeywordChange(false, value)
                        onSearch(if (value.text.isEmpty()) currentTips else value.text)
                    })
                .padding(start = 9.dp, end = 21.dp),
            text = "搜索",
            color = color49A984,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Given an empty field it writes defaultText into it with the typing flag false and searches
 * defaultText; otherwise it searches the typed text and leaves the field unchanged.
 */
private fun onKeyboardAction(
    text: TextFieldValue,
    updateSearchEditState: (Boolean, TextFieldValue) -> Unit,
    defaultText: String,
    search: (String) -> Unit,
    keyboardActions: KeyboardActionScope
) {
    if (text.text.isEmpty()) {
        //搜索框没内容时，将placeholder作为搜索关键词进行搜索
        updateSearchEditState.invoke(false, TextFieldValue(defaultText))
        search.invoke(defaultText)
    } else {
        //搜索框有内容时，按照搜索框内容进行搜索
        search.invoke(text.text)
    }
}

/**
 * Thin wrapper over VerticalMarqueeText that uses the hint color; a null list becomes an empty
 * list, and a tapped item reports its index.
 */
@Composable
private fun marqueeContent(
    noticeList: List<String>?,
    noticeIntervalSpeed: Int,
    onNoticeClick: (Int) -> Unit
) {
    VerticalMarqueeText(
        items = noticeList ?: listOf(),
        modifier = Modifier.fillMaxSize(),
        noticeIntervalSpeed,
        TextStyle.Default.copy(
            color = ZjmsPlatformTheme.colors.textHint,
            fontSize = 14.sp
        )
    ) { index ->
        onNoticeClick(index)
    }
}

/**
 * Same rule as onKeyboardAction without the keyboard scope: an empty field becomes defaultText
 * before it is searched, e.g. empty text with default "maps" sets the field to "maps" and searches
 * "maps".
 */
private fun onSearchClick(
    text: TextFieldValue,
    updateSearchEditState: (Boolean, TextFieldValue) -> Unit,
    defaultText: String,
    search: (String) -> Unit
) {
    if (text.text.isEmpty()) {
        //搜索框没内容时，将placeholder作为搜索关键词进行搜索
        updateSearchEditState.invoke(false, TextFieldValue(defaultText))
        search.invoke(defaultText)
    } else {
        //搜索框有内容时，按照搜索框内容进行搜索
        search.invoke(text.text)
    }
}

/**
 * Draws the history header with its clear button and a FlowRow of keyword cards, one line when
 * collapsed or three lines when expanded; the expand arrow shows only when the cards are measured
 * wider than one line. Each card shows item.display but reports item.original when clicked.
 */
@Composable
private fun SearchHistory(
    keywords: List<HistoryKeyword>,
    onClick: (String) -> Unit,
    clearFunc: () -> Unit,
    list: List<HistoryKeyword> = keywords,
    onItemClick: (String) -> Unit = onClick,
    onClear: () -> Unit = clearFunc,
) {
    // 是否展开，默认折叠
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    // Set from the width measure below, not by the user; saveable like isExpanded.
    var isClearVisible by rememberSaveable { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        Text(
            text = "搜索历史",
            modifier = Modifier.padding(start = 17.dp),
            color = ColorAEAEAE,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        FullScreenHorizontalSpace()
        // The clear icon runs onClear without confirmation.
        Box(
            modifier = Modifier
                .shSingleClickable("SEARCH_MAIN_CLEAR_HISTORY_CLICK") {
                    onClear()
                }
                .padding(horizontal = 17.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ){
            ShIcon(
                painter = painterResource(R.mipmap.main_icon_delete_search_history),
                modifier = Modifier
                    .width(12.dp)
                    .height(11.dp)
            )
        }
    }
    VerticalSpace(height = 12.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // BoxWithConstraints exposes the width left after the 17dp padding and the arrow column,
        // and that width drives both the measure and the card size limits.
        BoxWithConstraints(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .weight(1f),
        ) {
            val maxWidth = this.maxWidth
            Log.d("TAG", "maxWidth=${maxWidth.toString()}")
            // Sum the card widths and 7dp gaps to learn whether one line holds every keyword.
            val gapPx = 7.dp.toPx().toFloat()
            val minCardPx = 86.dp.toPx().toFloat()
            // Same formula as cardMaxWidth below, e.g. maxWidth 320dp gives (320 - 14 - 86) * 2 /
            // 3 + 86, about 232.7dp.
            val maxCardPx = ((maxWidth - 7.dp * 2 - 86.dp) * 2 / 3 + 86.dp).toPx().toFloat()
            // One 7dp gap between each pair of cards, so three keywords start from 14dp of gaps
            // and an empty list from zero.
            var totalWidth = if (list.isNotEmpty()) (list.size - 1) * gapPx else 0f
            list.forEach {
                // Text width at 10sp plus 34dp for the 17dp padding on each side of the card text.
                val itemWidth = StringUtils.getTextMeasureWidth(it.display, 10.sp.toPx()) + 34.dp.toPx()
                // Clamped to the same 86dp minimum and maximum as the cards, e.g. a 40dp text
                // gives 74dp, which counts as 86dp.
                totalWidth += itemWidth.toFloat().coerceAtMost(maxCardPx).coerceAtLeast(minCardPx)
            }
            // Both sides use toPx, so the sum and the available width are in the same units.
            val overflow = totalWidth > maxWidth.toPx().toFloat()
            // Setting the state in an effect keyed on the result writes it only when the overflow
            // outcome changes.
            LaunchedEffect(overflow) { isClearVisible = overflow }

            // Collapsed shows a single line of keywords
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
                maxLines = if (isExpanded) 3 else 1,
            ) {
                list.forEach { item ->
                    val cardMinWidth = 86.dp
                    // Depends on maxWidth, so every card in one recomposition gets the same limit.
                    val cardMaxWidth =
                        (maxWidth - 7.dp * 2 - cardMinWidth) * 2 / 3 + cardMinWidth
                    Box(
                        modifier = Modifier
                            .widthIn(min = cardMinWidth, max = cardMaxWidth)
                            .height(35.dp)
                            .shClickable(debounceKey = "SEARCH_ITEM_CLICK") {
                                // The click sends the original keyword, not the display text.
                                onItemClick(item.original)
                            }
                            .clip(RoundedCornerShape(4.dp))
                            .background(ZjmsPlatformTheme.colors.cardBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item.display,
                            modifier = Modifier.padding(start = 17.dp, end = 17.dp),
                            fontSize = 10.sp,
                            lineHeight = 35.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // This column takes space only when the cards overflow; the arrow is turned 180 degrees
        // while collapsed and upright while expanded.
        if (isClearVisible) {
            Box(
                modifier = Modifier
                    .padding(end = 17.dp)
                    .size(21.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(ZjmsPlatformTheme.colors.cardBackground)
                    .shClickable {
                        isExpanded = !isExpanded
                    },
                contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painter = painterResource(R.mipmap.main_icon_search_history_arrow),
                    modifier = Modifier
                        .size(16.dp, 9.dp)
                        .rotate(if (isExpanded) 0f else 180f)
                )
            }
        }
    }

}

// Renders the history keyword chips and records whether their total width exceeds one row.
@Composable
private fun FlowRowScope.searchHistoryItems(
    keywords: List<HistoryKeyword>,
    maxRowWidth: Dp,
    onItemClick: (String) -> Unit,
    measuredWidth: MutableState<Boolean>
) {
    // Accumulates gap and chip widths the same way SearchHistory does, but with no clamping, so a
    // long keyword counts at its full width.
    var totalDisplayWidth = if (keywords.isNotEmpty()) {
        (keywords.size - 1) * 7.dp.toPx().toFloat()
    } else 0f
    keywords.forEach {
        // 计算文字+内外边距的实际宽度
        val itemWidth = StringUtils.getTextMeasureWidth(
            it.display,
            12.sp.toPx(),
        ) + 20.dp.toPx()
        // Width is text at 12sp plus 20dp, matching the 10dp padding on each side of the chip.
        totalDisplayWidth += itemWidth
        // 渲染Item
        Box(modifier = Modifier
            .height(20.dp)
            .clip(shape = RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.cardBackground)
            .shSingleClickable {
                onItemClick(it.original)
            }
            .padding(horizontal = 10.dp)
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = it.display,
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 12.sp
            )
        }
    }

    // Written during composition after every chip has been added, true when the unclamped sum is
    // wider than maxRowWidth.
    measuredWidth.value = totalDisplayWidth > maxRowWidth.toPx()
}

// ==================== 热门搜索 ====================
/**
 * 热门搜索
 */
@Composable
private fun HotSearch(
    keywords: List<String>,
    onItemClick: (String) -> Unit
) {
    // The title row keeps the 17dp side padding of the other sections.
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        IconText(
            iconResId = R.mipmap.main_icon_search_hot_red,
            text = "热门搜索",
            textSize = 14.sp,
            textColor = ColorFE6256,
            iconSize = DpSize(width = 13.dp, height = 18.dp),
            format = Direction.LEFT,
            spaceSize = 5.dp
        )
    }

    VerticalSpace(5.dp)

    // Keywords are laid out in the VerticalGrid with 10dp between columns; each fills its cell,
    // stays on one line with an ellipsis, and returns its own text when tapped.
    VerticalGrid(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        horizontalSpace = 10.dp
    ) {
        keywords.forEach {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .shSingleClickable {
                        onItemClick(it)
                    }
                    .padding(vertical = 5.dp),
                text = it,
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
