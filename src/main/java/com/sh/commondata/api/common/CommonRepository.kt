/*
 * Gives the rest of the app one suspend entry point per common server call, each returning the
 * call's result as an ApiResponse typed with its bean. Every method hands a lambda to executeHttp
 * from ShBaseRepository, and inside it calls the matching member of ready, imported from
 * CommonNetApi's companion. Some methods pass their arguments straight through. Others first build
 * a parameter map and either send it as a map or turn it into a body with getBody(). The class
 * keeps no fields, so the methods share no state and can be called in any order.
 */
package com.sh.commondata.api.common

import com.google.gson.JsonObject
import com.sh.commondata.api.common.CommonNetApi.Companion.ready
import com.sh.commondata.api.common.bean.ActionsInfo
import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.commondata.api.common.bean.CoinInfo
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.GameAvailabilityInfo
import com.sh.commondata.api.common.bean.KingKong
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.MapVersion
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.commondata.api.common.bean.NewbieGuideMap
import com.sh.commondata.api.common.bean.NewbieGuidePopup
import com.sh.commondata.api.common.bean.NewbieGuideRecommend
import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.commondata.api.common.bean.OnlineStatus
import com.sh.commondata.api.common.bean.OrderInfo
import com.sh.commondata.api.common.bean.OrientInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.commondata.api.common.bean.TeenageModeStatus
import com.sh.commondata.api.common.bean.UninstallMapInfo
import com.sh.commondata.api.common.bean.UpdateData
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.commondata.api.common.bean.VerifyCodeBean
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody
import retrofit2.http.POST

@Singleton
class CommonRepository @Inject constructor() : ShBaseRepository() {

    /**
     * The network call runs only inside the lambda given to executeHttp, so the ApiResponse comes
     * from executeHttp and not straight from ready.
     */
    suspend fun getScreenOrientInfo(): ApiResponse<OrientInfo> = executeHttp {
        ready.getScreenOrientInfo()
    }

    suspend fun checkGameAvailability(): ApiResponse<GameAvailabilityInfo> = executeHttp {
        ready.checkGameAvailability()
    }

    /**
     * It takes no arguments and returns ApiResponse<Any>, so callers can only check the outcome
     * and get no typed payload.
     */
    suspend fun loginOut(): ApiResponse<Any> {
        return executeHttp {
            ready.loginOut()
        }
    }

    suspend fun getUnityTestMaps(): ApiResponse<List<MapInfo>> {
        return executeHttp {
            ready.getUnityTestMaps()
        }
    }

    /**
     * The RequestBody is built by the caller and forwarded unchanged, even though the parameter is
     * named map.
     */
    suspend fun reportLog(map: RequestBody): ApiResponse<Any> {
        return executeHttp {
            ready.reportLog(map)
        }
    }

    /**
     * Like reportLog, it forwards a RequestBody that the caller has already built.
     */
    suspend fun reportFlag(map: RequestBody): ApiResponse<Any> {
        return executeHttp {
            ready.reportFlag(map)
        }
    }

    suspend fun getUserInfo(): ApiResponse<UserInfo> {
        return executeHttp {
            ready.getUserInfo()
        }
    }

    /**
     * mobile defaults to null and is forwarded as it is, so the repository adds no check on it.
     */
    suspend fun getVerifyCode(
        mobile: String? = null,
        type: String
    ): ApiResponse<VerifyCodeBean> {
        return executeHttp {
            ready.getVerifyCode(mobile, type)
        }
    }

    /**
     * type is required, while mobile may be left out and is forwarded as null.
     */
    suspend fun checkVerifyCode(
        mobile: String? = null,
        code: String,
        type: String
    ): ApiResponse<Any> {
        return executeHttp {
            ready.checkVerifyCode(mobile, code, type)
        }
    }

    /**
     * The caller builds the room request body. On success the response carries an EnterRoomResult.
     */
    suspend fun createRoom(
        map: RequestBody
    ): ApiResponse<EnterRoomResult> {
        return executeHttp {
            ready.createRoom(map)
        }
    }

    suspend fun configActions(
        scenes: String
    ): ApiResponse<ActionsInfo> {
        return executeHttp {
            ready.configActions(scenes)
        }
    }

    suspend fun getDisconnectedGame(): ApiResponse<DisconnectedGameInfo> {
        return executeHttp {
            ready.getDisconnectedGame()
        }
    }

    /**
     * 上报已安装的地图信息
     */
    suspend fun installedMap(
        mapId: String,
        version: String
    ): ApiResponse<Any> {
        // Both values are strings under the keys "id" and "version", and the map is turned into a
        // body by getBody() before it is sent.
        return executeHttp {
            ready.installedMap(
                mutableMapOf(
                    "id" to mapId,
                    "version" to version
                ).getBody()
            )
        }
    }

    /**
     * 上報已卸载的地图信息
     */
    suspend fun uninstallMap(maps: List<UninstallMapInfo>): ApiResponse<Any> {
        // The whole list goes under the single key "maps" in the body.
        return executeHttp {
            ready.unInstallMap(
                mutableMapOf(
                    "maps" to maps
                ).getBody()
            )
        }
    }

    /**
     * 获取金币余额和收益
     */
    suspend fun getWalletCoinInfo(mapId: String? = null): ApiResponse<CoinInfo> {
        // The map is sent as a map, not through getBody(). With mapId null the map is empty; with
        // mapId "m1" it is {mapId=m1}.
        return executeHttp {
            ready.getWalletCoinInfo(
                mutableMapOf<String, Any>().apply {
                    mapId?.let {
                        put("mapId", it)
                    }
                }
            )
        }
    }

    /**
     * 获取横幅列表
     */
    suspend fun getBanner(location: Int): ApiResponse<List<Banner>> {
        return executeHttp {
            ready.getBanner(location)
        }
    }

    /**
     * 获取悬浮横幅
     */
    suspend fun getSuspendedBanner(): ApiResponse<List<Banner>> {
        return executeHttp {
            ready.getSuspendedBanner()
        }
    }

    /**
     * 获取金刚位列表
     */
    suspend fun getKingKong(location: Int): ApiResponse<List<KingKong>> {
        return executeHttp {
            ready.getKingKong(location)
        }
    }

    /**
     * 批量获取地图热更信息
     */
    suspend fun getMapVersions(mapIds: List<String>): ApiResponse<List<MapVersion>> {
        // The ids are joined with commas, so ["a1", "b2"] is sent as the single string "a1,b2".
        return executeHttp {
            ready.getMapVersions(
                mapIds.joinToString(",")
            )
        }
    }

    /**
     * 获取单个地图版本热更信息
     */
    suspend fun getMapVersion(mapId: String, versionNum: String? = null): ApiResponse<MapVersion> {
        // mapId is always present, and versionNum is added only when it has content, so the map is
        // sent as a map.
        return executeHttp {
            ready.getMapVersion(
                mutableMapOf(
                    "mapId" to mapId
                ).apply {
                    // isNullOrEmpty drops both null and "" here. getMapVersion("m1", "3") sends
                    // {mapId=m1, versionNum=3}, and getMapVersion("m1", "") sends only {mapId=m1}.
                    if (!versionNum.isNullOrEmpty()) {
                        put("versionNum", versionNum)
                    }
                }
            )
        }
    }

    /**
     * 获取青少年模式状态信息
     */
    suspend fun getTeenModeStatus(): ApiResponse<TeenageModeStatus> {
        return executeHttp {
            ready.getTeenModeStatus()
        }
    }

    /**
     * 上传在线时长
     */
    suspend fun uploadOnlineTime(seconds: Int, scene: Int): ApiResponse<OnlineStatus> {
        // seconds and scene are passed as two separate arguments, not in a map.
        return executeHttp {
            ready.uploadOnlineTime(seconds, scene)
        }
    }

    /**
     * 用户举报
     */
    suspend fun reportCommunity(contentId: String, type: Int, reportReason: Int): ApiResponse<Any> {
        // The explicit <String, Any> type lets one map hold both the String contentId and the Int
        // type and reason.
        return executeHttp {
            ready.reportCommunity(
                mutableMapOf<String, Any>(
                    "contentId" to contentId,
                    "type" to type,
                    "reportReason" to reportReason,
                ).getBody()
            )
        }
    }

    /**
     * 返回用户地图列表
     */
    suspend fun getMyMaps(
        page: Int,
        size: Int = 20
    ): ApiResponse<PageResult<MyMapInfo>> {
        // size defaults to 20, so a caller passing only page gets pages of 20 unless it says
        // otherwise.
        return executeHttp {
            ready.getMyMaps(page, size)
        }
    }

    /**
     * 未读消息
     */
    suspend fun getNotifyCount(): ApiResponse<NotifyCountInfo> {
        return executeHttp {
            ready.getNotifyCount()
        }
    }

    /**
     * 获取被邀请码房间信息
     */
    suspend fun getBeInvitedInfo(code: String): ApiResponse<BeInvitedBean> {
        return executeHttp {
            ready.getBeInvitedInfo(code)
        }
    }

    /**
     * 加入被邀请码房间
     */
    suspend fun joinBeInvitedRoom(
        code: String,
        autoReady: Boolean,
        autoLeaveOldRoom: Boolean = false
    ): ApiResponse<EnterRoomResult> {
        // All three flags are always sent. autoLeaveOldRoom goes out as false when the caller
        // leaves it out, and is not omitted.
        return executeHttp {
            ready.joinBeInvitedRoom(
                mutableMapOf(
                    "code" to code,
                    "autoReady" to autoReady,
                    "autoLeaveOldRoom" to autoLeaveOldRoom,
                ).getBody()
            )
        }
    }

    /**
     *  检查用户登录状态
     */
    suspend fun checkUserLoginStatus(): ApiResponse<Any> {
        return executeHttp {
            ready.checkUserLoginStatus()
        }
    }

    /**
     * 关注状态切换（关注/取消关注）
     */
    suspend fun followUser(userId: String, type: Int): ApiResponse<StatusInfo> {
        // The type value is forwarded unchanged, and this same call handles both follow and
        // unfollow.
        return executeHttp {
            ready.followUser(userId, type)
        }
    }

    /**
     * 上传日志文件
     */
    suspend fun uploadLogFile(file: File): ApiResponse<Any> = executeHttp {
        // The file content goes through getJsonlFileBody(), and the file name is sent as a
        // separate argument.
        ready.uploadLogFile(file.getJsonlFileBody(), file.name)
    }

    /**
     * 关注的地图列表
     */
    suspend fun getFollowMaps(
        nextFlag: String? = null,
        size: Int = 20
    ): ApiResponse<PageResult<FollowGame>> = executeHttp {
        // size is always in the map, and nextFlag is added only when it is non-empty. A first
        // request with nextFlag null therefore sends {size=20}, and later pages pass back the flag
        // from the previous result.
        ready.getFollowMaps(
            mutableMapOf<String, Any>(
                "size" to size
            ).apply {
                if (!nextFlag.isNullOrEmpty()) {
                    put("nextFlag", nextFlag)
                }
            }
        )
    }

    /**
     * 检测热更新
     */
    suspend fun checkHotfixUpdate(): ApiResponse<UpdateData> {
        return executeHttp {
            ready.checkHotfixUpdate()
        }
    }

    /**
     * 检测app整包更新
     */
    suspend fun checkAppUpdate(): ApiResponse<UpdateData> {
        return executeHttp {
            ready.checkAppUpdate()
        }
    }

    /**
     * 获取订单信息
     */
    suspend fun getOrderInfo(id: String): ApiResponse<OrderInfo> = executeHttp {
        ready.getOrderInfo(id)
    }

    /**
     * 上报退出游戏
     */
    suspend fun exitGame(vsId: String): ApiResponse<Any> = executeHttp {
        // vsId is forwarded as the only argument.
        ready.exitGame(vsId)
    }

    /**
     * 新手引导弹窗状态
     */
    suspend fun checkNewbieGuidePopup(): ApiResponse<NewbieGuidePopup> = executeHttp {
        ready.checkNewbieGuidePopup()
    }

    /**
     * 点击弹窗行为上报
     */
    suspend fun reportNewbieGuideClicked(clickBehaviour: Int): ApiResponse<Any> = executeHttp {
        // The map holds the single key "clickBehaviour" and is turned into a body with getBody().
        ready.reportNewbieGuideClicked(
            mutableMapOf<String, Any>(
                "clickBehaviour" to clickBehaviour
            ).getBody()
        )
    }

    /**
     * 新手引导地图列表
     */
    suspend fun getNewbieGuideMapList(): ApiResponse<List<NewbieGuideMap>> = executeHttp {
        ready.getNewbieGuideMapList()
    }

    /**
     * 开始新手引导游戏
     */
    @POST("user/beginner/game/start")
    suspend fun startNewbieGuideGame(
        mapMapping: String,
        mapVersion: String? = null
    ): ApiResponse<JsonObject> = executeHttp {
        // getBody() is called on the result of apply, so any mapVersion added inside the block is
        // already in the map when the body is built.
        ready.startNewbieGuideGame(
            mutableMapOf<String, Any>(
                "mapMapping" to mapMapping
            ).apply {
                // As in getMapVersion, mapVersion null or "" leaves the key out entirely, so the
                // body holds only mapMapping.
                if (!mapVersion.isNullOrEmpty()) {
                    put("mapVersion", mapVersion)
                }
            }.getBody()
        )
    }

    /**
     * 获取新手引导推荐列表
     */
    suspend fun getNewbieGuideRecommendList(mapMapping: String): ApiResponse<NewbieGuideRecommend> =
        executeHttp {
            // mapMapping is passed straight through, not wrapped in a map.
            ready.getNewbieGuideRecommendList(mapMapping)
        }
}
