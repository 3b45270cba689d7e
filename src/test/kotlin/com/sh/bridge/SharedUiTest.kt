/*
 * Each test draws one shared widget with the compose rule, drives it by clicks or by changing a
 * state value, then checks the callbacks it ran and, for the tracked button, the request
 * TestBackend recorded. The host-activity rule wraps the compose rule, so it is in place before
 * any content is set. Counters and lists live in the test body and are read only after
 * waitForIdle, once Compose has settled.
 */
package com.sh.bridge

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.google.gson.JsonParser
import com.sh.baseui.registerComposeHostActivity
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.dialog.SelectDateDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.commondata.TestBackend
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shared pieces pages are built from: a tracked button reports its tap to the server, and the
 * pop-up dialog ignores taps it does not allow, closes by its close flag and then calls back once;
 * the bottom menu and the date picker answer their caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedUiTest {
    /**
     * Created here but applied only through the chain in rules, which keeps it inside the
     * host-activity rule.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeHostActivity()).around(compose)

    @Test
    fun trackedButtonReportsTheTap() {
        // Drops any request still queued from earlier tests, so taken() below returns the tap's
        // report, and answers every path with a success envelope.
        TestBackend.answer("""{"code":"0","message":"ok","data":null}""")
        var taps = 0
        compose.setContent {
            // The tag becomes the event type and the params map becomes its props, as the asserts
            // on the sent body check.
            HorizontalButton(text = "开始游戏", tag = "MAP_ITEM_CLICK", params = mapOf("mapId" to "7")) { taps++ }
        }
        compose.onNodeWithText("开始游戏").performClick()
        // Lets the click handler and the report it sends run before the counter and the recorded
        // request are read.
        compose.waitForIdle()

        assertEquals(1, taps)
        val sent = TestBackend.taken()
        assertEquals("/track/event", sent.path)
        val body = JsonParser.parseString(sent.body.readUtf8()).asJsonObject
        assertEquals("MAP_ITEM_CLICK", body["type"].asString)
        assertEquals("7", body["props"].asJsonObject["mapId"].asString)
    }

    @Test
    fun dialogClosesOnlyByItsFlagAndThenCallsBackOnce() {
        var closeRequested by mutableStateOf(false)
        var dismissed = 0
        compose.setContent {
            // Remembered so that recompositions caused by changing closeRequested keep the same
            // properties object.
            val properties = remember {
                AnyPopDialogProperties(dismissOnClickOutside = false, direction = DirectionState.CENTER)
            }
            AnyPopDialog(isActiveClose = closeRequested, properties = properties, onDismiss = { dismissed++ }) {
                Text("弹窗内容")
            }
        }
        compose.onNodeWithText("弹窗内容").assertExists()

        // Taps on the content, and outside while outside taps are off, leave it open.
        compose.onNodeWithText("弹窗内容").performClick()
        // Index 1 is the second root, the dialog's own window after the host content; the click at
        // (2, 2) lands near its corner, outside the centered content.
        compose.onAllNodes(isRoot())[1].performTouchInput { click(Offset(2f, 2f)) }
        compose.waitForIdle()
        assertEquals(0, dismissed)

        // The close flag plays the exit and then calls back once.
        closeRequested = true
        // closeRequested is snapshot state, so the assignment recomposes the dialog with
        // isActiveClose true; waiting lets that and the exit finish before onDismiss is counted.
        compose.waitForIdle()
        assertEquals(1, dismissed)
        // Zero matching nodes means the content has left the semantics tree after the callback
        // ran.
        compose.onAllNodesWithText("弹窗内容").assertCountEquals(0)
    }

    @Test
    fun bottomMenuRunsItsItemThenClosesAndDatePickerConfirmsTheDay() {
        val got = mutableListOf<String>()
        compose.setContent {
            // Both dialogs are shown at once; with autoClose true, the item click runs its action
            // and then onDismiss.
            BottomMenuDialog(listOf(Menu("保存图片") { got += "save" }), autoClose = true, onDismiss = { got += "closed" })
            // Confirming without changing the day passes startDate back, formatted as 2000-05-06.
            SelectDateDialog("生日", startDate = LocalDate.of(2000, 5, 6), onDismissRequest = {}) { got += it }
        }
        compose.onNodeWithText("保存图片").performClick()
        compose.onNodeWithText("确定").performClick()
        compose.waitForIdle()
        // Compared as a set, so the order of the three callbacks is not part of the check.
        assertEquals(setOf("save", "closed", "2000-05-06"), got.toSet())
    }
}
