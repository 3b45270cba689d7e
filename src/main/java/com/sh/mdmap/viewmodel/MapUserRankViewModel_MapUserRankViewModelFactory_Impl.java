/*
 * Implements MapUserRankViewModelFactory by forwarding each create(userId) call to a
 * MapUserRankViewModel_Factory, which supplies the injected repository and SavedStateHandle. The
 * static create and createFactoryProvider each wrap one new Impl in an InstanceFactory, so every
 * get on the result returns that same Impl. They differ only in the Provider interface they
 * return.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

// @AssistedInject的工厂类
public final class MapUserRankViewModel_MapUserRankViewModelFactory_Impl implements MapUserRankViewModel.MapUserRankViewModelFactory {
  private final MapUserRankViewModel_Factory delegateFactory;

  MapUserRankViewModel_MapUserRankViewModelFactory_Impl(
      MapUserRankViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MapUserRankViewModel create(String userId) {
    return delegateFactory.get(userId);
  }

  public static Provider<MapUserRankViewModel.MapUserRankViewModelFactory> create(
      MapUserRankViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MapUserRankViewModel_MapUserRankViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MapUserRankViewModel.MapUserRankViewModelFactory> createFactoryProvider(
      MapUserRankViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MapUserRankViewModel_MapUserRankViewModelFactory_Impl(delegateFactory));
  }
}
