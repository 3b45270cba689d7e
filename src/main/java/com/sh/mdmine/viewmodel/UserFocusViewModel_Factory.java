/*
 * Supplies UserFocusViewModel to the injection graph. Each get() asks the MineRepository and
 * SavedStateHandle providers for a value and passes both to newInstance, which calls the view
 * model constructor directly. Instances of the factory come only from create(), because the
 * constructor is private.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserFocusViewModel_Factory implements Factory<UserFocusViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private UserFocusViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UserFocusViewModel get() {
    // Every call yields a new view model, and the providers are consulted again each time rather
    // than reused.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UserFocusViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UserFocusViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers that already have both dependencies construct the view model without a factory.
   */
  public static UserFocusViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new UserFocusViewModel(mineRepository, savedStateHandle);
  }
}
