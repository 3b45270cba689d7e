/*
 * Hilt module in the singleton component that binds CommunityEntryImpl as the implementation
 * supplied wherever CommunityEntry is injected.
 */
package com.sh.mdcommunity.di.community

import com.sh.bridge.hilt.modules.CommunityEntry
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class CommunityModule {
    @Binds
    abstract fun bindCommunityEntry(communityEntryImpl: CommunityEntryImpl): CommunityEntry
}
