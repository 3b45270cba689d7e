/*
 * Exposes the community, mine and map entries from Hilt's singleton component to code that cannot
 * receive them by injection.
 */
package com.sh.mdmine.di.mine

import com.sh.bridge.hilt.modules.CommunityEntry
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.hilt.modules.MineEntry
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ModuleComposeEntryPoint {
    fun communityEntry(): CommunityEntry
    /**
     * Served by MineModule's binding, so this returns a MineEntryImpl.
     */
    fun mineEntry(): MineEntry
    fun mapEntry(): MapEntry
}
