/*
 * Implements the view model's factory interface by forwarding each create(key) to
 * CommonChatViewModel_Factory.get(key), which fills in the remaining dependencies. Both static
 * methods wrap one new Impl in an InstanceFactory and differ only in which Provider type they
 * return.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CommonChatViewModel_CommonChatViewModelFactory_Impl implements CommonChatViewModel.CommonChatViewModelFactory {
  private final CommonChatViewModel_Factory delegateFactory;

  CommonChatViewModel_CommonChatViewModelFactory_Impl(
      CommonChatViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommonChatViewModel create(String key) {
    // The key is passed through unchanged, and a new view model is built on every call.
    return delegateFactory.get(key);
  }

  public static Provider<CommonChatViewModel.CommonChatViewModelFactory> create(
      CommonChatViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommonChatViewModel_CommonChatViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CommonChatViewModel.CommonChatViewModelFactory> createFactoryProvider(
      CommonChatViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommonChatViewModel_CommonChatViewModelFactory_Impl(delegateFactory));
  }
}
