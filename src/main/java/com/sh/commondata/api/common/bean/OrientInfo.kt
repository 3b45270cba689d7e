package com.sh.commondata.api.common.bean

/**
 * 屏幕方向 true 横屏 false 竖屏
 */
data class OrientInfo(val landscape:Boolean = true)
