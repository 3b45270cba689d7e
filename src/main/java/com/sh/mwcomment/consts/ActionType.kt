/*
 * Pairs each action target kind with its integer type code.
 */
package com.sh.mwcomment.consts

enum class ActionType(val type: Int) {
    Article(1),
    Comment(126)
}
