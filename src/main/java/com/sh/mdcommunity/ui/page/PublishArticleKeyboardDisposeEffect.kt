/*
 * Cleans up the publish screen on disposal. It hides the soft keyboard when a controller exists,
 * then dispatches a close log event named after the publish action.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.sh.bridge.consts.PublishAction
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel

/**
 * @Description : 关闭时候处理
 */
class PublishArticleKeyboardDisposeEffect(
    private val keyboardController: SoftwareKeyboardController?,
    private val vm: PublishArticleViewModel,
    private val action: PublishAction
) : DisposableEffectResult {
    override fun dispose() {
        // When the controller is null, hiding is skipped and the log is still sent.
        keyboardController?.hide()
        // Event name is the action prefix plus _CLOSE: Article gives PUBLISH_ARTICLE_CLOSE and
        // Dynamic gives PUBLISH_DYNAMIC_CLOSE. The when has no else branch, so it compiles only
        // while these two branches cover every PublishAction.
        vm.dispatch(
            ReportLogIntent(
                when (action) {
                    PublishAction.Article -> {
                        "PUBLISH_ARTICLE"
                    }

                    PublishAction.Dynamic -> {
                        "PUBLISH_DYNAMIC"
                    }
                } + "_CLOSE"
            )
        )
    }
}
