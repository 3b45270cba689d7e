/*
 * Supplies UserSpaceViewModel to the injection graph. Each get() takes a MineRepository and a
 * SavedStateHandle from the stored providers and passes them to newInstance. Because the
 * constructor is private, create() is the only way to build a factory.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSpaceViewModel_Factory implements Factory<UserSpaceViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private UserSpaceViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UserSpaceViewModel get() {
    // The providers are asked again on every call, so each get() returns a new view model.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UserSpaceViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UserSpaceViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static builder for callers that already hold both dependencies, bypassing the providers.
   */
  public static UserSpaceViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new UserSpaceViewModel(mineRepository, savedStateHandle);
  }
}
