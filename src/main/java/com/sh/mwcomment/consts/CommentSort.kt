/*
 * Sort options for comments, each pairing a label, an integer sort code, an icon resource and that
 * icon's drawn size.
 */
package com.sh.mwcomment.consts

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.sh.mwcomment.R

enum class CommentSort(val text: String, val sort: Int, val icon: Int, val iconSize: DpSize) {
    OLD("最早", 0, R.mipmap.commnet_icon_sort_old, DpSize(15.dp, 13.dp)),
    NEW("最新", 1, R.mipmap.commnet_icon_sort_new, DpSize(15.dp, 13.dp)),
    /**
     * HOT's icon is drawn 11dp tall rather than 13dp.
     */
    HOT("最热", 2, R.mipmap.commnet_icon_sort_hot, DpSize(15.dp, 11.dp)),
}
