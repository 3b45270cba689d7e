/*
 * Pairs each action type with its integer code: Article is 1 and Comment is 126.
 */
package com.sh.mdcommunity.consts

enum class ActionType(val type: Int) {
    Article(1),
    Comment(126)
}
