/*
 * Launches the Unity game screen for a stored map, or brings a running one back to the front.
 * startGame looks up the map by id and builds a JSON info string from the map's paths,
 * environment, hotfix version, voice switch states and the caller's JSON param. It passes that
 * string and a loading image path in the Intent extras.
 */
package com.sh.gamesdk.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sh.bridge.broadcast.MainProcessReceiver
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.manager.HotFixManager
import com.sh.bridge.manager.TencentGMEManager
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.FileUtils
import com.sh.core.debug.EnvEnum
import com.sh.gamesdk.ui.activity.ShUnityActivity

object GameUtils {
    /**
     * 处理地图信息，路径信息，并启动 unity
     * */
    fun startGame(context: Context, param: String, mapId: String, newbieGuideMapping: String = "") {
        Log.d("GAME_SDK", "开始游戏")
        // A blank id and an id with no stored map both end in the same toast and no launch.
        if (mapId.isBlank()) {
            Toast.makeText(context, "缺少地图信息", Toast.LENGTH_LONG).show()
            return
        }
        val readZjmsMap = ZjmsMapStorageProvider.getZjmsMap(mapId)
        if (readZjmsMap != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("path", readZjmsMap.mapPath.toString())
            val dirPath: String? = readZjmsMap.mapDir
            // True only when the configured environment equals the DEV value.
            jsonObject.addProperty("isTest", CommonConfig.env == EnvEnum.DEV.env)

            jsonObject.addProperty("unityLog", CommonConfig.unityLogConfig)

            jsonObject.addProperty("dirPath", dirPath)
            jsonObject.addProperty("hotfixPath", LocalFilePath.HOT_FIX_PATH)

            jsonObject.addProperty("gameVersion", HotFixManager.readVersionFromFile())


            Log.d("GAME_SDK", "dirPath=$dirPath")
            // A null map directory is searched as an empty path instead of failing.
            val filePathImage = FileUtils.findFile(dirPath ?: "", "zjmsloadbg")
            jsonObject.addProperty("SpeakerIndex", TencentGMEManager.currentSpeakerSwitchStatus.status)
            jsonObject.addProperty("MicIndex", TencentGMEManager.currentMicSwitchStatus.status)
            jsonObject.addProperty("startFromAuthor", CommonConfig.isAuthorApp)
            // param must be the text of a JSON object; it is nested whole under the param key of
            // the info object.
            val paramObject = Gson().fromJson(param, JsonObject::class.java)
            jsonObject.add("param", paramObject)
            val INFO = Gson().toJson(jsonObject)
            if (paramObject.has("isUserFirstVs")) {
                // A missing or non-primitive value counts as false. For param
                // {"isUserFirstVs":true} the first-start hook runs, while {"isUserFirstVs":{}}
                // only logs false.
                val isUserFirstVs = paramObject["isUserFirstVs"]?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
                if (isUserFirstVs) {
                    ChannelAppStrategyRegistry.strategy.firstStartGame()
                }
                Log.d("GAME_SDK", "isUserFirstVs=$isUserFirstVs")
            }
            Log.d("GAME_SDK", "INFO=$INFO")
            val intent = Intent(context, ShUnityActivity::class.java)
            // Needed because the context may not be an Activity, and starting an Activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("info", INFO)
            intent.putExtra("loadImagePath", filePathImage)
            intent.putExtra("newbieGuideMapping", newbieGuideMapping)
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "缺少地图信息", Toast.LENGTH_LONG).show()
        }
    }

    fun resumeGame(context: Context) {
        val intent = Intent(context, ShUnityActivity::class.java)
        // Reuses an existing ShUnityActivity instance by moving it to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    /**
     * The context is not used; the answer comes from MainProcessReceiver.
     */
    fun gameIsStart(context: Context): Boolean = MainProcessReceiver.isUnityActivityRunning()
}
