/*
 * Adapts the assisted-injection factory interface onto RoomListViewModel_Factory. create(String,
 * String) passes both strings unchanged to the delegate's get(param1, param2). The two static
 * methods each wrap one new adapter in an InstanceFactory, so the graph returns that same adapter
 * on every request.
 */
package com.sh.mwgame.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RoomListViewModel_RoomListViewModelFactory_Impl implements RoomListViewModel.RoomListViewModelFactory {
  private final RoomListViewModel_Factory delegateFactory;

  RoomListViewModel_RoomListViewModelFactory_Impl(RoomListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RoomListViewModel create(String param1, String param2) {
    return delegateFactory.get(param1, param2);
  }

  public static Provider<RoomListViewModel.RoomListViewModelFactory> create(
      RoomListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RoomListViewModel_RoomListViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create above, but the result is typed as Dagger's internal Provider.
   */
  public static dagger.internal.Provider<RoomListViewModel.RoomListViewModelFactory> createFactoryProvider(
      RoomListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RoomListViewModel_RoomListViewModelFactory_Impl(delegateFactory));
  }
}
