/*
 * Names the map list sources used for logging; each type string equals its constant's name.
 */
package com.sh.bridge.consts

/**
 * Holds one SELECT_MAP entry for curated picks and adds community and role-playing entries absent
 * from MapItemPageType.
 */
enum class MapLogPageType(val type: String) {

    /**
     * 推荐
     */
    RECOMMEND("RECOMMEND"),

    /**
     * 测试地图
     */
    TEST_MAP("TEST_MAP"),

    /**
     * 推荐榜
     */
    RANK_RECOMMEND("RANK_RECOMMEND"),

    /**
     * 热门榜
     */
    RANK_POPULARITY("RANK_POPULARITY"),

    /**
     * 飙升榜
     */
    RANK_SURGE("RANK_SURGE"),

    /**
     * 新图榜
     */
    RANK_NEW_MAP("RANK_NEW_MAP"),

    /**
     * 精心挑选
     */
    SELECT_MAP("SELECT_MAP"),

    /**
     * 全部游戏
     */
    ALL_GAME("ALL_GAME"),
    /**
     * 社群热门
     */
    COMMUNITY_HOT("COMMUNITY_HOT"),
    /**
     * 全部社群
     */
    COMMUNITY_ALL("COMMUNITY_ALL"),
    /**
     * 角色扮演
     */
    RPG_GAME("RPG_GAME")
}
