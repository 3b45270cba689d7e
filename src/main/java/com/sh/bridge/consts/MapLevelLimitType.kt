/*
 * Level limit kinds, each with a string key and display text.
 */
package com.sh.bridge.consts

/**
 * 等级限制类型
 */
enum class MapLevelLimitType(val type: String, val desc: String) {

    NONE("none", "无限制"),

    MIN("min", "≥"),

    MAX("max", "≤");

}
