/*
 * Names the pages and lists where map items appear, from home recommendations and rank boards to
 * rooms, downloads and curated picks.
 */
package com.sh.bridge.consts

/**
 * Each type string equals its constant's name; the curated selection is split into hot, playing,
 * comment and category entries, unlike the single entry in MapLogPageType.
 */
enum class MapItemPageType(val type: String) {

    /**
     * 推荐
     */
    RECOMMEND("RECOMMEND"),

    /**
     * 测试地图
     */
    TEST_MAP("TEST_MAP"),

    /**
     * 测试房间
     */
    TEST_ROOM("TEST_ROOM"),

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
     * 全部游戏
     */
    ALL_GAME("ALL_GAME"),

    /**
     * 地图详情
     */
    MAP_DETAIL("MAP_DETAIL"),

    /**
     * 房间列表
     */
    ROOM_LIST("ROOM_LIST"),

    /**
     * 我的游戏
     */
    MY_GAME("MY_GAME"),
    /**
     * 更多游戏
     */
    MORE_GAME("MORE_GAME"),
    /**
     *
     * 下载列表
     */
    DOWNLOAD_LIST("DOWNLOAD_LIST"),
    /**
     *
     * 精心挑选-热门
     */
    SELECT_MAP_HOT("SELECT_MAP_HOT"),
    /**
     *
     * 精心挑选-大家都在玩
     */
    SELECT_MAP_PLAYING("SELECT_MAP_PLAYING"),
    /**
     *
     * 精心挑选-热评
     */
    SELECT_MAP_COMMENT("SELECT_MAP_COMMENT"),
    /**
     *
     * 精心挑选-分类
     */
    SELECT_MAP_CATEGORY("SELECT_MAP_CATEGORY"),
}
