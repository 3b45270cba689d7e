/*
 * Hilt module in the singleton component that binds GameEntry to GameEntryImpl, so any GameEntry
 * request receives that singleton.
 */
package com.sh.mwgame.di.game

import com.sh.bridge.hilt.modules.GameEntry
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class GameModule {

    @Binds
    abstract fun bindGameEntry(gameEntryImpl: GameEntryImpl): GameEntry

}
