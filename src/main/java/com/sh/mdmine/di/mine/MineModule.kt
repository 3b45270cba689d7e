/*
 * Binds the MineEntry interface to MineEntryImpl in the singleton component, so Hilt supplies
 * MineEntryImpl wherever MineEntry is injected.
 */
package com.sh.mdmine.di.mine

import com.sh.bridge.hilt.modules.MineEntry
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class MineModule {
    @Binds
    abstract fun bindMineEntry(mineEntryImpl: MineEntryImpl): MineEntry
}
