/*
 * Search-page click handlers update two pieces of Compose state and then send intents to
 * SearchMainViewModel. Each handler first sets the suggestion-visibility flag to false, then
 * replaces the text field value, and only then dispatches, so the local field already holds the
 * new text when the view model acts. The small read and write functions just get or set a
 * MutableState value.
 */
package com.sh.mdmain.ui.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.sh.mdmain.viewmodel.SearchMainIntent
import com.sh.mdmain.viewmodel.SearchMainViewModel

// SearchMainPage top-level helpers: small state readers and writers,
// and the click handlers that reset the search field and dispatch search intents.
private fun readBoolState2(state: MutableState<Boolean>):Boolean{
    return state.value
}
private fun writeBoolState(state: MutableState<Boolean>,v:Boolean){
    state.value=v
}

private fun readBoolState5(state: MutableState<Boolean>):Boolean{
    return state.value
}
private fun writeBoolState6(state: MutableState<Boolean>,v:Boolean){
    state.value=v
}

private fun readTextState7(state: MutableState<TextFieldValue>):TextFieldValue{
    return state.value
}
private fun setTextState(state: MutableState<TextFieldValue>,v:TextFieldValue){
    state.value=v
}

private fun onClearClicked(
    viewModel: SearchMainViewModel,
    showAssociateKeywords: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
){
    writeBoolState(showAssociateKeywords,false)
    // A new empty TextFieldValue also replaces the old selection and cursor, not just the text.
    setTextState(textFieldValue,TextFieldValue(""))
    viewModel.dispatch(SearchMainIntent.ClearEditText)
}

private fun onKeywordClicked(
    viewModel: SearchMainViewModel,
    showAssociateKeywords: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    it: String
) {
    writeBoolState(showAssociateKeywords,false)
    setTextState(textFieldValue,TextFieldValue(it))
    // Both the local flag and the view model's keyword list are cleared before Search is
    // dispatched.
    viewModel.dispatch(SearchMainIntent.ClearAssociateKeywords)
// 点击联想词 -> 直接跳转搜索
    viewModel.dispatch(SearchMainIntent.Search(it))
}

private fun onSearchKeywordClicked(
    viewModel: SearchMainViewModel,
    showAssociateKeywords: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    it: String
) {
    writeBoolState(showAssociateKeywords,false)
    setTextState(textFieldValue,TextFieldValue(it))
    // Unlike onKeywordClicked, ClearAssociateKeywords is not dispatched here, so only the local
    // flag hides suggestions.
    viewModel.dispatch(SearchMainIntent.Search(it))
}

private fun onSearchHistoryClicked(
    viewModel: SearchMainViewModel,
    showAssociateKeywords: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    it: String
) {
    writeBoolState(showAssociateKeywords,false)
    setTextState(textFieldValue,TextFieldValue(it))
    // Same sequence as onSearchKeywordClicked: the history entry becomes the field text and the
    // search query.
    viewModel.dispatch(SearchMainIntent.Search(it))
}
