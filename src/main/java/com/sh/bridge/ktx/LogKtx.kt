/*
 * Sends tracking events to the server through CommonRepository, each wrapped in
 * RequestScopeHelper.request with error toasts turned off and an info log on success. A map is
 * turned into a body by getBody and sent with reportLog, while a JsonObject sends only its "_t"
 * value, under "flag", with reportFlag. The JvmName functions give both paths plain-function
 * forms.
 */
package com.sh.bridge.ktx

import android.util.Log
import com.google.gson.JsonObject
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository

/**
 * 上报打点
 */
fun Map<String, Any>.reportFlag(commonRepository: CommonRepository){
    // getBody runs before reportLog inside the request block, so a failure in either one shows no
    // toast.
    RequestScopeHelper.request(
        request = {
            val body = commonRepository.getBody(this)
            commonRepository.reportLog(body)
        },
        needShowErrorToast = false
    ){
        this.onSuccess = { _: Any? ->
            Log.i("CLIENT_LOG","上报埋点成功："+ this)
        }
    }
}

/**
 * 上报几个节点的页面
 * [log]上报的页面
 * [props] 附加参数，不为空时放在"props"下一起上报
 */
fun reportPageLog(log:String,props:Map<String, Any>?=null){
    val paras = mutableMapOf<String, Any>()
    paras["type"] = log
    props?.let { paras["props"] = it }
    paras.reportFlag(CommonRepository())
}


/**
 * 上报打点
 */
fun JsonObject.reportFlag(){
    val commonRepository = CommonRepository()

    // An object without "_t" is dropped and nothing is sent; its other fields are never sent
    // either way.
    if (!this.has("_t")) return

    val paras = mutableMapOf<String, Any>()
    paras["flag"] = this["_t"].asString

    RequestScopeHelper.request(
        request = {
            val body = commonRepository.getBody(paras)
            commonRepository.reportFlag(body)
        },
        needShowErrorToast = false
    ){
        this.onSuccess = { _: Any? ->
            Log.i("CLIENT_FLAG","上报埋点成功："+ this)
        }
    }
}

/**
 * The two above, called as plain functions. Entries with a null value are left out of the map.
 */
@JvmName("reportFlagOf")
fun reportFlag(map: Map<String, Any?>, commonRepository: CommonRepository) {
    // Null values are filtered out, so mapOf("a" to 1, "b" to null) is sent as {"a"=1}.
    map.entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap().reportFlag(commonRepository)
}

/**
 * Both overloads share the JVM name reportFlagOf, which works because their parameter types
 * differ.
 */
@JvmName("reportFlagOf")
fun reportFlag(params: JsonObject) = params.reportFlag()
