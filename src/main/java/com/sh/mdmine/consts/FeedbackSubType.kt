/*
 * Feedback subcategories keyed by their parent FeedbackType code plus a sub-code; sub-codes 1 to 4
 * repeat under every parent, so a subtype is unique only as that pair, which is how
 * findFeedbackSubType matches it.
 */
package com.sh.mdmine.consts

import com.sh.bridge.consts.CommonConfig

enum class FeedbackSubType(val parentType: Int, val type: Int, val text: String) {
    ACCOUNT_APPEAL_CHANGE_PHONE(FeedbackType.ACCOUNT_APPEAL.type, 1, "换绑手机"),
    ACCOUNT_APPEAL_REAL_NAME_AUTHENTICATION(FeedbackType.ACCOUNT_APPEAL.type, 2, "实名认证"),
    ACCOUNT_APPEAL_ACCOUNT_BAN(FeedbackType.ACCOUNT_APPEAL.type, 3, "账号被封"),
    ACCOUNT_APPEAL_OTHER(FeedbackType.ACCOUNT_APPEAL.type, 4, "其他"),

    ORDER_UNABLE_TO_RECHARGE(FeedbackType.ORDER.type, 1, "无法充值"),
    ORDER_RECHARGE_NOT_RECEIVED(FeedbackType.ORDER.type, 2, "充值未到账"),
    ORDER_REPEATED_DEDUCTIONS(FeedbackType.ORDER.type, 3, "重复扣款"),
    ORDER_OTHER(FeedbackType.ORDER.type, 4, "其他"),

    VIOLATION_REPORT_STORE(FeedbackType.VIOLATION_REPORT.type, 1, "店铺违规"),
    /**
     * The label is built from CommonConfig.GAME_TEXT once, when the enum class initialises.
     */
    VIOLATION_REPORT_GAME(FeedbackType.VIOLATION_REPORT.type, 2, CommonConfig.GAME_TEXT + "违规"),
    VIOLATION_REPORT_CONTENT_INFRINGEMENT(FeedbackType.VIOLATION_REPORT.type, 3, "内容侵权"),
    VIOLATION_REPORT_OTHER(FeedbackType.VIOLATION_REPORT.type, 4, "其他"),

    OTHER_PROP(FeedbackType.OTHER.type, 1, "道具问题"),
    OTHER_STORE(FeedbackType.OTHER.type, 2, "店铺问题"),
    OTHER_GAME(FeedbackType.OTHER.type, 3, CommonConfig.GAME_TEXT + "问题"),
    /**
     * Every parent ends with an 其他 entry at sub-code 4.
     */
    OTHER_OTHER(FeedbackType.OTHER.type, 4, "其他"),
    ;
}
