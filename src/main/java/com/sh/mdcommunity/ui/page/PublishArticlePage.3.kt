package com.sh.mdcommunity.ui.page

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color535353
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel

// Page body: the editor area takes the remaining height, and while dividerState is set
// a divider and the bottom buttons are shown below it.
@Composable
private fun BoxScope.PublishArticlePageBody(
    model: PublishArticleViewModel,
    controller: NavHostController,
    publishAction: PublishAction,
    keyboardController: SoftwareKeyboardController?,
    view: WebView,
    context: Context,
    density: Density,
    titleHeight: MutableIntState,
    scrollState: ScrollState,
    cursorPosition: MutableIntState,
    editorFocusRequester: FocusRequester,
    dividerState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The weight(1F) makes the editor take whatever height the divider and bottom buttons
        // leave. When they are hidden, it fills the whole column.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            content = {
                PublishArticleEditorContent(
                    density,
                    titleHeight,
                    scrollState,
                    cursorPosition,
                    editorFocusRequester,
                    dividerState,
                    model,
                    view,
                    publishAction,
                    controller
                )
            },
        )

        // The divider, the buttons and the trailing space are composed only while dividerState is
        // true. The editor content receives the same state object.
        if (dividerState.value) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 13.dp),
                thickness = 1.dp,
                color = color535353
            )

            // The dividerState.value passed here is always true, because this call sits inside the
            // check above.
            BottomButton(controller,
                publishAction,
                model.viewStates.isBold, model.viewStates.isTitle, dividerState.value,
                onChangeEmphasis@ { bold->
                    model.dispatch(PublishArticleIntent.ChangeBold(bold))
                },
                onChangeTitle@{ title->
                    model.dispatch(PublishArticleIntent.ChangeTitle(title))
                },
                model.viewStates.showEmoji,
                onKeyboardClickCallback = { state ->
                    if(!state){
                        // If state is false, the editor is asked to take focus; otherwise the
                        // keyboard is hidden. In both cases ChangeKeyboard is dispatched
                        // afterwards with state and its negation, so the two flags always differ.
                        model.dispatch(PublishArticleIntent.EditorGetFocus)
                    }else{
                        // 隐藏键盘
                        hideEditorKeyboard(keyboardController,view,context)
                    }

                    model.dispatch(PublishArticleIntent.ChangeKeyboard(state,!state))
                },{
                    // This callback takes no arguments; it only dispatches DeleteContent.
                    model.dispatch(PublishArticleIntent.DeleteContent)
                }, { emoji, _ ->
                    model.dispatch(PublishArticleIntent.InsertEmoji(emoji))
                })

            // This spacer sits below the buttons and is removed together with them.
            VerticalSpace(12.dp)
        }
    }
}
