/*
 * Collects the common argument key strings, grouped by purpose: fields passed between native and
 * H5, general values, Flutter package info, page type, comments, chat room, sound, dress-up,
 * follow dialog and mall gift keys.
 */
package com.sh.bridge.consts

/**
 * 公共参数Key
 */
object ArgumentsKeys {
    //native与h5互传字段
    const val DATA = "data"
    /**
     * Keys are plain case-sensitive strings, so two sides share a value only while both use the
     * same text; changing a value here changes it for every user of the constant.
     */
    const val NAME = "name"
    const val FROM = "from"
    const val VERSION = "version"
    const val URL = "url"

    //一般用变量
    const val TOKEN = "token"
    const val ID = "id"
    const val TYPE = "type"
    const val ACTION = "action"
    const val PASSWORD = "password"
    const val HEAD_COVER = "headCover"  //头像
    const val MOBILE = "mobile" //手机号
    const val ID_CARD = "idCard" //身份证号
    const val TIME = "time" //时间
    const val COMMUNITY_ID = "communityId" //社群id
    const val COMMUNITY_NAME = "communityName" //社群名称
    const val COMMUNITY_ICON = "communityIcon" //社群头像
    const val SHOW_SHARE_DIALOG = "showShareDialog" //是否显示分享dialog
    const val SCROLL_COMMENT = "scrollComment" //是否点击评论
    const val SHOW_SKIP_TEXT = "showSkipText" //是否显示跳过文本
    const val COMMENT_ID = "commentId" //评论id
    const val IMAGE = "image"
    /**
     * 表示当前页面是否可以返回
     */
    const val CAN_BACK = "canBack"
    //需要请求
    const val REFRESH = "refresh"
    const val ROUTER_PATH = "routerPath"

    //Flutter
    const val DefaultPackage_VERSION  = "DefaultPackageVersion"
    /**
     * PACKAGE_PATH and PACKAGE_SIZE follow the usual camelCase values, while the two version keys
     * around them keep mixed-case values that differ in form from their constant names.
     */
    const val PACKAGE_PATH  = "packagePath"
    const val PACKAGE_SIZE  = "packageSize"
    const val ResZJMS_VERSION  = "ResZJMSVersion"

    /**
     * Pairs with the other page keys; the value stored under this key selects between an H5 page
     * and a native one.
     */
    const val PAGE_TYPE = "pageType" //1-h5,0-native


    const val CONTENT = "content" //内容
    const val TO_COMMENT_ID = "toCommentId" //回复给谁的评论id

    /**聊天室更新*/
    const val CHAT_ROOM_UPDATE = "chatRoomUpdate"


    /**音效关闭*/
    const val IS_SELECT = "isSelect"//音效关闭状态
    /**
     * Grouped with IS_SELECT under the sound-off section above.
     */
    const val HAS_VALUE = "hasValue"//是否有值


    /**换装界面temp*/
    const val BOX_ID = "boxId"//当前邮箱id
    const val GIFT_ID = "giftId"//当前装扮id
    const val STATUS = "status"//状态

    /**关注确认弹窗*/
    const val INTERVAL_SECONDS = "intervalSeconds"//间隔多少秒再次弹出

    const val INDEX = "index"

    /**商城礼包*/
    const val GOODS_ID = "goodsId"//礼包id


}
