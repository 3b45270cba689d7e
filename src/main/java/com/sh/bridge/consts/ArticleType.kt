package com.sh.bridge.consts

import com.sh.bridge.R

/**
 * Article sections and the lists that show articles. [value] is the section code the server keeps
 * in communitySection (and takes when an article is published); only the four real sections have
 * one. [tabSearchKey] is the type filter of a community's tab; 0 means no filter.
 */
enum class ArticleType(val value: String, val tabSearchKey: Int) {
    ALL("", 0),                 //全部
    TITTLE_TATTLE("1", 1),      //杂谈
    STRATEGY_GUIDE("2", 2),     //攻略
    NOTICE("3", 3),             //公告
    ACTIVITY("4", 4),           //活动
    OFFICIAL("", 3),            //公告 Tab
    MY_SPACE("", 0),            //我的空间
    OTHER_SPACE("", 0),         //他人空间
    SEARCH("", 0),              //搜索结果
    ACTION_LIKED("", 0),        //点赞记录
    ACTION_COLLECT("", 0),      //收藏记录
    ACTION_HISTORY("", 0);      //浏览记录

    /**
     * The tag shown before a title; entries that are not a section show the notice tag.
     */
    val tagIcon: Int
        get() = when (this) {
            TITTLE_TATTLE -> R.mipmap.community_icon_tag_title_tattle
            STRATEGY_GUIDE -> R.mipmap.community_icon_tag_strategy_guide
            ACTIVITY -> R.mipmap.community_icon_tag_activity
            else -> R.mipmap.community_icon_tag_notice
        }

    /**
     * The section's name, as its filter tag shows it; lists that are not a section have none.
     */
    val content: String
        get() = when (this) {
            ALL -> "全部"
            TITTLE_TATTLE -> "杂谈"
            STRATEGY_GUIDE -> "攻略"
            NOTICE, OFFICIAL -> "公告"
            ACTIVITY -> "活动"
            else -> ""
        }
}
