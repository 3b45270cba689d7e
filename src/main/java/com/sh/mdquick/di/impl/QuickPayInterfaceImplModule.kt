/*
 * Tells Hilt to supply QuickPayInterfaceImpl wherever PayInterface is injected, within the
 * application-wide singleton component.
 */
package com.sh.mdquick.di.impl

import com.sh.mwchannel.inter.PayInterface
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class QuickPayInterfaceImplModule {
    @Binds
    abstract fun bindPayInterfaceImpl(payInterfaceImpl: QuickPayInterfaceImpl):PayInterface
}
