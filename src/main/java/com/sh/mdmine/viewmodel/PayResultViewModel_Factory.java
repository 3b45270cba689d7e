/*
 * Builds PayResultViewModel objects for Dagger injection. The two stored providers are asked for a
 * MineRepository and a SavedStateHandle on each get, and those values go straight into
 * newInstance, so every get call constructs a new view model. create is the only way to obtain the
 * factory, because the constructor is private.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PayResultViewModel_Factory implements Factory<PayResultViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PayResultViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PayResultViewModel get() {
    // Both providers are called on every get, repository first; nothing here caches the view model
    // between calls.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PayResultViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PayResultViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without going through
   * providers.
   */
  public static PayResultViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new PayResultViewModel(mineRepository, savedStateHandle);
  }
}
