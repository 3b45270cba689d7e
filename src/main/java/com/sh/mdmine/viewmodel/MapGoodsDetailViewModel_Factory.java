/*
 * Builds MapGoodsDetailViewModel objects for Dagger. create keeps a MineRepository provider and a
 * SavedStateHandle provider. Each get resolves both and passes them to newInstance, which calls
 * the constructor, so no instance is reused between get calls.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapGoodsDetailViewModel_Factory implements Factory<MapGoodsDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only through create.
   */
  private MapGoodsDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapGoodsDetailViewModel get() {
    // Left-to-right evaluation fetches the repository before the handle; a failure in the first
    // provider leaves the second uncalled.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapGoodsDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapGoodsDetailViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MapGoodsDetailViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MapGoodsDetailViewModel(mineRepository, savedStateHandle);
  }
}
