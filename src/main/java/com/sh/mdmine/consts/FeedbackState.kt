/*
 * Feedback processing states with labels; findFeedbackState returns null when the code is null or
 * unmatched.
 */
package com.sh.mdmine.consts

enum class FeedbackState(val state: Int, val text: String) {
    ALL(-1, "全部"),

    PENDING_PROCESSING(1, "待处理"),

    PROCESSING(2, "处理中"),

    COMPLETED(3, "已完成");

}

fun findFeedbackState(state: Int?): FeedbackState? {
    return FeedbackState.values().find { it.state == state }
}
