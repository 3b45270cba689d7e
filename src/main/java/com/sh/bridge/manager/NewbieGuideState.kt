/*
 * Steps of the newbie-guide check, published through NewbieGuideManager.guideState.
 */
package com.sh.bridge.manager

enum class NewbieGuideState{
    Unknown,
    Checking,
    Showing,
    Completed,
    Skipped,
    Failed
}
