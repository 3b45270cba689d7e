/*
 * Chat header values; zero and nulls until loaded.
 */
package com.sh.mdchat.viewmodel

data class ChatUiState(
    val groupOnlineMemberCount: Int = 0,
    val displayName: String? = null,
    val displayIcon: String? = null,
)
