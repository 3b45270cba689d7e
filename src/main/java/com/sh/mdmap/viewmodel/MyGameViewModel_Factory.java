/*
 * Produces MyGameViewModel objects for Dagger. Each get draws a MapRepository and a
 * SavedStateHandle from the providers stored by create and hands them to newInstance, which calls
 * the constructor. The constructor is private, so create is the only way to build the factory.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyGameViewModel_Factory implements Factory<MyGameViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MyGameViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MyGameViewModel get() {
    // The providers are consulted on every call, so how the dependencies are shared follows their
    // binding scope, not this factory.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MyGameViewModel_Factory create(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MyGameViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MyGameViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MyGameViewModel(mapRepository, savedStateHandle);
  }
}
