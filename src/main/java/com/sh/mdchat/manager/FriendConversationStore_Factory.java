/*
 * Builds FriendConversationStore objects for Dagger, each needing a MineRepository; create wraps
 * the repository provider once, and every get pulls a repository from it and passes it to
 * newInstance.
 */
package com.sh.mdchat.manager;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendConversationStore_Factory implements Factory<FriendConversationStore> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private FriendConversationStore_Factory(Provider<MineRepository> mineRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public FriendConversationStore get() {
    // The provider is queried on every get, so whether stores share a repository depends on that
    // provider's scope.
    return newInstance(mineRepositoryProvider.get());
  }

  public static FriendConversationStore_Factory create(
      Provider<MineRepository> mineRepositoryProvider) {
    return new FriendConversationStore_Factory(mineRepositoryProvider);
  }

  public static FriendConversationStore newInstance(MineRepository mineRepository) {
    return new FriendConversationStore(mineRepository);
  }
}
