/*
 * Hands out ChatEntryImpl objects via Dagger's Factory; every get or newInstance call constructs a
 * new one, while create always returns the same factory instance.
 */
package com.sh.mdchat.di.chat;

import dagger.internal.Factory;

public final class ChatEntryImpl_Factory implements Factory<ChatEntryImpl> {
  @Override
  public ChatEntryImpl get() {
    return newInstance();
  }

  public static ChatEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatEntryImpl newInstance() {
    return new ChatEntryImpl();
  }

  private static final class InstanceHolder {
    static final ChatEntryImpl_Factory INSTANCE = new ChatEntryImpl_Factory();
  }
}
