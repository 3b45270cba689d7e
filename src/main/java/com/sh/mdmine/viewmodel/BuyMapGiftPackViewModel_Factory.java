/*
 * Produces BuyMapGiftPackViewModel objects for Dagger. create() wraps a MineRepository provider
 * and a SavedStateHandle provider. Each get() asks each provider for a value, repository before
 * handle, and forwards both to newInstance, which invokes the view model constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BuyMapGiftPackViewModel_Factory implements Factory<BuyMapGiftPackViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BuyMapGiftPackViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BuyMapGiftPackViewModel get() {
    // Not cached: each invocation asks both providers again and constructs a separate view model.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BuyMapGiftPackViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BuyMapGiftPackViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets code that already has a repository and a handle skip the providers.
   */
  public static BuyMapGiftPackViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new BuyMapGiftPackViewModel(mineRepository, savedStateHandle);
  }
}
