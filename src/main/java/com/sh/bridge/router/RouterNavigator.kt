/*
 * Turns a RouterBean (a code string plus optional params) into an in-app action. Most codes build
 * a page route string and post it on the "Base.OpenPage" event. Tab switches post either a main
 * tab index on "back_home" or a HomeRouterData on "back_home_tab". One code hands its params to
 * CommandAction and another opens the system browser. navigation returns true for every matched
 * code and false otherwise, so a caller can tell unknown codes apart.
 */
package com.sh.bridge.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.HomeRouterData
import com.sh.bridge.consts.MainGameTabIndex
import com.sh.bridge.consts.MainHomeTabIndex
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.ktx.reportFlag
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.RouterBean
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import java.net.URLEncoder

/**
 * Stateless singleton, so navigation can be called from anywhere without setup; all its effects go
 * through the event bus, CommandAction or startActivity.
 */
object RouterNavigator {

    fun navigation(router: RouterBean): Boolean {
        // Params are reported before the code is matched, so routes whose code has no branch are
        // still reported.
        router.params?.let { reportFlag(params = it) }
        // Codes are matched by exact string equality against the RouterPath constants. A trailing
        // slash or a different case finds no branch and falls through to return false.
        when (router.code) {
            RouterPath.task -> {
                // 任务中心
                postEventValue("Base.OpenPage", CreateRouteUtils.task())
                return true
            }

            RouterPath.treasure_box -> {
                // 地图宝箱
                val mapId = router.params?.get("mapId")?.asString
                val boxType = router.params?.get("boxType")?.asString
                // Params are interpolated without defaults or encoding, so the page receives the
                // raw id and type values in its query.
                postEventValue(
                    "Base.OpenPage",
                    "${CreateRouteUtils.mapTreasureBox()}?id=${mapId}&type=${boxType}"
                )
                return true
            }

            RouterPath.info_edit -> {
                // 编辑个人信息
                postEventValue("Base.OpenPage", "/mine/EditUserInfo")
                return true
            }

            RouterPath.info_edit_land -> {
                // 编辑个人信息
                postEventValue("back_home_tab", HomeRouterData(MainTabIndex.HOME.index, MainHomeTabIndex.RECOMMEND.index, true))
                return true
            }

            RouterPath.cmd_beInvitedJoinRoom -> {
                // 应邀组队
                CommandAction.start(GlobalApp.get(), Command("beInvitedJoinRoom", router.params))
                return true
            }

            RouterPath.home -> {
                // 首页
                Log.d("TAG", "home=${router.code}")
                // Switches only the bottom tab; sub-tab switches go through "back_home_tab" in the
                // branches below.
                postEventValue("back_home", MainTabIndex.HOME.index)
                return true
            }

            RouterPath.game_find -> {
                // 发现游戏底部导航
                postEventValue("back_home", MainTabIndex.FIND_GAME.index)
                return true
            }

            RouterPath.home_recommend -> {
                // 推荐游戏 Tab
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.HOME.index,
                        MainHomeTabIndex.RECOMMEND.index
                    )
                )
                return true
            }

            RouterPath.home_rank -> {
                // 游戏榜单 Tab
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.HOME.index,
                        MainHomeTabIndex.RANK.index
                    )
                )
                return true
            }

            RouterPath.home_testhall -> {
                // 测试大厅 Tab
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.HOME.index,
                        MainHomeTabIndex.TEST.index
                    )
                )
                return true
            }

            RouterPath.community_discover -> {
                // 社区
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.COMMUNITY.index,
                        0
                    )
                )
                return true
            }

            RouterPath.game_find_elaborate -> {
                // 精选 Tab
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.FIND_GAME.index,
                        MainGameTabIndex.SELECTED.index
                    )
                )
                return true
            }

            RouterPath.game_find_all -> {
                // 全部游戏 Tab
                postEventValue(
                    "back_home_tab",
                    HomeRouterData(
                        MainTabIndex.FIND_GAME.index,
                        MainGameTabIndex.ALL.index
                    )
                )
                return true
            }

            RouterPath.map_home -> {
                // 地图详情
                val mapId = router.params?.get("id")?.asString
                val showShare = router.params?.get("showShare")?.asBoolean
                val tab = router.params?.get("tab")?.asString
                Log.d("TAG", "tab=${tab}")
                // Picks the detail tab whose tab string equals the "tab" param. A value that
                // matches no entry, for example "foo", falls back to MapDetailIndex.GAME.
                val tabIndex =  MapDetailIndex.entries.firstOrNull { it.tab == tab } ?: MapDetailIndex.GAME
                Log.d("TAG", "index=${tabIndex}")
                // A missing id becomes an empty string and a missing showShare becomes false, so
                // mapDetail never receives nulls.
                postEventValue(
                    "Base.OpenPage", CreateRouteUtils.mapDetail(
                        mapId = mapId ?: "",
                        index = tabIndex,
                        showShareDialog = showShare ?: false
                    )
                )
                return true
            }

            RouterPath.map_shop -> {
                // 地图超市首页
                val mapId = router.params?.get("mapId")?.asString
                postEventValue(
                    "Base.OpenPage", CreateRouteUtils.mapStore(
                        id = mapId ?: ""
                    )
                )
                return true
            }

            RouterPath.friend_relation -> {
                // 好友关系列表
                postEventValue("Base.OpenPage", "/mine/H_Relation")
                return true
            }

            RouterPath.mall_home -> {
                // 商城首页
                postEventValue("Base.OpenPage", CreateRouteUtils.mall())
                return true
            }

            RouterPath.mall_platform_product_list -> {
                // 平台商城超级好物二级分类
                val categoryId = router.params?.get("categoryId")?.asString
                // The list and detail branches share mallDetail, which gets categoryId here and
                // productId in the next branch.
                postEventValue(
                    "Base.OpenPage", CreateRouteUtils.mallDetail(
                        categoryId = categoryId
                    )
                )
                return true
            }

            RouterPath.mall_platform_product_detail -> {
                // 平台商城超级好物商品详情
                val skuId = router.params?.get("id")?.asString
                postEventValue(
                    "Base.OpenPage", CreateRouteUtils.mallDetail(
                        productId = skuId
                    )
                )
                return true
            }

            RouterPath.backpack_mine -> {
                // 背包
                val category = router.params?.get("category")?.asString
                val subCategoryId = router.params?.get("subCategoryId")?.asString
                val issuerId = router.params?.get("issuerId")?.asString
                val propId = router.params?.get("propId")?.asString
                // The index is 0 only when category is exactly "1"; "2", any other value or a
                // missing one gives 1. issuerId defaults to an empty string, while the other
                // values are interpolated as they are.
                postEventValue(
                    "Base.OpenPage", "${CreateRouteUtils.knapsack()}?index=${
                        if (category == "1") 0 else 1
                    }&categoryId=${subCategoryId}&issuerId=${issuerId ?: ""}&productId=${propId}"
                )
                return true
            }

            RouterPath.mall_map_prod_detail -> {
                // 地图超级好物商品详情
                val shopId = router.params?.get("shopId")?.asString
                val skuId = router.params?.get("id")?.asString
                // Without shopId nothing is posted, yet the branch still returns true, so the
                // caller treats the code as handled.
                if (shopId != null) {
                    postEventValue(
                        "Base.OpenPage",
                        CreateRouteUtils.mapStore(id = shopId, goodsId = skuId)
                    )
                }
                return true
            }

            RouterPath.mall_gift -> {
                // 地图礼包商品详情
                val shopId = router.params?.get("shopId")?.asString
                val giftId = router.params?.get("id")?.asString
                // Same rule as the product branch: giftId is optional, shopId is required for
                // anything to open.
                if (shopId != null) {
                    postEventValue(
                        "Base.OpenPage",
                        CreateRouteUtils.mapStore(id = shopId, giftId = giftId)
                    )
                }
                return true
            }

            RouterPath.rxcoin_recharge -> {
                // 充值
                postEventValue("Base.OpenPage", CreateRouteUtils.recharge())
                return true
            }

            RouterPath.map_review_detail -> {
                // 地图评论详情
                val commentId = router.params?.get("id")?.asString
                val toCommentId = router.params?.get("toCommentId")?.asString
                postEventValue(
                    "Base.OpenPage", CreateRouteUtils.mapCommentDetail(
                        id = commentId ?: "",
                        toCommentId = toCommentId
                    )
                )
                return true
            }

            RouterPath.game_rpg -> {
                // 游戏Rpg游戏列表
                postEventValue(
                    "Base.OpenPage", "/map/HMapList"
                )
                return true
            }

            RouterPath.browser_system -> {
                // 打开系统浏览器
                val url = router.params?.get("url")?.asString
                val intentWeb = Intent(Intent.ACTION_VIEW)
                // The Intent is started from the application context rather than an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intentWeb.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (url != null) {
                    intentWeb.data = Uri.parse(url)
                    // ActivityNotFoundException is thrown when no installed app can handle the
                    // URI; it is logged and the branch still returns true.
                    try {
                        GlobalApp.getApplication().startActivity(intentWeb)
                    } catch (e: ActivityNotFoundException) {
                        Log.w("TAG", "no activity to open browser link", e)
                    }
                }
                return true
            }

            RouterPath.article_detail -> {
                // 文章详情
                val articleId = router.params?.get("id")?.asString
                val toCommentId = router.params?.get("toCommentId")?.asString
                // A missing toCommentId becomes an empty value, but articleId is interpolated as
                // it is.
                val route = "/community/ArticleDetail?id=${articleId}&toCommentId=${toCommentId ?: ""}"
                Log.d("TAG", "route=${route}")
                postEventValue(
                    "Base.OpenPage", route
                )
                return true
            }

            RouterPath.browser -> {
                // 内嵌页面
                val url = router.params?.get("url")?.asString
                val title = router.params?.get("title")?.asString
                val hideHeader = router.params?.get("hideHeader")?.asBoolean
                // The title goes into the query unencoded, while the url below is encoded, because
                // the url can itself contain "?", "&" and "=".
                var route = if(title != null){
                    "webPage?title=${title}"
                }else {
                    "webPage"
                }
                val str = if(route.contains("?")) "&" else "?"
                if(url != null) route += "${str}url=${URLEncoder.encode(url, "UTF-8")}"
                postEventValue("Base.OpenPage", route)
                return true
            }

            RouterPath.real_name_verify -> {
                // 实名认证
                postEventValue("Base.OpenPage", CreateRouteUtils.realNameVerify())
                return true
            }

            RouterPath.seven_day_detail -> {
                // 七天大礼包详情
                val activityId = router.params?.get("id")?.asString
                postEventValue("Base.OpenPage", "/mine/SEVEN_DAY_NEWBIE?id=$activityId")
                return true
            }

            RouterPath.first_recharge_activity -> {
                // 首充活动详情
                val activityId = router.params?.get("id")?.asString?:""
                postEventValue("Base.OpenPage", "/mine/FirstRechargeActivity/$activityId")
                return true
            }

            RouterPath.activity_center -> {
                // 活动中心
                postEventValue("Base.OpenPage", "/mine/ActivityCenter")
                return true
            }

            RouterPath.user_profile -> {
                // 用户个人主页
                val userId = router.params?.get("userId")?.asString
                // A null or empty userId opens "/mine/UserSpace" with no segment; otherwise the id
                // is appended, as in "/mine/UserSpace/42".
                postEventValue("Base.OpenPage",
                    if (userId?.isNotEmpty() == true) "/mine/UserSpace/$userId" else "/mine/UserSpace"
                )
                return true
            }
        }
        // Reached only for codes with no branch, for example RouterPath.notice_simple, which
        // navigation does not handle.
        return false
    }

}
