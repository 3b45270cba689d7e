/*
 * Turns an external deep-link Uri into a RouterBean and hands it to RouterNavigator. The path
 * becomes code, and an optional "query" parameter, parsed as a JSON object, becomes params.
 * savePending stores one link, and consumePending replays it once, clearing it before navigating.
 */
package com.sh.bridge.router

import android.net.Uri
import android.util.Log
import com.google.gson.JsonParser
import com.sh.commondata.api.common.bean.RouterBean

/**
 * 外部应用Deep Link唤起
 * */
object ExternalDeepLinkRouter {
    private var pendingUri: String? = null

    fun savePending(uri: Uri?) {
        this.pendingUri = uri?.toString()
    }

    fun navigate(uri: Uri?) {
        uri ?: return

        val bean = RouterBean()
        bean.code = uri.path
        val query = uri.getQueryParameter("query")
        if (query != null) {
            try {
                // Malformed or non-object JSON is logged and skipped, and navigation proceeds
                // without params.
                bean.params = JsonParser().parse(query).asJsonObject
            } catch (e: Exception) {
                Log.w("TAG", "invalid query=${query}", e)
            }
        }
        Log.d("TAG", "uri=${uri}")
        Log.d("TAG", "path=${bean.code}")
        RouterNavigator.navigation(bean)
    }

    fun consumePending() {
        val uri = pendingUri ?: return
        pendingUri = null
        navigate(Uri.parse(uri))
    }
}
