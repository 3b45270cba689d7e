/*
 * Builds MapMallDetailViewModel objects for Dagger from a MineRepository provider and a
 * SavedStateHandle provider stored by create. Each get fetches from both providers and calls
 * newInstance, which constructs a new view model every time. newInstance can also be called
 * directly with ready objects.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapMallDetailViewModel_Factory implements Factory<MapMallDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private constructor; create is the only way in.
   */
  private MapMallDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapMallDetailViewModel get() {
    // The repository provider is asked first and the handle provider second, because Java
    // evaluates arguments left to right.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapMallDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapMallDetailViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MapMallDetailViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MapMallDetailViewModel(mineRepository, savedStateHandle);
  }
}
