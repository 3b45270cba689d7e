package com.sh.mdquick.di.impl

import com.sh.mwchannel.inter.LoginInterface
import dagger.Binds
import dagger.Module

@Module
abstract class QuickLoginInterfaceImplModule {
    /**
     * Injecting LoginInterface supplies QuickLoginInterfaceImpl; Dagger requires the parameter
     * type to implement it.
     */
    @Binds
    abstract fun bindLoginInterface(loginInterfaceImpl: QuickLoginInterfaceImpl):LoginInterface
}
