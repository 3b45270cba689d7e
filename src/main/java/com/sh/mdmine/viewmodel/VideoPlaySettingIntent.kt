/*
 * Declares the single intent of the video play setting screen, carrying the chosen
 * VideoPlaySetting.
 */
package com.sh.mdmine.viewmodel

import com.sh.bridge.consts.VideoPlaySetting
import com.sh.core.base.IUiIntent

sealed class VideoPlaySettingIntent {

    // 选择了某项状态
    data class ChangeSetting(val status: VideoPlaySetting) : IUiIntent
}
