/*
 * Hilt entry point on the singleton component that lets code outside Hilt injection obtain a
 * ChatEntry.
 */
package com.sh.mdcommunity.di

import com.sh.bridge.hilt.modules.ChatEntry
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
fun interface ModuleComposeEntryPoint {
    fun chatEntry(): ChatEntry
}
