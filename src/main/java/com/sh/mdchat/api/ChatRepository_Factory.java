/*
 * Hands out ChatRepository objects through Dagger's Factory interface; get and newInstance both
 * call the no-argument constructor, so each call yields a fresh repository.
 */
package com.sh.mdchat.api;

import dagger.internal.Factory;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  @Override
  public ChatRepository get() {
    return newInstance();
  }

  public static ChatRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatRepository newInstance() {
    return new ChatRepository();
  }

  /**
   * Holder idiom: the shared factory is created on the first create call.
   */
  private static final class InstanceHolder {
    static final ChatRepository_Factory INSTANCE = new ChatRepository_Factory();
  }
}
