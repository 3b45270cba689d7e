package com.sh.mdmap.di.map

import com.sh.bridge.hilt.modules.MapEntry
import dagger.Binds
import dagger.Module

@Module
abstract class MapModule {
    /**
     * Every MapEntry request gets MapEntryImpl, so MapEntryImpl itself must be injectable.
     */
    @Binds
    abstract fun bindGameHomeEntry(gameHomeEntryImpl: MapEntryImpl): MapEntry
}
