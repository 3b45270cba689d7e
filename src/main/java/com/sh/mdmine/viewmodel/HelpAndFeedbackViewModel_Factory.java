/*
 * Builds HelpAndFeedbackViewModel for Dagger from three providers. create stores the providers.
 * get takes one common repository, one mine repository and one saved state handle from them and
 * passes all three to newInstance, which calls the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HelpAndFeedbackViewModel_Factory implements Factory<HelpAndFeedbackViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private HelpAndFeedbackViewModel_Factory(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Asks each provider again on every call, so each get builds a new view model. Providers are
   * read in the same order as the constructor's parameters.
   */
  @Override
  public HelpAndFeedbackViewModel get() {
    return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static HelpAndFeedbackViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new HelpAndFeedbackViewModel_Factory(commonRepositoryProvider, mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers build the view model without providers. The arguments go to the constructor in
   * this order: common repository, mine repository, then saved state handle.
   */
  public static HelpAndFeedbackViewModel newInstance(CommonRepository commonRepository,
      MineRepository mineRepository, SavedStateHandle savedStateHandle) {
    return new HelpAndFeedbackViewModel(commonRepository, mineRepository, savedStateHandle);
  }
}
