/*
 * Hosts the Unity game in a sensor-driven landscape activity and links it to the rest of the app
 * through package-scoped broadcasts and Unity messages. onCreate covers the window with a loading
 * overlay, hands the launch intent's info extra to the Unity object AndroidCallCSharp, announces
 * that the activity is running and registers a receiver that forwards recognised speech text back
 * to Unity. Each public method turns one request into a broadcast or a Unity message. onDestroy
 * unregisters that receiver and announces that the activity is no longer running.
 */
package com.sh.gamesdk.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sh.bridge.manager.TencentGMEManager
import com.sh.gamesdk.R
import com.sh.gamesdk.ui.dialog.GameMessageDialog
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

class ShUnityActivity : UnityPlayerActivity() {
    /**
     * Overlay added over decorView in onCreate; it is removed by the 10 s fallback there or by
     * closeLoading, whichever runs first.
     */
    private var loadingView: View? = null
    private var loadImageView: ImageView? = null
    /**
     * Taken from the launch intent, or empty when the extra is absent; closeGame broadcasts it
     * only when it is non-empty.
     */
    private var newbieGuideMapMapping = ""
    private var receiver: BroadcastReceiver? = null

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must use this same value.
     */
    private val MIC_PERMISSION_REQUEST_CODE = 100000

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        Log.d("TAG", TencentGMEManager.toString())
        sendUnityActivityState(true)
        if (window.decorView is ViewGroup) {
            loadingView =
                layoutInflater.inflate(R.layout.view_game_loading, null)
            // Full-size params let the overlay, appended as the last child of decorView, cover the
            // whole window while Unity starts.
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            loadImageView = loadingView?.findViewById(R.id.iv_load)
            loadingView?.layoutParams = params
            (window.decorView as ViewGroup).bringChildToFront(loadingView)
            (window.decorView as ViewGroup).addView(loadingView)
            if (loadImageView != null) {
                val loadImagePath = intent.getStringExtra("loadImagePath")
                // With memory and disk caching both off, the image is read again from the given
                // path on each launch.
                if (loadImagePath != null && loadImagePath.length > 0) {
                    Glide.with(baseContext)
                        .load(loadImagePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(loadImageView!!)
                } else {
                    // Fallback to the bundled image when the extra is missing or empty.
                    loadImageView?.setImageResource(R.mipmap.bg_game_loading)
                }
            }

        }
        Log.d("TAG", "ShUnityActivity.onCreate")
        // A missing extra becomes an empty string, so SetGameInfo always receives a string.
        var info = intent.getStringExtra("info")
        if (info == null) {
            info = ""
        }
        newbieGuideMapMapping = intent.getStringExtra("newbieGuideMapping") ?: ""
        Log.d("TAG", "info=$info")
        UnityPlayer.UnitySendMessage("AndroidCallCSharp", "SetGameInfo", info)
        // Fallback that clears the overlay after 10 s in case closeLoading is never called.
        Handler(Looper.getMainLooper()).postDelayed({
            if (loadingView != null) {
                (window.decorView as ViewGroup).removeView(loadingView)
            }
        }, 10000)
        // Pairs with unregisterReceiver in onDestroy.
        registerReceiver()
    }

    /**
     * Empty on purpose: the back key does nothing, so the game is left through closeGame.
     */
    override fun onBackPressed() {
    }

    fun closeGame() {
        Log.d("TAG", "closeGame=====$this")
        Log.d("TAG", "currentActivity======${UnityPlayer.currentActivity}")
        // The mapping is sent before finish so it goes out while the activity still exists.
        if (newbieGuideMapMapping.isNotEmpty()) {
            Log.d("TAG", "newbieGuideMapMapping=${newbieGuideMapMapping}")
            val intent =
                Intent(getString(com.sh.bridge.R.string.ACTION_GET_NEWBIE_GUIDE_RECOMMEND_MAPS))
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(packageName)
            intent.putExtra("mapMapping", newbieGuideMapMapping)
            sendBroadcast(intent)
        }
        finish()
    }

    fun closeLoading() {
        Log.d("TAG", "closeLoading=====$this")
        Log.d("TAG", "currentActivity======${UnityPlayer.currentActivity}")
        // Removes the overlay 500 ms after the call, checking decorView's type before casting.
        Handler(Looper.getMainLooper()).postDelayed({
            if (loadingView != null && (window.decorView is ViewGroup)) {
                (window.decorView as ViewGroup).removeView(loadingView)
            }
        }, 500)
    }

    /**
     * status is forwarded unchanged in the extra status; this class does not interpret it.
     */
    fun setSpeakerSwitch(status: Int) {
        Log.d("TAG", "setSpeakerSwitch=====$status")
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_SET_SPEAKER_SWITCH))
        intent.setPackage(packageName)
        intent.putExtra("status", status)
        sendBroadcast(intent)
    }

    fun setMicSwitch(status: Int) {
        Log.d("TAG", "setMicSwitch=====$status")
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_SET_MIC_SWITCH))
        intent.setPackage(packageName)
        intent.putExtra("status", status)
        sendBroadcast(intent)
    }

    /**
     * The recording broadcasts carry no extras; the only reply this class handles is the text
     * broadcast caught by the receiver from registerReceiver, which goes to Unity's RecordToText.
     */
    fun startRecording() {
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_START_RECORDING))
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    fun stopRecording() {
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_STOP_RECORDING))
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    fun cancelRecording() {
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_CANCEL_RECORDING))
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Unregisters before super.onDestroy; the receiver was set in onCreate, so it is present here.
     */
    override fun onDestroy() {
        unregisterReceiver(receiver)
        sendUnityActivityState(false)
        super.onDestroy()
    }

    override fun onResume() {
        // Runs after every resume, not just the first, so the override is reapplied each time the
        // activity returns to the foreground.
        super.onResume()
        // 覆盖 UnityPlayer 内部的方向锁定
        overrideUnityOrientationLock()
    }

    /**
     * Reaches Unity's private orientation lock listener by reflection; if the field or method
     * cannot be found or called, the exception is logged and the orientation is left as Unity set
     * it.
     */
    private fun overrideUnityOrientationLock() {
        try {
            // 获取 UnityPlayer 实例
            val unityPlayer = mUnityPlayer ?: return

            // 获取内部方向锁监听器
            val fieldListener = UnityPlayer::class.java.getDeclaredField("m_OrientationLockListener")
            fieldListener.isAccessible = true
            val orientationListener = fieldListener.get(unityPlayer)

            // A null listener is skipped without logging.
            if (orientationListener != null) {
                // 调用内部方法强制更新方向锁
                val method = orientationListener.javaClass.getDeclaredMethod(
                    "nativeUpdateOrientationLockState",
                    Int::class.javaPrimitiveType
                )
                method.isAccessible = true
                method.invoke(orientationListener, 1)
                Log.d("TAG", "overrideUnityOrientationLock: success")
            }
        } catch (e: Exception) {
            Log.e("TAG", "overrideUnityOrientationLock: failed", e)
        }
    }

    /**
     * Sent with true from onCreate and false from onDestroy, so listeners can track whether the
     * game activity is alive.
     */
    private fun sendUnityActivityState(isRunning: Boolean) {
        val intent = Intent(getString(com.sh.bridge.R.string.ACTION_UNITY_ACTIVITY_STATE))
        intent.setPackage(packageName)
        intent.putExtra("isRunning", isRunning)
        sendBroadcast(intent)
    }

    /**
     * UnitySendMessage takes a string, so the result is encoded as "1" for granted and "0" for
     * denied.
     */
    private fun notifyUnityMicPermissionState(granted: Boolean) {
        UnityPlayer.UnitySendMessage(
            "AndroidCallCSharp",
            "OnMicPermissionResult",
            if (granted) "1" else "0"
        )
    }

    @SuppressLint("UnsafeIntentLaunch")
    fun checkMicPermission() {
        Log.d("TAG", "checkMicPermission=====$this")
        // 检查麦克风权限
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showMicPermissionPreDialog()
        } else {
            notifyUnityMicPermissionState(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored here after super handles them.
        if (requestCode == MIC_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, counts as denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //麦克风权限获取成功
                notifyUnityMicPermissionState(true)
            } else {
                notifyUnityMicPermissionState(false)
                //麦克风权限获取失败
                Toast.makeText(this, "麦克风权限已关闭，请前往“设置”打开", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null context yields an empty action string, which a real intent action never
                // equals; the text extra may be null and is passed on as is.
                val sendRecordingMessageText =
                    context?.getString(com.sh.bridge.R.string.ACTION_SEND_RECORDING_MESSAGE_TEXT) ?: ""
                if (sendRecordingMessageText == intent?.action) {
                    UnityPlayer.UnitySendMessage(
                        "AndroidCallCSharp",
                        "RecordToText",
                        intent?.getStringExtra("text")
                    )
                }
            }
        }
        val intentFilter = IntentFilter(getString(com.sh.bridge.R.string.ACTION_SEND_RECORDING_MESSAGE_TEXT))
        // From Android 13 the receiver is registered as not exported, so only this app can deliver
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Cancel reports denial to Unity at once; confirm asks the system, and its answer arrives in
     * onRequestPermissionsResult.
     */
    private fun showMicPermissionPreDialog() {
        GameMessageDialog.Builder()
            .setMessage("使用语音功能需申请麦克风权限，用于游戏语音聊天，拒绝或取消授权不影响其他服务。您可随时在手机设置中进行授权。")
            .setCancelText("取消")
            .setOnCancel {
                it.dismiss()
                notifyUnityMicPermissionState(false)
            }
            .setConfirmText("确定")
            .setOnConfirm {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    MIC_PERMISSION_REQUEST_CODE
                )
                it.dismiss()
            }
            // Back or an outside touch cancels the dialog, which reports denial as cancel does.
            .build(this).apply { setOnCancelListener { notifyUnityMicPermissionState(false) } }.show()
    }
}
