/*
 * On disposal, sends the editor's focus flag to the publish article view model as a
 * ChangeEditorFocusState intent.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel

/**
 * @Description : 关闭时候处理
 */
class PublishArticleEditorFocusDisposeEffect(
    private val vm: PublishArticleViewModel,
    private val editorHasFocusDelegate: MutableState<Boolean>
) :
    DisposableEffectResult {
    /**
     * The state is read when dispose runs, not at construction, so the value sent is whatever the
     * flag holds when the effect ends.
     */
    override fun dispose() {
        vm.dispatch(
            PublishArticleIntent.ChangeEditorFocusState(editorHasFocusDelegate.value)
        )
    }
}
