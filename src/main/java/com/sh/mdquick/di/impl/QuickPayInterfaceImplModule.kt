package com.sh.mdquick.di.impl

import com.sh.mwchannel.inter.PayInterface
import dagger.Binds
import dagger.Module

@Module
abstract class QuickPayInterfaceImplModule {
    @Binds
    abstract fun bindPayInterfaceImpl(payInterfaceImpl: QuickPayInterfaceImpl):PayInterface
}
