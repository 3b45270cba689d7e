/*
 * Implements CommonRoomViewModelFactory by forwarding create(mapId, mapName, mapVersion) unchanged
 * to a CommonRoomViewModel_Factory, and wraps one such implementation in an InstanceFactory so
 * Dagger can hand the same object out as a provider.
 */
package com.sh.bridge.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CommonRoomViewModel_CommonRoomViewModelFactory_Impl implements CommonRoomViewModel.CommonRoomViewModelFactory {
  private final CommonRoomViewModel_Factory delegateFactory;

  CommonRoomViewModel_CommonRoomViewModelFactory_Impl(CommonRoomViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommonRoomViewModel create(String mapId, String mapName, String mapVersion) {
    return delegateFactory.get(mapId, mapName, mapVersion);
  }

  /**
   * Both static methods build the same wrapper; this one returns the javax.inject Provider type,
   * the next one dagger.internal.Provider.
   */
  public static Provider<CommonRoomViewModel.CommonRoomViewModelFactory> create(
      CommonRoomViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommonRoomViewModel_CommonRoomViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CommonRoomViewModel.CommonRoomViewModelFactory> createFactoryProvider(
      CommonRoomViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommonRoomViewModel_CommonRoomViewModelFactory_Impl(delegateFactory));
  }
}
