/*
 * Listens for broadcasts and acts on the intent action by comparing it with action strings read
 * from resources. It records whether the Unity activity is running, passes speaker and microphone
 * switch states and recording commands to TencentGMEManager, and passes a map mapping string to
 * NewbieGuideManager. Only the first matching branch runs, and an action that matches none is
 * ignored.
 */
package com.sh.bridge.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.sh.bridge.R
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.manager.NewbieGuideManager
import com.sh.bridge.manager.TencentGMEManager

class MainProcessReceiver: BroadcastReceiver() {
    /**
     * 标记：当前UnityActivity界面是否存活且展示在前台
     */
    companion object {
        /**
         * Written only by this receiver, from the "isRunning" extra.
         */
        var isUnityActivityRunning = false

        // Call form used by GameUtils.gameIsStart.
        @JvmName("isUnityActivityRunningOf") fun isUnityActivityRunning() = isUnityActivityRunning
    }
    private val TAG = "MainProcessReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        if ((context?.getString(R.string.ACTION_UNITY_ACTIVITY_STATE) ?: "") == intent?.action) {
            // A branch is entered only when intent?.action equals a non-null resource string, so
            // intent cannot be null here and the !! does not throw.
            Log.d(
                TAG,
                "接收到UnityActivity通知，state=" + intent!!.getBooleanExtra("isRunning", false)
            )
            // A missing extra reads as false, so the activity is treated as not running.
            isUnityActivityRunning = intent.getBooleanExtra("isRunning", false)
        } else if ((context?.getString(R.string.ACTION_SET_SPEAKER_SWITCH) ?: "") == intent?.action) {
            val status: Int = intent!!.getIntExtra("status", 0)
            Log.d(TAG, "接收到UnityActivity通知，设置扬声器，status=" + status)
            // Maps the integer extra to the enum entry with that status. An unknown value falls
            // back to ALL, for example 7 if no entry has status 7, and so does a missing extra
            // when no entry has status 0.
            TencentGMEManager.setSpeakerSwitchStatus(AudioSwitchType.entries.find { it.status == status } ?: AudioSwitchType.ALL)
        } else if ((context?.getString(R.string.ACTION_SET_MIC_SWITCH) ?: "") == intent?.action) {
            val status: Int = intent!!.getIntExtra("status", 0)
            Log.d(TAG, "接收到UnityActivity通知，设置麦克风，status=" + status)
            // Uses the same status lookup and ALL fallback as the speaker branch.
            TencentGMEManager.setMicSwitchStatus(AudioSwitchType.entries.find { it.status == status } ?: AudioSwitchType.ALL)
        } else if ((context?.getString(R.string.ACTION_START_RECORDING) ?: "") == intent?.action) {
            Log.d(TAG, "开始录制")
            TencentGMEManager.startRecording()
        } else if ((context?.getString(R.string.ACTION_STOP_RECORDING) ?: "") == intent?.action) {
            Log.d(TAG, "停止录制")
            TencentGMEManager.stopRecording()
        } else if ((context?.getString(R.string.ACTION_CANCEL_RECORDING) ?: "") == intent?.action) {
            Log.d(TAG, "取消录制")
            TencentGMEManager.cancelRecording()
        } else if ((context?.getString(R.string.ACTION_GET_NEWBIE_GUIDE_RECOMMEND_MAPS) ?: "") == intent?.action) {
            val mapMapping: String? = intent!!.getStringExtra("mapMapping")
            Log.d(TAG, "接收到UnityActivity通知，mapMapping=" + mapMapping)
            // A missing extra is passed on as an empty string.
            NewbieGuideManager.getRecommendMap(mapMapping ?: "")
        }
    }
}
