/*
 * Guide click choices, each with the integer sent in click reports.
 */
package com.sh.bridge.manager

/**
 * Description 埋点 新手引导点击行为
 */
enum class ReportNewbieGuideClickBehaviour(val value: Int) {
    SURVIVE(1),
    DEFENCE(2),
    SKIP(3)
}
