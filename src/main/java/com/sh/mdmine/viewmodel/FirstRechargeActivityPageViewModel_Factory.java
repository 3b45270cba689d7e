/*
 * Builds FirstRechargeActivityPageViewModel objects for the Dagger graph. get() pulls a
 * MineRepository and a SavedStateHandle from the two providers and passes them to newInstance(),
 * which invokes the constructor. The private constructor makes create() the only way to obtain a
 * factory.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirstRechargeActivityPageViewModel_Factory implements Factory<FirstRechargeActivityPageViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FirstRechargeActivityPageViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FirstRechargeActivityPageViewModel get() {
    // Each call queries both providers again, so whether view models share a repository depends on
    // that provider's scope.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FirstRechargeActivityPageViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FirstRechargeActivityPageViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from ready objects without providers and without checks; null arguments
   * reach the constructor unchanged.
   */
  public static FirstRechargeActivityPageViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FirstRechargeActivityPageViewModel(mineRepository, savedStateHandle);
  }
}
