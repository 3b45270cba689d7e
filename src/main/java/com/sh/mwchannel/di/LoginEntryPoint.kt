/*
 * Hilt entry point on the SingletonComponent that lets classes Hilt cannot inject fetch the
 * LoginInterface implementation.
 */
package com.sh.mwchannel.di

import com.sh.mwchannel.inter.LoginInterface
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LoginEntryPoint {
    fun loginEntryPoint(): LoginInterface
}
