package com.sh.mdmain.ui.navigation

import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.GameEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Installed in SingletonComponent (as the application component lists it), so pages reach these
 * entries through EntryPointAccessors.fromApplication.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ModuleComposeEntryPoint {

    fun gameEntry(): GameEntry
    fun mapEntry(): MapEntry
    fun communityEntry(): CommunityEntry
    fun getMineEntry(): MineEntry

}
