/*
 * Wraps the GME voice SDK's singleton ITMGContext for one app-wide voice session: starting and
 * stopping the SDK, entering and leaving a room, range-audio team and mode, mic and speaker, and
 * push-to-talk speech-to-text. init starts a coroutine that keeps calling Poll, and unInit stops
 * it. The delegate installed by registerCallBack applies the range, the position and the stored
 * speaker and mic modes each time a room entry succeeds. It also broadcasts recognized text to
 * this app's own package. Speaker and mic choices live in two StateFlows, which the setters update
 * and then push to the SDK. Most entry points return at once when CommonConfig.isAuthorApp() is
 * true.
 */
package com.sh.bridge.manager

import android.content.Context
import android.content.Intent
import android.util.Log
import com.gme.TMG.ITMGContext
import com.gme.TMG.ITMGType
import com.gme.TMG.ITMGType.ITMG_MAIN_EVENT_TYPE
import com.gme.TMG.ITMGType.ITMG_ROOM_TYPE
import com.sh.bridge.R
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.CommonConfig
import com.sh.core.utils.GlobalApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object TencentGMEManager {

    /**
     * Speaker choice. It starts at ALL, exitRoom resets it to ALL, and it decides the receive half
     * of the range-audio mode.
     */
    private val speakerSwitchType: MutableStateFlow<AudioSwitchType> =
        MutableStateFlow(AudioSwitchType.ALL)

    /**
     * Mic choice. It starts at OFF, exitRoom resets it to OFF, and it decides the send half of the
     * range-audio mode.
     */
    private val micSwitchType: MutableStateFlow<AudioSwitchType> =
        MutableStateFlow(AudioSwitchType.OFF)

    private const val TAG = "Tencent_GME"

    /**
     * Guarded by synchronized(this) in init and unInit, so a second init call does nothing until
     * unInit clears this flag.
     */
    private var isInit = false

    /**
     * Holds the Poll loop so that unInit can cancel it. It is null before init succeeds and after
     * unInit.
     */
    private var pollJob: Job? = null

    /**
     * Each call replaces the SDK delegate with a new one. Call it before enterRoom so the
     * ENTER_ROOM event reaches the code that applies the audio settings.
     */
    fun registerCallBack(context: Context) {
        if (CommonConfig.isAuthorApp()) return
        ITMGContext.GetInstance(context).SetTMGDelegate(object : ITMGContext.ITMGDelegate() {
            override fun OnEvent(type: ITMG_MAIN_EVENT_TYPE?, data: Intent?) {
                super.OnEvent(type, data)
                Log.d(TAG, "type=$type")
                when (type) {
                    ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM -> {
                        // A missing "result" extra reads as -1, and a null Intent gives null. Both
                        // take the failure branch.
                        val result = data?.getIntExtra("result", -1)
                        val errorInfo = data?.getStringExtra("error_info")
                        if (result != null && result == 0) {
                            Log.d(TAG, "进入房间成功")
                            // Int.MAX_VALUE as a Float is about 2.147e9, so the receive range is
                            // effectively unlimited.
                            updateAudioRecvRange(context, Int.MAX_VALUE.toFloat())
                            updateSelfPosition(context, floatArrayOf(1f, 1f, 1f))
                            // Reapplies the stored choices. After exitRoom these are ALL speaker
                            // and OFF mic, which gives SND_TEAM_REC_BOTH with the mic disabled.
                            setRangeAudioMode(context, speakerSwitchType.value, micSwitchType.value)
                        } else {
                            Log.d(TAG, "进入房间失败，result=$result,errorInfo=$errorInfo")
                        }
                    }

                    ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM -> Log.d(
                        TAG,
                        "退房完成"
                    )

                    ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING -> Log.d(
                        TAG,
                        "流式语音识别中"
                    )

                    ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE -> {
                        Log.d(TAG, "语音转文字完成")
                        Log.d(TAG, "intent=$data")
                        // A null text on success and any failure both send an empty string, so the
                        // receiver always gets exactly one broadcast per completion event.
                        val result = data?.getIntExtra("result", -1)
                        if (result != null && result == 0) {
                            val text = data?.getStringExtra("text")
                            Log.d(TAG, "text=$text")
                            sendRecordMessageTextToGame(text ?: "")
                        } else {
                            sendRecordMessageTextToGame("")
                        }
                    }

                    else -> {}
                }
            }

        })
    }

    /**
     * Neither callback runs if the SDK is already initialised.
     */
    fun init(
        context: Context,
        sdkAppId: String,
        userId: String,
        onSuccess: (() -> Unit)? = null,
        onError: ((errorCode: Int) -> Unit)? = null
    ) {
        if (CommonConfig.isAuthorApp()) return
        synchronized(this) {
            if (!isInit) {
                // isInit is set before Init returns and cleared again if Init fails, so a failed
                // Init can be retried.
                isInit = true
                val result = ITMGContext.GetInstance(context).Init(sdkAppId, userId)
                if (result == 0) {
                    Log.d(TAG, "初始化成功")
                    //启动迭代线程常规业务
                    pollJob = GlobalScope.launch {
                        // Poll is called every 30 ms until unInit cancels this loop.
                        while (true) {
                            // GlobalScope.launch without a dispatcher runs this loop on
                            // Dispatchers.Default, so Poll is called off the main thread.
                            ITMGContext.GetInstance(context).Poll()
                            delay(30)
                        }
                    }
                    // Runs while the monitor is still held, after the Poll loop has started.
                    onSuccess?.invoke()
                } else {
                    isInit = false
                    Log.d(TAG, "初始化失败，ret=$result")
                    onError?.invoke(result)
                }
            }
        }

    }


    /**
     * Cancels the Poll loop, runs one last Poll, and then calls Uninit. isInit is cleared even
     * when Uninit returns an error, so init can run again.
     */
    fun unInit(context: Context) {
        if (CommonConfig.isAuthorApp()) return
        synchronized(this) {
            pollJob?.cancel()
            pollJob = null
            ITMGContext.GetInstance(context).Poll()
            val result = ITMGContext.GetInstance(context).Uninit()
            isInit = false
            if (result == 0) {
                Log.d(TAG, "反初始化成功")
            } else {
                Log.d(TAG, "反初始化失败，ret=$result")
            }
        }

    }


    fun setRangeAudioTeamId(context: Context, teamId: Int) {
        Log.d(TAG, "teamId=$teamId")
        // The team id is logged even when the author-app check makes this call return early.
        if (CommonConfig.isAuthorApp()) return
        ITMGContext.GetInstance(context).SetRangeAudioTeamID(teamId)
    }

    /**
     * The speaker choice picks the receive half and the mic choice picks the send half. For
     * example, speaker TEAM with mic ALL gives SND_BOTH_REC_TEAM. OFF/OFF matches no branch, so
     * the SDK mode stays unchanged and only the speaker and mic are disabled. This method has no
     * author-app check.
     */
    fun setRangeAudioMode(
        context: Context, speakerSwitchType: AudioSwitchType, micSwitchType: AudioSwitchType
    ) {
        // Any value other than OFF, whether ALL or TEAM, turns the device on before the mode is
        // chosen.
        enableSpeaker(context, speakerSwitchType != AudioSwitchType.OFF)
        enableMic(context, micSwitchType != AudioSwitchType.OFF)
        if (AudioSwitchType.ALL == speakerSwitchType && AudioSwitchType.ALL == micSwitchType) {
            Log.d(TAG, "扬声器设置全部，麦克风设置全部")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_BOTH_REC_BOTH)
        } else if (AudioSwitchType.ALL == speakerSwitchType && AudioSwitchType.TEAM == micSwitchType) {
            Log.d(TAG, "扬声器设置全部,麦克风设置队伍")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_BOTH)
        } else if (AudioSwitchType.ALL == speakerSwitchType && AudioSwitchType.OFF == micSwitchType) {
            Log.d(TAG, "扬声器设置全部,麦克风设置关闭")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_BOTH)
        } else if (AudioSwitchType.TEAM == speakerSwitchType && AudioSwitchType.ALL == micSwitchType) {
            Log.d(TAG, "扬声器设置队伍，麦克风设置全部")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_BOTH_REC_TEAM)
        } else if (AudioSwitchType.TEAM == speakerSwitchType && AudioSwitchType.TEAM == micSwitchType) {
            Log.d(TAG, "扬声器设置队伍，麦克风设置队伍")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_TEAM)
        } else if (AudioSwitchType.TEAM == speakerSwitchType && AudioSwitchType.OFF == micSwitchType) {
            Log.d(TAG, "扬声器设置队伍，麦克风设置关闭")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_PROX_REC_TEAM)
        } else if (AudioSwitchType.OFF == speakerSwitchType && AudioSwitchType.ALL == micSwitchType) {
            Log.d(TAG, "扬声器设置关闭，麦克风设置全部")
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_BOTH_REC_TEAM)
        } else if (AudioSwitchType.OFF == speakerSwitchType && AudioSwitchType.TEAM == micSwitchType) {
            Log.d(TAG, "扬声器设置关闭，麦克风设置队伍")
            ITMGContext.GetInstance(context)
            ITMGContext.GetInstance(context)
                .SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE.ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_TEAM)
        }
    }


    fun updateAudioRecvRange(context: Context, range: Float) {
        ITMGContext.GetInstance(context).GetRoom().UpdateAudioRecvRange(range);
    }

    /**
     * Only the position varies between calls. The three axis vectors are always the fixed unit
     * vectors (1,0,0), (0,1,0) and (0,0,1).
     */
    fun updateSelfPosition(context: Context, position: FloatArray) {
        ITMGContext.GetInstance(context).GetRoom().UpdateSelfPosition(
            position,
            floatArrayOf(1f, 0f, 0f),
            floatArrayOf(0f, 1f, 0f),
            floatArrayOf(0f, 0f, 1f)
        )
    }

    /**
     * roomType has a default but comes before userSig, so callers who want the default must pass
     * userSig by name.
     */
    fun enterRoom(
        context: Context,
        roomId: String,
        roomType: ITMG_ROOM_TYPE = ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY,
        userSig: String
    ) {
        if (CommonConfig.isAuthorApp()) return
        // EnterRoom is skipped when a room is already entered. Its return value only says whether
        // the call was accepted, and the actual outcome arrives later as the ENTER_ROOM event.
        if (!ITMGContext.GetInstance(context).IsRoomEntered()) {
            val result = ITMGContext.GetInstance(context)
                .EnterRoom(roomId, roomType, userSig.toByteArray())
            if (result == 0) {
                Log.d(TAG, "调用进入房间成功")
            } else {
                Log.d(TAG, "调用进入房间失败，ret=$result")
            }
        }

        // The push-to-talk auth buffer is applied on every call, even when room entry was skipped.
        // It uses the same UTF-8 bytes of userSig.
        ITMGContext.GetInstance(context).GetPTT().ApplyPTTAuthbuffer(userSig.toByteArray())

    }

    fun exitRoom(
        context: Context
    ) {
        if (CommonConfig.isAuthorApp()) return
        // On a MutableStateFlow, tryEmit always succeeds and just sets the value, so the next
        // ENTER_ROOM event applies these defaults.
        speakerSwitchType.tryEmit(AudioSwitchType.ALL)
        micSwitchType.tryEmit(AudioSwitchType.OFF)
        ITMGContext.GetInstance(context).ExitRoom()
    }


    /**
     * Disabling never checks permission, and enabling requires a granted permission.
     */
    fun enableMic(context: Context, enable: Boolean) {
        if (enable) {
            if (ITMGContext.GetInstance(context)
                    .CheckMicPermission() != ITMGType.ITMG_MIC_PERMISSION.ITMG_PERMISSION_GRANTED
            ) {
                // Without permission the mic is left as it was, while micSwitchType keeps whatever
                // value the caller stored.
                return
            }
        }
        ITMGContext.GetInstance(context).GetAudioCtrl().EnableMic(enable)

    }

    fun enableSpeaker(context: Context, enable: Boolean) {
        ITMGContext.GetInstance(context).GetAudioCtrl().EnableSpeaker(enable)
    }

    /**
     * The returned view is read-only, so collectors cannot emit. StateFlow skips emissions equal
     * to the current value.
     */
    fun getSpeakerSwitchStatus(): Flow<AudioSwitchType> {
        return speakerSwitchType.asStateFlow()
    }

    fun getMicSwitchStatus(): Flow<AudioSwitchType> {
        return micSwitchType.asStateFlow()
    }

    fun getCurrentSpeakerSwitchStatus(): AudioSwitchType {
        return speakerSwitchType.value
    }

    fun getCurrentMicSwitchStatus(): AudioSwitchType {
        return micSwitchType.value
    }
    /**
     * JvmName renames these getters so they don't clash on the JVM with the get…() functions that
     * have the same signatures.
     */
    @get:JvmName("speakerSwitchStatusOf") val speakerSwitchStatus: Flow<AudioSwitchType> get() = getSpeakerSwitchStatus()
    @get:JvmName("micSwitchStatusOf") val micSwitchStatus: Flow<AudioSwitchType> get() = getMicSwitchStatus()
    @get:JvmName("currentSpeakerSwitchStatusOf") val currentSpeakerSwitchStatus: AudioSwitchType get() = getCurrentSpeakerSwitchStatus()
    @get:JvmName("currentMicSwitchStatusOf") val currentMicSwitchStatus: AudioSwitchType get() = getCurrentMicSwitchStatus()

    /**
     * The value is emitted before the mode is applied, so the setRangeAudioMode calls read the new
     * speaker value.
     */
    fun setSpeakerSwitchStatus(type: AudioSwitchType) {
        if (CommonConfig.isAuthorApp()) return
        speakerSwitchType.tryEmit(type)
        // Turning the speaker OFF also turns the mic OFF. setMicSwitchStatus then applies OFF/OFF,
        // and the next line applies OFF/OFF again, so setRangeAudioMode runs twice.
        if (AudioSwitchType.OFF == type) {
            setMicSwitchStatus(AudioSwitchType.OFF)
        }
        setRangeAudioMode(GlobalApp.get(), type, micSwitchType.value)
    }

    fun setMicSwitchStatus(type: AudioSwitchType) {
        if (CommonConfig.isAuthorApp()) return
        micSwitchType.tryEmit(type)
        // GlobalApp.get() supplies the Context, because this path is called without one.
        setRangeAudioMode(GlobalApp.get(), speakerSwitchType.value, type)
    }


    fun startRecording() {
        if (CommonConfig.isAuthorApp()) return
        // Each recording gets a new file in the cache dir, named "<current
        // millis>_audio_message.ogg". The recognized text comes back later through the
        // STREAMINGRECOGNITION_COMPLETE event.
        ITMGContext.GetInstance(GlobalApp.get()).GetPTT().StartRecordingWithStreamingRecognition(
            "${GlobalApp.get().cacheDir.absolutePath}/${System.currentTimeMillis()}_audio_message.ogg"
        )
    }

    fun cancelRecording() {
        if (CommonConfig.isAuthorApp()) return
        ITMGContext.GetInstance(GlobalApp.get()).GetPTT().CancelRecording()
    }

    fun stopRecording() {
        if (CommonConfig.isAuthorApp()) return
        ITMGContext.GetInstance(GlobalApp.get()).GetPTT().StopRecording()
    }

    /**
     * The action string comes from resources, so the sender and the receivers share one
     * definition.
     */
    private fun sendRecordMessageTextToGame(text: String) {
        val intent = Intent(GlobalApp.get().getString(R.string.ACTION_SEND_RECORDING_MESSAGE_TEXT))
        // Limiting the broadcast to this app's own package means only its receivers get the text.
        intent.setPackage(GlobalApp.get().packageName)
        intent.putExtra("text", text)
        GlobalApp.get().sendBroadcast(intent)
    }
}
