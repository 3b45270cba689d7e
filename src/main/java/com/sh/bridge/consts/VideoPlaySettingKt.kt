/*
 * Defines the default video play setting, ALL; Java reaches it through VideoPlaySettingKt.
 */
@file:JvmName("VideoPlaySettingKt")

package com.sh.bridge.consts

val INIT_VIDEO_PLAY_SETTING: VideoPlaySetting = VideoPlaySetting.ALL
