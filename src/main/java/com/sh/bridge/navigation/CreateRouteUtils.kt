/*
 * Builds route strings for navigation destinations. Most builders check CommonUtil.isLandscape()
 * at each call and choose a landscape variant, usually prefixed H_ or H, or a portrait one, so the
 * same call can give a different route after rotation. Arguments go straight into path segments or
 * query strings. Only previewBigImage, room and chatPage encode their values.
 */
package com.sh.bridge.navigation

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.NewbieGuideRecommendMapInfo
import com.sh.core.utils.CommonUtil
import java.net.URLEncoder

/**
 * @Description 创建Router
 */
object CreateRouteUtils {

    /**
     * The two home routes have different forms: the landscape one is a slash path, the portrait
     * one a bare route name.
     */
    fun main():String {
        return if (CommonUtil.isLandscape()) {
            "/main/H_MainPage"
        } else {
            "mainPage"
        }
    }

    /**
     * The query holds MapDetailIndex.index, not the enum name; for example, portrait
     * mapDetail("42") gives /map/MapDetail/42?index=<GAME's index>&showShareDialog=false.
     */
    fun mapDetail(
        mapId: String,
        index: MapDetailIndex = MapDetailIndex.GAME,
        showShareDialog: Boolean = false
    ): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HMapDetail/${mapId}?index=${index.index}&showShareDialog=${showShareDialog}"
        } else {
            "/map/MapDetail/${mapId}?index=${index.index}&showShareDialog=${showShareDialog}"
        }
    }

    fun mapCommentDetail(id: String, toCommentId: String? = null): String {
        return if (CommonUtil.isLandscape()) {
            var route = "/map/HMapCommentDetail?id=${id}"
            // toCommentId is added only when it is non-empty: portrait mapCommentDetail("7", "9")
            // gives /map/MapCommentDetail?id=7&toCommentId=9, while null or "" ends the route at
            // id=7.
            if (!toCommentId.isNullOrEmpty()) {
                route += "&toCommentId=${toCommentId}"
            }
            route
        } else {
            var route = "/map/MapCommentDetail?id=${id}"
            if (!toCommentId.isNullOrEmpty()) {
                route += "&toCommentId=${toCommentId}"
            }
            route
        }

    }

    /**
     * Null arguments are not skipped; string templates write them as the text null, for example
     * id=null&name=null.
     */
    fun mapTask(mapId: String?, mapName: String?): String {
        return if (CommonUtil.isLandscape()) {
            "/map/H_MapTask?id=${mapId}&name=${mapName}"
        } else {
            "/map/MapTask?id=${mapId}&name=${mapName}"
        }
    }

    fun mapPointsLottery(mapId: String?, mapName: String? = null): String {
        return if (CommonUtil.isLandscape()) {
            "/map/H_MapPointsLottery?id=${mapId}".run {
                // name is added only when it is non-empty: portrait mapPointsLottery("5") gives
                // /map/MapPointsLottery?id=5, and mapPointsLottery("5", "A") adds &name=A.
                if (mapName.isNullOrEmpty()) {
                    this
                } else {
                    "$this&name=${mapName}"
                }
            }
        } else {
            "/map/MapPointsLottery?id=${mapId}".run {
                if (mapName.isNullOrEmpty()) {
                    this
                } else {
                    "$this&name=${mapName}"
                }
            }
        }
    }


    fun downloadList(): String {
        return "/mine/DownloadList"
    }

    fun downloadSetting(): String {
        return "/mine/DownloadSetting"
    }

    /**
     * 跳转到我的游玩
     * */
    fun myGame(index: Int = 0): String {
        return "/map/MyGame?index=${index}"
    }

    fun publishArticle(
        action: PublishAction?, from: PublishFrom?, id: String = "", communityId: String = "",
        communityName: String = "", communityIcon: String = ""
    ): String {
        // action and from are written through toString, so a null enum appears as null; empty
        // defaults still add their keys, for example communityId=.
        return "/community/PublishArticle?action=${action}&from=${from}&id=${id}&communityId=${communityId}&" +
                "communityName=${communityName}&communityIcon=${communityIcon}"
    }

    fun previewBigImage(
        images: List<String>, position: Int = 0
    ): String {
        // The URLs are joined with commas and the whole string is URL-encoded as one path segment,
        // so commas become %2C and slashes inside a URL cannot split the route; position follows
        // as the last segment.
        return "/mutimedia/ImagePreview/${URLEncoder.encode(images.joinToString(","), "UTF-8")}/$position"
    }

    /**
     * tips defaults to searchKey and currentTipsIndex defaults to tipsIndex, and the route reads
     * only tips and currentTipsIndex. search("abc", 2) gives /main/SearchMain?index=2&data=abc;
     * with neither searchKey nor tips, only index is sent.
     */
    fun search(searchKey: String? = null, tipsIndex: Int = 0, tips: String? = searchKey, currentTipsIndex: Int = tipsIndex): String {
        return "/main/SearchMain?index=$currentTipsIndex".run {
            if (tips.isNullOrEmpty()) {
                this
            } else {
                "$this&data=${tips}"
            }
        }
    }

    fun videoPlaySetting(): String {
        return "/mine/VideoPlaySetting"
    }

    fun realNameVerify(): String {
        return "/mine/RealNameVerify"
    }

    fun room(info: EnterRoomResult): String {
        val gson = GsonBuilder().create()
        // The whole EnterRoomResult is serialized to JSON with Gson and URL-encoded so it fits in
        // a single path segment of the room route.
        val json = URLEncoder.encode(gson.toJson(info), "UTF-8")
        return if (CommonUtil.isLandscape()) {
            "/game/H_Room/$json"
        } else {
            "/game/Room/$json"
        }
    }

    fun faqDetail(typeName: String, id: String): String {
        return "/mine/FAQDetail?name=$typeName&id=$id"
    }

    fun articleDetail(id: String, toCommentId: String? = null, scrollComment: Boolean = false): String {
        var route = "/community/ArticleDetail?id=$id"
        if (!toCommentId.isNullOrEmpty()) {
            route += "&toCommentId=$toCommentId"
        }
        // scrollComment is always added after the optional toCommentId: articleDetail("3") gives
        // /community/ArticleDetail?id=3&scrollComment=false.
        route += "&scrollComment=$scrollComment"
        return route
    }

    fun mapStore(id: String, giftId: String? = null, goodsId: String? = null): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/H_MapStoreDetail/${id}"
        } else {
            "/mine/MapStoreDetail/${id}"
        }.run {
            // A non-empty giftId starts the query string with ?.
            if (!giftId.isNullOrEmpty()) {
                "$this?giftId=${giftId}"
            } else {
                this
            }
        }.run {
            if (!goodsId.isNullOrEmpty()) {
                // The separator depends on whether giftId already added a ?: portrait
                // mapStore("1", "g", "x") gives /mine/MapStoreDetail/1?giftId=g&goodsId=x, and
                // mapStore("1", goodsId = "x") gives /mine/MapStoreDetail/1?goodsId=x.
                val separator = if (this.contains("?")) {
                    "&"
                } else {
                    "?"
                }
                "${this}${separator}goodsId=${goodsId}"
            } else {
                this
            }
        }
    }

    fun task(): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/H_Task"
        } else {
            "/mine/Task"
        }
    }

    // 横屏首页「游戏」按钮：横屏游戏列表
    fun h_ZhenRong(): String {
        return "/map/HMapList"
    }

    fun mall(): String {
        return "/mine/MallPage"
    }

    fun mallDetail(index: Int = 0, productId: String? = null, categoryId: String? = null): String {
        // Only the base path depends on orientation; index is always the first query parameter.
        return "${if (CommonUtil.isLandscape()) "/mine/H_MallPage" else "/mine/MallDetail"}?index=${index}".run {
            // These checks test only for null, so an empty productId or categoryId still adds a
            // key with no value, for example &productId=.
            if (productId != null) {
                this + "&productId=${productId}"
            } else {
                this
            }
        }.run {
            if (categoryId != null) {
                "$this&categoryId=${categoryId}"
            } else {
                this
            }
        }
    }

    fun knapsack(): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/H_Knapsack"
        } else {
            "/mine/Knapsack"
        }
    }

    fun wallet(): String {
        return "/mine/wallet"
    }

    fun mapGoodsDetail(id: String): String {
        return "/mine/MapGoodsDetail/${id}"
    }

    fun mapTreasureBox(): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/H_MapTreasureBox"
        } else {
            "/mine/MapTreasureBox"
        }
    }

    fun authorMapList(id: String): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HAuthorMapList/${id}"
        } else {
            "/map/AuthorMapList/${id}"
        }
    }

    /**
     * The json argument goes into data as given, with no encoding.
     */
    fun payResultSuccess(json: String): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/h_payResult"
        } else {
            "/mine/payResult"
        }.run {
            "$this?data=$json"
        }
    }

    fun recharge(): String {
        return if (CommonUtil.isLandscape()) {
            "/mine/h_recharge"
        } else {
            "/mine/recharge"
        }
    }

    fun inviteEarn(): String {
        return "/mine/INVITE_EARN"
    }

    /**
     * Like the portrait home route, these routes have no leading slash;
     * isIgnoreCheckNewbieGuidePage matches them by these exact prefixes.
     */
    fun channelLogin(): String {
        return if (CommonUtil.isLandscape()) {
            "h_channelLogin"
        } else {
            "channelLogin"
        }
    }

    fun mapCommentPublish(
        mapId: String,
        commentId: String,
        mapName: String,
        mapCover: String
    ): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HMapCommentPublish?id=${mapId}&commentId=${commentId}&name=${mapName}&image=${mapCover}"
        } else {
            "/map/MapCommentPublish?id=${mapId}&commentId=${commentId}&name=${mapName}&image=${mapCover}"
        }
    }

    /**
     * The Boolean is written as true or false in the query.
     */
    fun newbieGuideDialog(showSkipText: Boolean): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HNewbieGuideDialog?showSkipText=${showSkipText}"
        } else {
            "/map/NewbieGuideDialog?showSkipText=${showSkipText}"
        }
    }

    fun newbieGuideMapDialog(showSkipText: Boolean = false): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HNewbieGuideMapDialog?showSkipText=${showSkipText}"
        } else {
            "/map/NewbieGuideMapDialog?showSkipText=${showSkipText}"
        }
    }

    fun newbieGuideRecommendMapDialog(
        mapMapping: String,
        maps: List<NewbieGuideRecommendMapInfo>
    ): String {
        // The map list is serialized to JSON with Gson and placed in maps exactly as produced.
        return if (CommonUtil.isLandscape()) {
            "/map/HNewbieGuideRecommendMapDialog?mapMapping=${mapMapping}&maps=${Gson().toJson(maps)}"
        } else {
            "/map/NewbieGuideRecommendMapDialog?mapMapping=${mapMapping}&maps=${Gson().toJson(maps)}"
        }
    }

    fun newbieGuideMapPage(): String {
        return if (CommonUtil.isLandscape()) {
            "/map/HNewbieGuideMapPage"
        } else {
            "/map/NewbieGuideMapPage"
        }
    }

    /**
     * Uri.encode percent-encodes id, so reserved characters in it stay inside the id parameter.
     */
    fun chatPage(id: String?): String {
        return if (CommonUtil.isLandscape()) {
            "/chat/H_Chat?id=${Uri.encode(id)}"
        } else {
            "/chat/Chat?id=${Uri.encode(id)}"
        }
    }

    /** The community list in picking mode: a tap hands the community back to the page that opened it. */
    fun selectCommunity(): String {
        return "/community/SelectCommunity?isSelect=true"
    }

}
