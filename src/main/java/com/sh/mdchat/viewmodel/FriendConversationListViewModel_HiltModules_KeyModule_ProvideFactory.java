/*
 * Turns KeyModule.provide, a constant true, into a Dagger Factory of Boolean: get boxes the
 * result, provide forwards statically, and create returns the single instance built lazily through
 * InstanceHolder.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class FriendConversationListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FriendConversationListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FriendConversationListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FriendConversationListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FriendConversationListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
