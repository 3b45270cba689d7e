/*
 * Immutable main-screen state: teenage mode, a filter reset flag and five bottom-bar destinations,
 * whose order MainTabIndex indexes into.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.mdmain.ui.widget.bottombar.MainDestinations

data class MainUiState(
    val isTeenageMode: Boolean = false,
    val resetFilter: Boolean = false,
    val screens: List<MainDestinations> = mutableListOf(
        MainDestinations.HomePage,
        MainDestinations.GamePage,
        MainDestinations.RoomCenterPage,
        MainDestinations.CommunityPage,
        MainDestinations.MinePage,
    )
)
