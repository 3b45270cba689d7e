/*
 * Pairs each feedback page type's string value with its Chinese display title.
 */
package com.sh.mdmine.viewmodel

enum class FeedbackPageType(val value: String, val title: String){
    ACCOUNT_APPEAL("account_appeal", "账号申诉"),
    ORDER_PROBLEM("order_problem", "订单问题"),
    VIOLATION("violation", "违规举报"),
    OTHER("other", "其他反馈")
}
