/*
 * Comment target kinds with integer codes; None carries -1.
 */
package com.sh.mwcomment.consts

enum class CommentType(val type: Int) {
    None(-1),
    Article(1),
    MapComment(2),


}
