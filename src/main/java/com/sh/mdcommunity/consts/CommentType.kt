/*
 * Integer codes for comment types; Article, with code 1, is the only one defined.
 */
package com.sh.mdcommunity.consts

enum class CommentType(val type: Int) {
    Article(1)
}
