/*
 * Builds and parses conversation ids by putting a group or one-to-one prefix in front of a target
 * id.
 */
package com.sh.bridge.ktx

fun String.getGroupConversationId(): String {
    return "${groupConversationIdPrefix}${this}"
}

fun String.getC2CConversationId(): String {
    return "${c2cConversationIdPrefix}${this}"
}

fun String.isGroup() = startsWith(groupConversationIdPrefix)


fun String.getTargetId(): String {
    // Both prefixes are stripped in turn, so "group_42" gives "42", and an id with neither prefix
    // comes back unchanged.
    return removePrefix(groupConversationIdPrefix).removePrefix(c2cConversationIdPrefix)
}

const val groupConversationIdPrefix = "group_"

const val c2cConversationIdPrefix = "c2c_"
