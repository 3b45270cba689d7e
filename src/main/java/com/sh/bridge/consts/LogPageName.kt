package com.sh.bridge.consts

/**
 * Each value is the same text as its constant's name, so keeping names unique keeps values unique
 * too; two pages sharing a value could not be told apart.
 */
object LogPageName {
    const val SPLASH_PAGE = "SPLASH" //闪屏 key
    const val HELP_AND_FEEDBACK = "HELP_AND_FEEDBACK" //帮助与反馈 key
    const val FEEDBACK_HISTORY = "FEEDBACK_HISTORY" //反馈历史 key
    const val FEEDBACK = "FEEDBACK" //我要反馈 key
    const val FEEDBACK_DETAIL = "FEEDBACK_DETAIL" //反馈详情 key
    const val PLATFORM_SERVICE = "PLATFORM_SERVICE" //平台服务 key
    const val CLIP_IMAGE_PAGE = "CLIP_IMAGE_PAGE" //图片裁剪页面 key
    const val IMAGE_SELECTOR = "IMAGE_SELECTOR" //图片选择器页面 key
    const val IMAGE_PREVIEW = "IMAGE_PREVIEW" //图片预览页面 key
    const val MY_GOOD_FRIEND = "MY_GOOD_FRIEND" //我的好友界面 key
    const val FRIEND_CENTER = "FRIEND_CENTER" //好友中心
    const val GAME_UPDATE = "GAME_UPDATE" //游戏更新
    const val SETTING = "SETTING" //设置
    const val PRIVACY_SETTING = "PRIVACY_SETTING" //隐私设置
    const val PUSH_SETTING = "PUSH_SETTING" //推送设置
    const val VIDEO_PLAY_SETTING = "VIDEO_PLAY_SETTING" //视频播放设置
    const val DOWNLOAD_SETTING = "DOWNLOAD_SETTING" //下载设置
    const val MESSAGE_CENTER = "MESSAGE_CENTER" //消息中心
    const val FRIEND_REQUEST = "FRIEND_REQUEST" //好友请求
    const val ADD_FRIENDS = "ADD_FRIENDS" //添加好友
    const val USER_SPACE = "USER_SPACE" //用户空间
    const val TASK_PAGE = "TASK_PAGE" //任务页面
    const val KNAPSACK = "KNAPSACK" //背包
    const val PROP_MANAGEMENT_PAGE = "PROP_MANAGEMENT_PAGE" //道具管理
    const val CHAT = "CHAT" //聊天回话界面 key
    const val RELATION = "RELATION" //关系管理界面
    const val MALL = "MALL" //商店
    /**
     * MAIN_PAGE and HOME_PAGE are both labelled 首页; HOME_PAGE is the recommended-games page inside
     * it and must stay a different key.
     */
    const val MAIN_PAGE = "MAIN_PAGE"//首页
    const val HOME_PAGE = "HOME_PAGE"//首页-推荐游戏
    const val HOME_RANK_RECOMMEND = "HOME_RANK_RECOMMEND"//首页-推荐榜
    const val HOME_RANK_POPULARITY = "HOME_RANK_POPULARITY"//首页-热门榜
    const val HOME_RANK_SURGE = "HOME_RANK_SURGE"//首页-飙升榜
    const val HOME_RANK_NEW_MAP = "HOME_RANK_NEW_MAP"//首页-新图榜
    const val HOME_RANK = "HOME_RANK"//首页-游戏榜单
    /**
     * This is the second-level recommend tab, kept apart from HOME_PAGE although both are labelled
     * 推荐游戏.
     */
    const val HOME_RECOMMEND = "HOME_RECOMMEND"//首页-推荐游戏 （二级tab）
    const val FIND_GAME = "FIND_GAME" //找游戏主页
    const val FIND_GAME_SELECT = "FIND_GAME_SELECT" //找游戏自己选图
    const val ALL_COMMUNITY = "ALL_COMMUNITY" //地图社群
    const val MY_COMMUNITY = "MY_COMMUNITY" //我的社群
    const val COMMUNITY = "COMMUNITY" //社区
    const val NEWBIE_GUIDE_MAP = "NEWBIE_GUIDE_MAP" //新手引导地图
    const val SEVEN_DAY_NEWBIE = "SEVEN_DAY_NEWBIE" //七日新手
    const val ACCOUNT_SAFE = "ACCOUNT_SAFE"  //账号安全
    const val BIND_PHONE = "BIND_PHONE"  //绑定手机
    const val CHANGE_PHONE = "CHANGE_PHONE"  //更换手机
    const val SAFE_VERIFY = "SAFE_VERIFY"  //安全验证
    const val RESET_LOGIN_PASSWORD = "RESET_LOGIN_PASSWORD"  //修改登录密码
    const val REAL_NAME_VERIFY = "REAL_NAME_VERIFY"  //实名认证
    const val REAL_NAME_COMPLETE = "REAL_NAME_COMPLETE"  //实名认证完成
    const val AUTHOR_MAP_LIST = "AUTHOR_MAP_LIST"  //作者地图列表
    const val MAP_LIST = "MAP_LIST"  //地图列表
    const val FOCUS_USER_LIST = "FOCUS_USER_LIST"  //关注用户列表
    const val FANS_LIST = "FANS_LIST"  //粉丝列表
    const val FOCUS_MAP_LIST = "FOCUS_MAP_LIST"  // 关注地图列表
    const val FOCUS_COMMUNITY_LIST = "FOCUS_COMMUNITY_LIST"  // 关注社群列表
    const val USER_FOCUS = "USER_FOCUS" //用户关注
    const val FIRST_RECHARGE_ACTIVITY = "FIRST_RECHARGE_ACTIVITY" //首充活动
    const val MINE_PAGE = "MINE_PAGE" //我的页面
    const val I_MUSER_SETTING_PAGE = "I_MUSER_SETTING_PAGE"
    /**
     * Marks an H5 page calling up the native login page, not the ordinary login screens such as
     * VERIFYCODE_LOGIN.
     */
    const val H_LOGIN = "H_LOGIN" //H5 调用native登录页
    const val MALL_DETAIL = "MALL_DETAIL" //商店-详情页
    const val DOWNLOAD_LIST = "DOWNLOAD_LIST" //下载列表
    const val COMMUNITY_DISCOVER = "COMMUNITY_DISCOVER" //社群-发现
    const val COMMUNITY_ACTION_RECORD = "COMMUNITY_ACTION_RECORD" //动态通知
    const val COMMUNITY_FOLLOW = "COMMUNITY_FOLLOW" //社区-关注
    const val GAME_ROOM = "GAME_ROOM" //游戏房间
    const val ROOM_CENTER = "ROOM_CENTER" //联机页-房间中心
    const val MY_GAME = "MY_GAME" //联机页-我的游戏
    const val MAP_DETAIL = "MAP_DETAIL" //地图详情
    const val PUBLISH_ARTICLE = "PUBLISH_ARTICLE" // 发布文章
    const val ARTICLE_DRAFTS = "ARTICLE_DRAFTS" // 草稿箱
    const val COMMUNITY_DETAIL = "COMMUNITY_DETAIL" // 社群详情
    const val PUBLISH_DYNAMIC = "PUBLISH_DYNAMIC" // 发布动态
    const val SELECT_COMMUNITY = "SELECT_COMMUNITY" // 选择社群
    const val ARTICLE_DETAIL = "ARTICLE_DETAIL" // 文章详情


    const val H_MAIN_PAGE = "H_MAIN_PAGE"

    const val INVITE_EARN = "INVITE_EARN" //邀请领钻
    const val TEENAGE_MODE = "TEENAGE_MODE" //未成年人模式
    const val TEENAGE_MODE_PASSWORD = "TEENAGE_MODE_PASSWORD" //设置模式密码

    const val MAP_TASK = "MAP_TASK" // 地图任务

    const val TREASURE_CHEST_REWARD = "TREASURE_CHEST_REWARD" // 领宝箱奖励页埋点
    const val MAP_POINTS_LOTTERY = "MAP_POINTS_LOTTERY" // 抽奖界面

    const val WALLET = "WALLET" // H5 钱包首页埋点

    const val WALLET_DETAIL = "WALLET_DETAIL" // H5 收支明细页埋点
    const val ORDER_LIST = "ORDER_LIST" // 账单页面埋点

    /**
     * Withdrawal keys mix page kinds: this one is the H5 page, while the record and apply keys
     * below are native.
     */
    const val COMMISSION_WITHDRAWAL = "COMMISSION_WITHDRAWAL" // 佣金提现页面 H5 页面标识
    const val COMMISSION_WITHDRAW_RECORD = "COMMISSION_WITHDRAW_RECORD" // 提现记录-Native埋点

    const val COMMISSION_WITHDRAW_APPLY = "COMMISSION_WITHDRAW_APPLY" // 申请提现-Native埋点

    const val FORGET_PASSWORD = "FORGET_PASSWORD" // 忘记密码

    const val RECHARGE = "RECHARGE" // 充值

    const val FAQ_DETAIL = "FAQ_DETAIL" // 常见问题详情

    const val MAP_RANK = "MAP_RANK" // 地图排行

    /**
     * MAP_DETAIL_DETAIL and MAP_DETAIL_ROOM name tabs inside the map detail page and are separate
     * keys from MAP_DETAIL itself.
     */
    const val MAP_DETAIL_DETAIL = "MAP_DETAIL_DETAIL" // 地图详情-详情

    const val MAP_DETAIL_ROOM = "MAP_DETAIL_ROOM" // 地图详情-房间

    const val MAP_COMMENT_PUBLISH = "MAP_COMMENT_PUBLISH" // 地图发布评论

    const val MAP_COMMENT_DETAIL = "MAP_COMMENT_DETAIL" // 地图评论详情

    const val LOAD_PATCH = "LOAD_PATCH" // Native 加载补丁页面埋点

    /**
     * Channel linking uses its own H5 login key rather than H_LOGIN.
     */
    const val CHANNEL_LOGIN = "CHANNEL_LOGIN" // 渠道关联 H5 登录页

    const val ENTER_INVITATION_CODE = "ENTER_INVITATION_CODE" // 填写邀请码

    const val ENTER_INVITATION_CODE_LOGIN = "ENTER_INVITATION_CODE_LOGIN" // 填写邀请码H5登录页

    /**
     * VERIFYCODE_LOGIN and LOGIN_WITH_PHONE are both code logins but distinct keys; keep them
     * apart when tagging screens.
     */
    const val VERIFYCODE_LOGIN = "VERIFYCODE_LOGIN" //验证码登录
    const val LOGIN_WITH_PASSWORD = "LOGIN_WITH_PASSWORD" //密码登录
    const val LOGIN_WITH_PHONE = "LOGIN_WITH_PHONE" //手机验证码登录

    const val PAY_RESULT = "PAY_RESULT" //支付结果页

    const val MAP_STORE_LIST = "MAP_STORE_LIST" //地图宝箱列表页

    const val MAP_STORE_DETAIL = "MAP_STORE_DETAIL" //地图宝箱详情页

    const val SEARCH_MAIN = "SEARCH_MAIN" //搜索主页

    const val MAP_TREASURE_BOX = "MAP_TREASURE_BOX" //地图引导抽奖宝箱

    const val COMMON_SETTING = "COMMON_SETTING" //通用设置

    const val ACTIVITY_CENTER = "ACTIVITY_CENTER" //活动中心

    const val TEST_MAP_HALL = "TEST_MAP_HALL" //测试地图大厅页面

    const val MAP_CHAT_ROOM = "MAP_CHAT_ROOM" //地图联机聊天室

    const val ADD_MAP_CHAT_ROOM = "ADD_MAP_CHAT_ROOM" //添加地图聊天室

    const val BLACK_USER = "BLACK_USER" //黑名单

    const val MAP_GOODS_DETAIL = "MAP_GOODS_DETAIL" //地图商品详情页

    const val ACCOUNT_CANCEL = "ACCOUNT_CANCEL" //注销页面

    const val ACCOUNT_CANCEL_VALIDATE_PHONE = "ACCOUNT_CANCEL_VALIDATE_PHONE" //注销验证手机号页面
    const val ACCOUNT_CANCEL_APPLY = "ACCOUNT_CANCEL_APPLY" //注销申请页面
    const val ACCOUNT_CANCEL_APPLY_SUCCESS = "ACCOUNT_CANCEL_APPLY_SUCCESS" //注销申请页面提交成功页面

}
