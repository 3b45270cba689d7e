/*
 * Creates BuyMapGoodsViewModel for Dagger from two injected dependencies. The providers stored by
 * create() are each queried on every get(), and the repository and saved-state handle are then
 * passed to newInstance, which constructs the view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BuyMapGoodsViewModel_Factory implements Factory<BuyMapGoodsViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BuyMapGoodsViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BuyMapGoodsViewModel get() {
    // Provider values are fetched at call time, so two calls yield two distinct view models.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BuyMapGoodsViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BuyMapGoodsViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model without providers, from arguments the caller already holds.
   */
  public static BuyMapGoodsViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new BuyMapGoodsViewModel(mineRepository, savedStateHandle);
  }
}
