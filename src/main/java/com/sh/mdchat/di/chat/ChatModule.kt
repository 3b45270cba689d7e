package com.sh.mdchat.di.chat

import com.sh.bridge.hilt.modules.ChatEntry
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ChatModule {
    /**
     * Every ChatEntry injection resolves to the singleton ChatEntryImpl.
     */
    @Binds
    abstract fun bindChatEntry(chatEntryImpl: ChatEntryImpl): ChatEntry
}
