/*
 * Hilt entry point in the singleton component, so code outside constructor injection can fetch
 * each feature's entry interface from the app-wide graph with Hilt's EntryPoints helper. Each
 * accessor returns whatever binding that graph provides for its interface.
 */
package com.sh.bridge.hilt

import com.sh.bridge.hilt.modules.ChatEntry
import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.GameEntry
import com.sh.bridge.hilt.modules.HomeMapItemEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt入口点
 *
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ModuleEntryPoint {

    fun mineEntry(): MineEntry

    fun chatEntry(): ChatEntry

    fun communityEntry(): CommunityEntry

    fun homeMapItemEntry(): HomeMapItemEntry

    fun gameEntry(): GameEntry

    fun mapEntry(): MapEntry
}
