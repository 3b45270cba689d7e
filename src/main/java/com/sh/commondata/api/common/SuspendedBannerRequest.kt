package com.sh.commondata.api.common

/**
 * 悬浮banner
 */
internal suspend fun suspendedBannerRequest() = CommonNetApi.ready.getSuspendedBanner()
