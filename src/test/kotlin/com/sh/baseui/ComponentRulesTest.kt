/*
 * Robolectric tests that render baseui Compose components through createComposeRule and drive them
 * with touch, scroll and click actions. They then check the state holders and callbacks the
 * components expose. Each test builds its own content and state, and reads it after
 * compose.waitForIdle, so gestures and recomposition have settled. The rule chain registers the
 * host activity first, so the compose rule can launch it.
 */
package com.sh.baseui

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayoutState
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.richtext.RichTextEditorState
import com.sh.baseui.richtext.rememberRichTextEditorState
import com.sh.baseui.tablayout.TabBar
import com.sh.baseui.tablayout.TabBarWithoutPage
import com.sh.baseui.wheelpicker.WheelDatePicker
import com.sh.baseui.wheelpicker.WheelTextPicker
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentRulesTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    private val titles = listOf("推荐", "关注", "最新")

    @Test
    fun pullRefreshGoesThroughItsStates() {
        val state = PullToRefreshLayoutState()
        var refreshes = 0
        compose.setContent {
            PullToRefreshLayout(pullRefreshLayoutState = state, onRefresh = { refreshes++ }) {
                // The list starts at its top, so dragging down cannot scroll it, and the drag is
                // left to the layout around it.
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("list")) {
                    repeat(5) { Text("item $it") }
                }
            }
        }
        val list = compose.onNodeWithTag("list")
        // This is a function rather than a val, so each assert reads the state as it is at that
        // moment.
        fun stateNow() = state.refreshIndicatorState.value

        // The finger stays down. A 60 px pull is enough for PullingDown but, as the next step
        // shows, it is below the threshold.
        list.performTouchInput { down(topCenter); moveBy(Offset(0f, 60f)) }
        compose.waitForIdle()
        assertEquals(RefreshIndicatorState.PullingDown, stateNow())

        // This makes 360 px in all, so the threshold lies between 60 and 360 px. Reaching it does
        // not call onRefresh yet.
        list.performTouchInput { moveBy(Offset(0f, 300f)) }
        compose.waitForIdle()
        assertEquals(RefreshIndicatorState.ReachedThreshold, stateNow())
        assertEquals(0, refreshes)

        // Releasing past the threshold calls onRefresh exactly once and moves the state to
        // Refreshing.
        list.performTouchInput { up() }
        compose.waitForIdle()
        assertEquals(1, refreshes)
        assertEquals(RefreshIndicatorState.Refreshing, stateNow())
    }

    @Test
    fun tabClickMovesThePagerOrOnlyReportsTheIndex() {
        // The PagerState is lateinit because rememberPagerState only runs inside setContent, and
        // the test reads it afterwards.
        lateinit var pager: PagerState
        val reported = mutableListOf<Int>()
        // selected never changes, so this test checks only what onTabClick reports, not which tab
        // is highlighted.
        var selected by mutableIntStateOf(0)
        compose.setContent {
            pager = rememberPagerState { titles.size }
            Column {
                // Without a click callback the bar scrolls the pager itself.
                TabBar(data = titles, format = { it }, pagerState = pager)
                HorizontalPager(state = pager) { Text("page $it") }
                // textMapping appends "!", so the two bars show different texts and each
                // onNodeWithText below matches a single node.
                TabBarWithoutPage(tabs = titles, textMapping = { "$it!" }, selectedIndex = selected, onTabClick = { reported += it })
            }
        }

        // "最新" is index 2 of titles, so the pager should land on page 2 and show "page 2".
        compose.onNodeWithText("最新").performClick()
        compose.waitForIdle()
        assertEquals(2, pager.currentPage)
        compose.onNodeWithText("page 2").assertExists()

        compose.onNodeWithText("关注!").performClick()
        assertEquals(listOf(1), reported)
    }

    @Test
    fun textWheelReportsTheRowThatStopsInTheMiddle() {
        val finished = mutableListOf<Int>()
        compose.setContent {
            WheelTextPicker(
                size = DpSize(100.dp, 120.dp),
                texts = (1..10).toList(),
                rowCount = 3,
                valueMapping = { "第${it}项" },
                onScrollFinished = { finished += it; null },
            )
        }

        // Index 6 of 1..10 holds the value 7, shown as "第7项". The callback gets the index 6, not
        // the value.
        compose.onNodeWithTag("wheel").performScrollToIndex(6)
        compose.waitForIdle()
        assertEquals(6, finished.last())
        compose.onNodeWithText("第7项").assertExists()
    }

    @Test
    fun dateWheelsClampTheDayToTheMonth() {
        val snapped = mutableListOf<LocalDate>()
        compose.setContent {
            WheelDatePicker(
                startDate = LocalDate.of(2024, 3, 31),
                yearsRange = 2020..2030,
                size = DpSize(300.dp, 120.dp),
                rowCount = 3,
            ) { snapped += it }
        }

        // The month wheel to February: 31 March becomes 29 February in a leap year.
        compose.onAllNodesWithTag("wheel")[1].performScrollToIndex(1)
        compose.waitForIdle()
        // With January at index 0, index 1 of the month wheel is February, so the day 31 falls to
        // the 29th in leap year 2024.
        assertEquals(LocalDate.of(2024, 2, 29), snapped.last())

        // The year wheel to 2023, which has no 29 February.
        compose.onAllNodesWithTag("wheel")[0].performScrollToIndex(3)
        compose.waitForIdle()
        // Index 3 of yearsRange 2020..2030 is 2023, so the 29th carried over from February 2024
        // drops to the 28th.
        assertEquals(LocalDate.of(2023, 2, 28), snapped.last())
    }

    @Test
    fun richTextStateReportsToTheLatestCallbacks() {
        val got = mutableListOf<String>()
        // owner is Compose state, so changing it recomposes the content and builds a new
        // onQuoteChange lambda that captures "second".
        var owner by mutableStateOf("first")
        lateinit var state: RichTextEditorState
        compose.setContent {
            val current = owner
            state = rememberRichTextEditorState(onQuoteChange = { got += "$current:$it" })
        }
        owner = "second"
        compose.waitForIdle()

        // The call comes after recomposition. The result shows that the remembered state forwards
        // to the newer lambda, not to the one from the first composition.
        state.onSelectChangeListener.onQuoteChange(true)
        assertEquals(listOf("second:true"), got)
    }
}
