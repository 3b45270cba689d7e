/*
 * Top-level feedback categories, plus lookups from raw codes to FeedbackType and FeedbackSubType.
 */
package com.sh.mdmine.consts

enum class FeedbackType(val type: Int, val text: String) {

    ACCOUNT_APPEAL(1, "账号申诉"),

    ORDER(2, "订单问题"),

    VIOLATION_REPORT(3, "违规举报"),

    OTHER(4, "其他反馈");

}

fun findFeedbackType(type: Int?): FeedbackType? {
    return FeedbackType.values().find { it.type == type }
}

/**
 * Both codes must match; a null in either returns null.
 */
fun findFeedbackSubType(parentType: Int?, subType: Int?): FeedbackSubType? {
    return FeedbackSubType.values().find { it.parentType == parentType && it.type == subType }
}
