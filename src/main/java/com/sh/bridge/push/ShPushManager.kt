/*
 * Wraps the push SDK's PushManager singleton behind app-level calls. preInit and init set the SDK
 * up, and the alias and push on/off calls forward straight to it. setAppId rewrites the app id in
 * the package meta-data, and saveClientId keeps the client id that the SDK reports in shared
 * preferences.
 */
package com.sh.bridge.push

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.igexin.sdk.PushManager
import com.sh.bridge.consts.CommonConfig
import com.sh.core.debug.EnvEnum
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference

object ShPushManager {
    const val TAG = "PUSH_LOG"

    /**
     * Reads this package's ApplicationInfo with its meta-data bundle and puts appId under
     * GETUI_APPID in that bundle, logging the value before and after. The package lookup can throw
     * NameNotFoundException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun setAppId(application: Application, appId: String) {
        val info = application.applicationContext.packageManager.getApplicationInfo(
            application.applicationContext.packageName,
            PackageManager.GET_META_DATA
        )
        Log.d(TAG, "GETUI_APPID=${info.metaData.getString("GETUI_APPID")}")
        info.metaData.putString("GETUI_APPID", appId)
        Log.d(TAG, "修改APPID=${info.metaData.getString("GETUI_APPID")}")
    }

    fun preInit(context: Context) {
        // The SDK debug logger, which routes SDK messages to Log.i under PUSH_LOG, is attached
        // only when the configured environment differs from the release environment.
        if (CommonConfig.env != EnvEnum.RELEASE.env) {
            PushManager.getInstance().setDebugLogger(context) {
                Log.i(TAG, it)
            }
        }
        PushManager.getInstance().preInit(context)
    }

    fun init(application: Application) {
        PushManager.getInstance().initialize(application)
    }

    fun saveClientId(clientId: String) {
        // Assigning to this delegated property writes clientId to the PUSH_CLIENT_ID preference,
        // whose default is an empty string.
        var pushClientId by SPreference(CommonSPKeys.PUSH_CLIENT_ID.key, "")
        pushClientId = clientId
    }

    fun bindAlias(context: Context, alias: String) {
        PushManager.getInstance().bindAlias(context, alias)
    }

    fun unBindAlias(context: Context, alias: String) {
        PushManager.getInstance().unBindAlias(context, alias, false)
    }

    fun pushOff(context: Context) {
        PushManager.getInstance().turnOffPush(context)
    }

    fun pushOn(context: Context) {
        PushManager.getInstance().turnOnPush(context)
    }
}
