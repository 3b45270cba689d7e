/*
 * Supplies the injected parts of KnapsackPropListViewModel and leaves the category to the caller.
 * create keeps the repository and saved state providers. get(kce) combines the given category with
 * one fresh value from each provider.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum;

import dagger.internal.Provider;

/**
 * Does not implement Factory because get needs the category at call time. It is reached through
 * KnapsackPropListViewModelFactory_Impl.
 */
public final class KnapsackPropListViewModel_Factory {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private KnapsackPropListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public KnapsackPropListViewModel get(KnapsackCategoryEnum kce) {
    return newInstance(kce, mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static KnapsackPropListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new KnapsackPropListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * The category comes first, followed by the two injected values, matching the constructor order.
   */
  public static KnapsackPropListViewModel newInstance(KnapsackCategoryEnum kce,
      MineRepository mineRepository, SavedStateHandle savedStateHandle) {
    return new KnapsackPropListViewModel(kce, mineRepository, savedStateHandle);
  }
}
