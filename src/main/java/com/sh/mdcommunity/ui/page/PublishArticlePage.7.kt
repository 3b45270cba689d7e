package com.sh.mdcommunity.ui.page

import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PublishAction
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel

// Flips the current checked state and reports the new value.
private fun bottomButtonToggle1(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    onCheckedChange.invoke(!checked)
}

/**
 * Same negation as bottomButtonToggle1, so the callback gets the value after the flip, and two
 * calls in a row restore the original.
 */
private fun bottomButtonToggle2(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    onCheckedChange.invoke(!checked)
}

private fun bottomButtonToggle3(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    onCheckedChange.invoke(!checked)
}

/**
 * Stores the value as given, with no range check; composables reading this state recompose on
 * change.
 */
private fun publishArticlePageSetInt26Page2(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageSetInt26Page5(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Stores the float unchanged; NaN or negative values pass through.
 */
private fun publishArticlePageSetFloat26Page8(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun publishArticlePageSetInt4(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun publishArticlePageSetInt7(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Reading value inside composition subscribes the caller to later changes.
 */
private fun publishArticlePageFlag16(state: State<Boolean>): Boolean {
    return state.value
}

// Re-invokes the page's composables with the same arguments when they recompose.
object PublishArticleLambdaRefs {
    @Composable
    fun addArticleCoverLambda(controller: NavHostController, uri: Uri, onDone: () -> Unit) = AddArticleCover(controller, uri, onDone)

    @Composable
    fun addDynamicImagesLambda(controller: NavHostController, images: List<com.sh.bridge.bean.ImageSelectorData>, onImagesChanged: (List<com.sh.bridge.bean.ImageSelectorData>) -> Unit) = AddDynamicImages(controller, images, onImagesChanged)

    @Composable
    fun articleEditorLambda(modifier: Modifier, view: WebView) = ArticleEditor(modifier, view)

    /**
     * Arguments are forwarded positionally, and several neighbours share the Boolean or (Boolean)
     * -> Unit type, so a swapped order would still compile.
     */
    @Composable
    fun bottomButtonLambda(controller: NavHostController, action: PublishAction, checked: Boolean, enabled: Boolean, visible: Boolean, onCheckedChange: (Boolean) -> Unit, onSecondary: (Boolean) -> Unit, loading: Boolean, onVisibleChange: (Boolean) -> Unit, onAction: () -> Unit, content: @Composable () -> Unit) = BottomButton(controller, action, checked, enabled, visible, onCheckedChange, onSecondary, loading, onVisibleChange, onAction, content)

    @Composable
    fun publishArticlePageLambda(controller: NavHostController, action: PublishAction, model: PublishArticleViewModel) = PublishArticlePage(controller, action, model)

    @Composable
    fun selectCommunityLambda(controller: NavHostController, info: CommunityInfo) = SelectCommunity(controller, info)
}
