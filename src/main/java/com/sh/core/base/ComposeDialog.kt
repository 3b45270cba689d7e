package com.sh.core.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Dialog windows do not inherit the host's view-tree owners, so they are passed in and set on the
 * ComposeView.
 */
class ComposeDialog(
    val mContext: Context,
    val lifecycleOwner: LifecycleOwner,
    val savedStateRegistryOwner: SavedStateRegistryOwner,
    private val content: @Composable () -> Unit
) : Dialog(mContext) {
    /**
     * Assigned only in onCreate, so dismiss checks that it has been initialized.
     */
    private lateinit var composeView: ComposeView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        composeView = ComposeView(context).apply {
            // 1. 关键：设置 Lifecycle Owner，让 Compose 知道生命周期
            setViewTreeLifecycleOwner(lifecycleOwner)

            // 2. 关键：设置 SavedState Registry Owner，用于保存 Compose 的状态
            setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
            setContent {
                content.invoke()
            }
        }
        // 3. 关键：将 ComposeView 直接设置为 Dialog 的内容视图
        setContentView(composeView)
    }
    override fun dismiss() {
        super.dismiss()
        // Releases the composition and its effects as soon as the window closes.
        if (::composeView.isInitialized) composeView.disposeComposition()
    }
}
