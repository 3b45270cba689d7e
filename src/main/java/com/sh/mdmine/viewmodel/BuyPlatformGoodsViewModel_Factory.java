/*
 * Dagger factory for BuyPlatformGoodsViewModel. create() keeps providers for a MineRepository and
 * a SavedStateHandle. On each get() it draws one value from each, repository first to match the
 * constructor parameters, and builds the view model through newInstance.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BuyPlatformGoodsViewModel_Factory implements Factory<BuyPlatformGoodsViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Only create() calls this constructor, so the provider fields are fixed once and never
   * reassigned.
   */
  private BuyPlatformGoodsViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BuyPlatformGoodsViewModel get() {
    // Each call produces a brand-new view model from freshly resolved dependencies.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BuyPlatformGoodsViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BuyPlatformGoodsViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path that needs no providers.
   */
  public static BuyPlatformGoodsViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new BuyPlatformGoodsViewModel(mineRepository, savedStateHandle);
  }
}
