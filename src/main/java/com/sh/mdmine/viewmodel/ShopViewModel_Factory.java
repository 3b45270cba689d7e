/*
 * Builds ShopViewModel instances from a MineRepository and a SavedStateHandle. create stores both
 * providers. Each get pulls one value from each provider and passes them to newInstance, which
 * calls the constructor, so each call gives a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShopViewModel_Factory implements Factory<ShopViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ShopViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShopViewModel get() {
    // The order must match the ShopViewModel constructor: repository, then saved state.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ShopViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShopViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly when the caller already holds both dependencies.
   */
  public static ShopViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new ShopViewModel(mineRepository, savedStateHandle);
  }
}
