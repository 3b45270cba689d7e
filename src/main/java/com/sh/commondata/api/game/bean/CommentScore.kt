/*
 * Pairs a star rating with its count of comments.
 */
package com.sh.commondata.api.game.bean

data class CommentScore(val star: Int, val count: Int)
