/*
 * Supplies MapEntryImpl wherever MapEntry is injected from the singleton component, so
 * MapEntryImpl needs an injectable constructor.
 */
package com.sh.mdmap.di.map

import com.sh.bridge.hilt.modules.MapEntry
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class MapModule {
    @Binds
    abstract fun bindMapEntry(mapEntryImpl: MapEntryImpl): MapEntry
}
