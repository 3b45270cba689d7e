/*
 * Lets code outside Hilt injection fetch the ChatEntry, CommunityEntry and HomeMapItemEntry
 * bindings from the singleton component through an EntryPoints lookup.
 */
package com.sh.mdmap.di

import com.sh.bridge.hilt.modules.ChatEntry
import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.HomeMapItemEntry
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@EntryPoint
interface ModuleComposeEntryPoint {
    fun chatEntry(): ChatEntry
    fun communityEntry(): CommunityEntry
    fun homeMapItemEntry(): HomeMapItemEntry
}
