package com.sh.bridge.ui.component

import androidx.compose.ui.Modifier

//对话框
class DialogKeyboardOpenState(val open:Boolean,val focusModifier: Modifier) {
}
