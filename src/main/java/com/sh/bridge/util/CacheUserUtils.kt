/*
 * Keeps the current user's profile as one JSON string in a SPreference entry under SPKeys.USER,
 * parsed into CacheUserInfo with Gson. Each update reads the stored object, overwrites only the
 * fields whose new values are non-null, and writes the whole JSON back. This lets callers patch
 * single fields without clearing the others.
 */
package com.sh.bridge.util

import com.google.gson.Gson
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.common.bean.CacheUserInfo
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.core.spreference.SPreference

object CacheUserUtils {

    /**
     * Re-reads and parses storage on every access, with nothing held in memory; Java callers see
     * the getter as cacheUserOf().
     */
    @get:JvmName("cacheUserOf") val cacheUser: CacheUserInfo get() = getCacheUser()

    fun getCacheUser():CacheUserInfo{
        // The delegate yields the empty-string default when nothing has been stored under the key
        // yet.
        val cacheUserSP:String by SPreference(SPKeys.USER.getKey(),"")
        // A missing entry gives a fresh default CacheUserInfo instead of null.
        return if (cacheUserSP.isNotEmpty()){
            // The !! turns a null parse result, such as from stored text "null", into a
            // NullPointerException.
            Gson().fromJson(cacheUserSP,CacheUserInfo::class.java)!!
        }else CacheUserInfo()
    }

    /**
     * 更新缓存用户信息
     */
    fun updateCacheUser(userInfo: UserInfo?) {
        var cacheUserSP:String by SPreference(SPKeys.USER.getKey(),"")
        // Starting from the stored copy is what keeps fields that this update does not touch.
        val cacheUserInfo = getCacheUser()

        // A null userInfo or null field leaves the cached value as is, so this path can set fields
        // but never clear them.
        userInfo?.id?.apply { cacheUserInfo.uid = this }
        userInfo?.accountId?.apply { cacheUserInfo.accountId = this }
        userInfo?.nickname?.apply { cacheUserInfo.nickName = this }
        userInfo?.coverImage?.apply { cacheUserInfo.coverImage = this }
        userInfo?.coverImageBorder?.apply { cacheUserInfo.coverImageBorder = this }
        userInfo?.member?.apply { cacheUserInfo.member = this }
        userInfo?.mobile?.apply { cacheUserInfo.mobile = this }
        userInfo?.verifiedState?.apply { cacheUserInfo.verifyState = this }
        userInfo?.adult?.apply { cacheUserInfo.adult = this }

        userInfo?.gmeUserId?.apply { cacheUserInfo.gmeUserId = this }
        userInfo?.isEnterpriseUser?.apply { cacheUserInfo.isEnterpriseUser = this }
        // Assigning the delegated property is what persists the merged object; skipping it would
        // discard every change above.
        cacheUserSP= Gson().toJson(cacheUserInfo)
    }
    /**
     * Named-argument variant with the same merge rule; only this path can set registerTime.
     */
    fun updateCacheUser(uid:String?=null,
                        accountId:String?=null,
                        verifyState:Boolean?=null,
                        isEnterpriseUser:Boolean?=null,
                        registerTime:String?=null,
                        nickName:String?=null,
                        coverImage:String?=null,
                        member:Boolean?=null,
                        mobile:String?=null,
                        gmeUserId:String?=null) {
        var cacheUserSP:String by SPreference(SPKeys.USER.getKey(),"")
        val cacheUserInfo = getCacheUser()
        uid?.apply { cacheUserInfo.uid=this }
        accountId?.apply { cacheUserInfo.accountId=this }
        verifyState?.apply { cacheUserInfo.verifyState = this }
        isEnterpriseUser?.apply { cacheUserInfo.isEnterpriseUser = this }
        registerTime?.apply { cacheUserInfo.registerTime=this }
        nickName?.apply { cacheUserInfo.nickName=this }
        coverImage?.apply { cacheUserInfo.coverImage=this }
        member?.apply { cacheUserInfo.member=this }
        mobile?.apply { cacheUserInfo.mobile=this }
        gmeUserId?.apply { cacheUserInfo.gmeUserId=this }
        cacheUserSP= Gson().toJson(cacheUserInfo)
    }

    /**
     * Only an explicit true counts; false or an unset value gives false.
     */
    fun userIsRealNameAuth():Boolean{
        return getCacheUser().verifyState==true
    }
}
