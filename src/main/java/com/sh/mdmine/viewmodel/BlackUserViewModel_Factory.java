/*
 * Dagger factory that creates BlackUserViewModel from a MineRepository and a SavedStateHandle. The
 * two providers are captured once by create(), and every get() resolves both and delegates to
 * newInstance for the constructor call.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BlackUserViewModel_Factory implements Factory<BlackUserViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BlackUserViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BlackUserViewModel get() {
    // Resolves the providers anew on each call, and a fresh view model results every time.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BlackUserViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BlackUserViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point that builds the view model directly from arguments that are already
   * resolved.
   */
  public static BlackUserViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new BlackUserViewModel(mineRepository, savedStateHandle);
  }
}
