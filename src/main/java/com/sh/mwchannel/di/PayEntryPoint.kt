/*
 * Hilt entry point on the SingletonComponent that lets non-injected classes fetch the PayInterface
 * implementation.
 */
package com.sh.mwchannel.di

import com.sh.mwchannel.inter.PayInterface
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PayEntryPoint {
    fun payInterface(): PayInterface
}
