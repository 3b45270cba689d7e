package com.sh.bridge.router

// 路由路径
object RouterPath {

    /**
     * 首页
     */
    const val home = "/"

    /**
     * 推荐游戏 Tab
     */
    const val home_recommend = "/home/recommend"

    /**
     * 游戏榜单 Tab
     */
    const val home_rank = "/home/rank"

    /**
     * 测试大厅 Tab
     */
    const val home_testhall = "/home/test-hall"

    /**
     * 发现游戏底部导航
     */
    const val game_find = "/game/find"

    /**
     * 精选游戏 Tab
     */
    const val game_find_elaborate = "/game/find/elaborate"

    /**
     * 全部游戏 Tab
     */
    const val game_find_all = "/game/find/all"

    /**
     * 地图游戏列表
     */
    const val game_rpg = "/game/rpg"

    /**
     * 社区
     */
    const val community_discover = "/community/discover"

    /**
     * 地图首页
     */
    const val map_home = "/map/home"

    /**
     * 地图超市首页
     */
    const val map_shop = "/map/shop"

    /**
     * 地图评论详情
     */
    const val map_review_detail = "/map/review/detail"

    /**
     * 地图超级好物商品详情
     */
    const val mall_map_prod_detail = "/mall/map/prod/detail"

    /**
     * 地图礼包商品详情
     */
    const val mall_gift = "/map/gift"

    /**
     * 商城首页
     */
    const val mall_home = "/mall/home"

    /**
     * 平台商城超级好物二级分类
     */
    const val mall_platform_product_list = "/mall/platform/prod/list"

    /**
     * 平台商城超级好物商品详情
     */
    const val mall_platform_product_detail = "/mall/platform/prod/detail"

    /**
     * 充值
     */
    const val rxcoin_recharge = "/rx-coin/recharge"

    /**
     * 任务中心
     */
    const val task = "/task"

    /**
     * 公告
     */
    const val notice_simple = "/notice/simple"

    /**
     * 编辑个人信息
     */
    const val info_edit = "/info/edit"

    /**
     * 编辑个人信息
     */
    const val info_edit_land = "/info/edit/land"

    /**
     * 应邀组队
     */
    const val cmd_beInvitedJoinRoom = "/cmd/beInvitedJoinRoom"

    /**
     * 地图宝箱
     */
    const val treasure_box = "/treasure/box/info"

    /**
     * 好友关系列表
     */
    const val friend_relation = "/friend/relation/land"

    /**
     * 背包
     */
    const val backpack_mine = "/backpack/mine"

    /**
     * 打开系统浏览器
     */
    const val browser_system = "/browser/system"

    /**
     * 实名认证
     */
    const val real_name_verify = "/real-name/verify"

    /**
     * 文章详情
     */
    const val article_detail = "/article/detail"

    /**
     * 内嵌网页
     */
    const val browser = "/browser"

    /**
     * 七天大礼包详情
     */
    const val seven_day_detail = "/seven/day/detail"

    /**
     * 首充活动详情
     */
    const val first_recharge_activity = "/activity/first/recharge"

    /**
     * 活动中心
     */
    const val activity_center = "activity/center"

    /**
     * 用户个人主页
     */
    const val user_profile = "/user/profile"
}
