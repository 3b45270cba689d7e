/*
 * Registers QuickLoginInterfaceImpl with Hilt's application-wide component, so any injection of
 * LoginInterface receives this implementation.
 */
package com.sh.mdquick.di.impl

import com.sh.mwchannel.inter.LoginInterface
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class QuickLoginInterfaceImplModule {
    @Binds
    abstract fun bindLoginInterface(loginInterfaceImpl: QuickLoginInterfaceImpl):LoginInterface
}
