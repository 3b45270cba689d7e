/*
 * Hilt module in the singleton component that binds HomeMapItemEntry to HomeMapItemEntryImpl, so
 * injecting the bridge interface yields that implementation.
 */
package com.sh.mdmain.di.mapitem

import com.sh.bridge.hilt.modules.HomeMapItemEntry

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class HomeMapItemModule {

    @Binds
    abstract fun bindHomeMapItemEntry(
        impl: HomeMapItemEntryImpl
    ): HomeMapItemEntry
}
