/*
 * Shows a Compose Dialog that by default turns off the platform's default width limit, and renders
 * the given content inside AutoSize with the chosen design width.
 */
package com.sh.baseui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sh.baseui.AutoSize
import com.sh.core.utils.CommonUtil

@Composable
fun BasicDialog(
    designWidth:Float = CommonUtil.designWidth,
    onDismissRequest:()->Unit,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content:@Composable ()->Unit
){
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ){
        AutoSize(designWidth = designWidth) {
            content()
        }
    }
}
