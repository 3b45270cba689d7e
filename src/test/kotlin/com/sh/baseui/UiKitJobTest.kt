/*
 * A Robolectric Compose test that stacks PullToRefreshLayout and ToastHost in one Box, linked only
 * through an onRefresh that calls the global ToastManager. It checks the refresh count first, then
 * finds the toast by its text, and finally ends the refresh through the state object. The rule
 * chain registers the host activity before the compose rule launches it.
 */
package com.sh.baseui

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayoutState
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.toast.compose.IToastContent
import com.sh.baseui.toast.compose.ToastContentRegistry
import com.sh.baseui.toast.compose.ToastHost
import com.sh.baseui.toast.compose.ToastManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The kit as a screen uses it: pulling the list down refreshes it, the refresh posts a toast and
 * the toast host shows it until the caller ends the refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiKitJobTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    /**
     * TextToast renders the message as plain Text, so the toast can be found with onNodeWithText.
     */
    private object TextToast : IToastContent {
        @Composable
        override fun Content(message: Any?) {
            Text(text = message?.toString().orEmpty())
        }
    }

    @Test
    fun pullToRefreshShowsToast() {
        // ToastContentRegistry is global, and this registration ties String messages such as "已刷新"
        // to TextToast.
        ToastContentRegistry.register(String::class.java, TextToast)
        val state = PullToRefreshLayoutState()
        var refreshes = 0
        compose.setContent {
            // Box draws ToastHost on top of the list instead of placing it below.
            Box(Modifier.fillMaxSize()) {
                PullToRefreshLayout(
                    pullRefreshLayoutState = state,
                    onRefresh = {
                        refreshes++
                        ToastManager.showToast("已刷新")
                    }
                ) {
                    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("list")) {
                        repeat(5) { Text("item $it") }
                    }
                }
                ToastHost()
            }
        }

        // The list sits at its top, so swipeDown pulls the layout far enough to call onRefresh
        // once.
        compose.onNodeWithTag("list").performTouchInput { swipeDown() }
        compose.waitForIdle()

        assertEquals(1, refreshes)
        compose.onNodeWithText("已刷新").assertExists()

        // The test ends the refresh itself through the state object, and the state reads Default
        // after the next idle.
        state.updateRefreshState(RefreshIndicatorState.Default)
        compose.waitForIdle()
        assertEquals(RefreshIndicatorState.Default, state.refreshIndicatorState.value)
    }
}
