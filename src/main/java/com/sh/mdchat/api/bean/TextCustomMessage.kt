package com.sh.mdchat.api.bean

/**
 * Body of the text-only custom messages (system messages and tips); content is null when the
 * body carries no "content" field.
 */
data class TextCustomMessage(
    val content: String? = null
)
