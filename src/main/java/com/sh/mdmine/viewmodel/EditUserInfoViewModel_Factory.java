/*
 * Builds EditUserInfoViewModel instances for the injector. create() stores three providers, and
 * each get() call pulls one MineRepository, one CommonRepository and one SavedStateHandle from
 * them. It then passes them to newInstance(), which calls the constructor, so no dependency is
 * fetched until get() runs.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class EditUserInfoViewModel_Factory implements Factory<EditUserInfoViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Private, so create() is the only way to obtain a factory. The providers are kept as given and
  // are not resolved here.
  private EditUserInfoViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditUserInfoViewModel get() {
    // Every call builds a new view model. The argument order must match newInstance() and the
    // constructor: MineRepository, then CommonRepository, then SavedStateHandle.
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static EditUserInfoViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditUserInfoViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  // Constructs the view model directly from ready dependencies, without going through the
  // providers.
  public static EditUserInfoViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new EditUserInfoViewModel(mineRepository, commonRepository, savedStateHandle);
  }
}
