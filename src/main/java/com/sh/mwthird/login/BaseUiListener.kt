/*
 * Adapts Tencent UI callbacks: completed responses are cast to JSONObject and forwarded to
 * doComplete, while errors and cancel are only logged.
 */
package com.sh.mwthird.login

import android.util.Log
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

open class BaseUiListener : DefaultUiListener() {
    override fun onComplete(response: Any) {
        val params = response as JSONObject
        // An empty object is dropped, so subclasses get no callback.
        if (params.length() == 0) {
            return
        }
        doComplete(params)
    }

    protected open fun doComplete(values: JSONObject?) {}

    override fun onError(e: UiError) {
        Log.e("ThirdLoginManager", e.errorMessage)
    }

    override fun onCancel() {
        Log.e("ThirdLoginManager", "取消登录")
    }
}
