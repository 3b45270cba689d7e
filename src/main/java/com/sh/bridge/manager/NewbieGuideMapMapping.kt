/*
 * Pairs each guide option's display text with its mapping string.
 */
package com.sh.bridge.manager

/**
 * Description 新手引导文本与真实数据映射
 */
enum class NewbieGuideMapMapping(val text: String, val mapping: String) {
    SURVIVE("生存", "survive"),
    DEFENCE("防守", "defence")
}
