/*
 * Renders the daily task screen as a two-tab page whose content switches between a sign-in view
 * and a task list, with a help icon in the title bar that opens an explanation dialog. Page open
 * and close are logged once per visit, and the page's measured size is held in state that is
 * handed to the list tab.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.bridge.ui.dialog.h.H_TaskExplainDialog
import com.sh.mdmine.R

@Composable
fun H_TaskPage(navHostController: NavHostController) {
    // List order fixes the tab indices: the first entry maps to index 0 and the second to index 1
    // in the content lambda below.
    val taskTabList = mutableListOf(
        H_CommonTabItemData("每日签到"),
        H_CommonTabItemData("平台任务")
    )
    // Stays 0 until the first layout pass, so the list tab first receives 0 and recomposes once a
    // size is measured.
    var tabContentHeight by remember {
        mutableIntStateOf(0)
    }
    var taskExplainDialogShow by remember {
        mutableStateOf(false)
    }
    // The Unit key runs this effect only when the page enters composition, and onDispose runs when
    // it leaves, pairing each open log with one close log.
    DisposableEffect(Unit) {
        // 页面打开时记录
        reportPageLog("TASK_PAGE_OPEN")
        onDispose {
            // 页面销毁时记录
            reportPageLog("TASK_PAGE_CLOSE")
        }
    }
    H_ShCommonTabPage(
        modifier = Modifier
            .onGloballyPositioned {
                // Stores the page's measured width in pixels, which is passed on to
                // H_TaskListPage.
                tabContentHeight = it.size.width
            },
        navHostController = navHostController,
        title = "日常任务",
        tabs = taskTabList,
        backRecordTag = "TASK_PAGE_BACK_CLICK",
        titleEnd = {
            Row(
                modifier = Modifier.padding(start = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painterResource(R.mipmap.icon_h_task_explain),
                    Modifier
                        .size(13.dp)
                        .shSingleNoRippleClickable {
                            taskExplainDialogShow = true
                        },
                )
            }
        }) {
        // Any index other than 0 or 1 renders no content.
        when (it) {
            0 -> {
                H_TaskSignPage()
            }

            1 -> {
                H_TaskListPage(tabContentHeight)
            }
        }
    }
    // 弹窗
    if (taskExplainDialogShow) {
        // The dialog is shown only while the flag is true, and its dismiss callback clears the
        // flag so the next icon tap can reopen it.
        H_TaskExplainDialog(CommonConfig.TASK_EXPLAIN, panelWidth = 228.dp, panelHeight = 412.dp) {
            // 关闭弹窗
            taskExplainDialogShow = false
        }
    }
}
