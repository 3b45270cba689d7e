package com.sh.bridge.manager

/**
 * True only once the guide has completed, failed or been skipped.
 */
val NewbieGuideState.canShowBanner: Boolean
    get() = this == NewbieGuideState.Completed || this == NewbieGuideState.Failed || this == NewbieGuideState.Skipped
