// Stand-in for the Tencent GME voice SDK (com.gme.TMG; vendor download, no registry serves it): a plain
// stand-in for a voice device service. Init and entering/leaving a room succeed, and the delegate's OnEvent
// hears ENTER_ROOM / EXIT_ROOM (extra "result" = 0) at once on the calling thread; the mic and speaker
// switches keep their state (range mode, team and positions are accepted); recording yields nothing (stopping a
// recording reports a recognition that failed, with no text). No sound is captured or played.
// Only the members the app uses, plus IsMicEnabled / IsSpeakerEnabled to read the switches back.
package com.gme.TMG;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** The voice context: one per process. Methods that return int answer 0 on success. */
public class ITMGContext {
    // Error codes of this stand-in.
    static final int ERR_NOT_INITIALIZED = 1;
    static final int ERR_NOT_RECORDING = 2;
    static final int ERR_NOTHING_RECORDED = 3;

    private static ITMGContext instance;

    private final Context context;
    private final ITMGRoom room = new ITMGRoom();
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl();
    private final ITMGPTT ptt = new ITMGPTT();
    private ITMGDelegate delegate;
    private boolean initialized;
    private boolean roomEntered;

    private ITMGContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) instance = new ITMGContext(context);
        return instance;
    }

    /** Receives the SDK's events. */
    public abstract static class ITMGDelegate {
        public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        }
    }

    public synchronized void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public synchronized int Init(String sdkAppId, String openId) {
        initialized = true;
        return 0;
    }

    /** Events are delivered as they happen, so there is nothing to pump. */
    public void Poll() {
    }

    /** Leaves the room (without an event) and forgets the switches. */
    public synchronized int Uninit() {
        initialized = false;
        roomEntered = false;
        audioCtrl.micEnabled = false;
        audioCtrl.speakerEnabled = false;
        ptt.recording = false;
        return 0;
    }

    public int EnterRoom(String roomId, ITMGType.ITMG_ROOM_TYPE roomType, byte[] authBuffer) {
        synchronized (this) {
            if (!initialized) return ERR_NOT_INITIALIZED;
            roomEntered = true;
        }
        event(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, 0);
        return 0;
    }

    public synchronized boolean IsRoomEntered() {
        return roomEntered;
    }

    public int ExitRoom() {
        synchronized (this) {
            if (!roomEntered) return 0;
            roomEntered = false;
        }
        event(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, 0);
        return 0;
    }

    /** Accepted; with no other players there is nobody to group with. */
    public int SetRangeAudioTeamID(int teamId) {
        return 0;
    }

    /** Accepted; with no other players there is nobody to hear. */
    public int SetRangeAudioMode(ITMGType.ITMG_RANGE_AUDIO_MODE mode) {
        return 0;
    }

    /** Granted when the app holds RECORD_AUDIO. */
    public ITMGType.ITMG_MIC_PERMISSION CheckMicPermission() {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                ? ITMGType.ITMG_MIC_PERMISSION.ITMG_PERMISSION_GRANTED
                : ITMGType.ITMG_MIC_PERMISSION.ITMG_PERMISSION_DENIED;
    }

    public ITMGRoom GetRoom() {
        return room;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }

    private void event(ITMGType.ITMG_MAIN_EVENT_TYPE type, int result) {
        ITMGDelegate target;
        synchronized (this) {
            target = delegate;
        }
        if (target == null) return;
        Intent data = new Intent();
        data.putExtra("result", result);
        target.OnEvent(type, data);
    }

    /** Range voice: hearing range and position are accepted; with no other players they change nothing. */
    public class ITMGRoom {
        public int UpdateAudioRecvRange(float range) {
            return 0;
        }

        public int UpdateSelfPosition(float[] position, float[] axisForward, float[] axisRight, float[] axisUp) {
            return 0;
        }
    }

    /** Mic and speaker switches. */
    public class ITMGAudioCtrl {
        private boolean micEnabled;
        private boolean speakerEnabled;

        public int EnableMic(boolean enable) {
            synchronized (ITMGContext.this) {
                micEnabled = enable;
            }
            return 0;
        }

        public int EnableSpeaker(boolean enable) {
            synchronized (ITMGContext.this) {
                speakerEnabled = enable;
            }
            return 0;
        }

        public boolean IsMicEnabled() {
            synchronized (ITMGContext.this) {
                return micEnabled;
            }
        }

        public boolean IsSpeakerEnabled() {
            synchronized (ITMGContext.this) {
                return speakerEnabled;
            }
        }
    }

    /** Push-to-talk with speech recognition: there is no microphone, so a recording yields nothing. */
    public class ITMGPTT {
        private boolean recording;

        public int ApplyPTTAuthbuffer(byte[] authBuffer) {
            return 0;
        }

        public int StartRecordingWithStreamingRecognition(String filePath) {
            synchronized (ITMGContext.this) {
                if (!initialized) return ERR_NOT_INITIALIZED;
                recording = true;
            }
            return 0;
        }

        /** Ends a recording: the recognition completes with an error result and no text. */
        public int StopRecording() {
            synchronized (ITMGContext.this) {
                if (!recording) return ERR_NOT_RECORDING;
                recording = false;
            }
            event(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE, ERR_NOTHING_RECORDED);
            return 0;
        }

        public int CancelRecording() {
            synchronized (ITMGContext.this) {
                recording = false;
            }
            return 0;
        }
    }
}
