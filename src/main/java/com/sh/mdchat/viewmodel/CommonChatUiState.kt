package com.sh.mdchat.viewmodel

import android.text.Editable
import android.text.SpannableStringBuilder

/**
 * 通用聊天模块的状态
 */
data class CommonChatUiState(
    val contentForSend: Editable = SpannableStringBuilder(""),
    val showSystemHint: Boolean = true,
    val mute: Boolean = false,
)
