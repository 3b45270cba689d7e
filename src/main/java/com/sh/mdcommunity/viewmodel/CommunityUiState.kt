/*
 * Holds the community screen's publish-dialog visibility and its three-state first-discover flag.
 */
package com.sh.mdcommunity.viewmodel

data class CommunityUiState(
    val showPublishDialog: Boolean = false,
    val isFirstShowDiscover: Boolean? = null,
)
