/*
 * Comment sort orders, each pairing a text label with an integer sort code from 0 to 2.
 */
package com.sh.mdcommunity.consts

enum class CommentSort(val text: String, val sort: Int) {
    OLD("最早",0),
    NEW("最新",1),
    HOT("最热",2)
}
