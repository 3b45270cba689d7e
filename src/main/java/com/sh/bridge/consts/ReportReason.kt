/*
 * Pairs each report reason with an integer code, 1 to 8, and its Chinese display text.
 */
package com.sh.bridge.consts

enum class ReportReason(val type: Int, val text: String) {
    Illegal(1,"违法违规"),
    Spam(2,"垃圾广告"),
    PersonalAttack(3,"人身攻击、辱骂"),
    VulgarPornography(4,"低俗色情、暴力"),
    MeaninglessContent(5,"无意义内容"),
    GamblingFraud(6,"赌博诈骗"),
    PrivacyInvasion(7,"侵犯隐私"),
    CopyrightInfringement(8,"侵权抄袭"),
}
