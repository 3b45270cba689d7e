/*
 * Hilt entry point in the singleton component that lets code outside constructor injection fetch
 * the MineEntry binding.
 */
package com.sh.mdmain.di

import com.sh.bridge.hilt.modules.MineEntry

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ModuleComposeEntryPoint {

    fun mineEntry(): MineEntry

}
