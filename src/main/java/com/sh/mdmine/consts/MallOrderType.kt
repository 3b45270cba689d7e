/*
 * Mall order sources, platform services or map shop, with display labels.
 */
package com.sh.mdmine.consts

enum class MallOrderType(val type: Int, val text: String) {

    PLATFORM(1, "平台服务"),

    MAP(2, "地图商店");
}
