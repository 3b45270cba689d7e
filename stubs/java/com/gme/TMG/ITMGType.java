// Stand-in for the Tencent GME voice SDK (com.gme.TMG; vendor download, no registry serves it): a plain
// stand-in for a voice device service, see ITMGContext. Only the members the app uses.
package com.gme.TMG;

/** The SDK's enumerations. */
public final class ITMGType {
    private ITMGType() {
    }

    /** Events passed to ITMGContext.ITMGDelegate.OnEvent. */
    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING,
        ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE
    }

    public enum ITMG_ROOM_TYPE {
        ITMG_ROOM_TYPE_FLUENCY
    }

    /** Who hears whom in range voice: sending to / receiving from everyone, the team, or those nearby. */
    public enum ITMG_RANGE_AUDIO_MODE {
        ITMG_RANGE_AUDIO_MODE_SND_BOTH_REC_BOTH,
        ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_BOTH,
        ITMG_RANGE_AUDIO_MODE_SND_BOTH_REC_TEAM,
        ITMG_RANGE_AUDIO_MODE_SND_TEAM_REC_TEAM,
        ITMG_RANGE_AUDIO_MODE_SND_PROX_REC_TEAM
    }

    public enum ITMG_MIC_PERMISSION {
        ITMG_PERMISSION_GRANTED,
        ITMG_PERMISSION_DENIED
    }
}
