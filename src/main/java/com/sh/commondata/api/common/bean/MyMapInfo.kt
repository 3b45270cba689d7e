/*
 * Carries a map's details and the user's play record as read by Gson, and turns the last-play
 * timestamp into text via DateTimeFormatUtils.formatFriendly2 together with serviceTime. updateMap
 * and serviceTime have no @SerializedName, so Gson matches them by field name.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName
import com.sh.core.utils.DateTimeFormatUtils

data class MyMapInfo(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("mapId") val mapId: String? = null,
    @SerializedName("mapNo") val mapNo: String? = null,
    @SerializedName("mapZipPath") val mapZipPath: String? = null,
    @SerializedName("versionNum") val versionNum: String? = null,
    @SerializedName("size") val size: Long? = null,
    @SerializedName("isTestMap") val isTestMap: Boolean? = null,
    @SerializedName("userGrade") val userGrade: Int? = null,//用户成绩
    @SerializedName("maxGrade") val maxGrade: Int? = null,//最大成绩
    @SerializedName("userPlayCount") val userPlayCount: Int? = null,//用户游玩次数
    @SerializedName("userGameDuration") val userGameDuration: Long? = null,//用户游玩时长
    @SerializedName("recentlyPlayedTime") val recentlyPlayedTime: Long? = null,//最近游玩时间
    val updateMap: Boolean = false,
    val serviceTime: Long? = null,
) {
    /**
     * Needs both timestamps: if either one is null, it returns null instead of formatting.
     */
    fun getLastPlayTime(): String? {
        if (recentlyPlayedTime != null && serviceTime != null)
            return DateTimeFormatUtils.formatFriendly2(recentlyPlayedTime, serviceTime)
        return null
    }
    /**
     * The JVM getter is renamed to lastPlayTimeOf because the default name, getLastPlayTime, would
     * clash with the method above.
     */
    @get:JvmName("lastPlayTimeOf") val lastPlayTime: String? get() = getLastPlayTime()
}
