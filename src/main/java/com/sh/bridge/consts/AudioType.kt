package com.sh.bridge.consts

/**
 * These entries have no explicit code, so reordering them changes ordinal and anything that
 * depends on it.
 */
enum class AudioType {
    /** 无 */
    NONE,

    /** 扬声器 */
    SPEAKER,

    /** 麦克风 */
    MIC,

}
