package com.sh.mdmain.ui.navigation

import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.GameEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Installed in ViewModelComponent, so these entries resolve from a ViewModel's component rather
 * than the application's.
 */
@EntryPoint
@InstallIn(ViewModelComponent::class)
interface ModuleComposeEntryPoint {

    fun gameEntry(): GameEntry
    fun mapEntry(): MapEntry
    fun communityEntry(): CommunityEntry
    fun getMineEntry(): MineEntry

}
