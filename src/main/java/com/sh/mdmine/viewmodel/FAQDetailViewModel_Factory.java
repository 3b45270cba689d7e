/*
 * Builds FAQDetailViewModel instances. create() keeps a MineRepository provider and a
 * SavedStateHandle provider. Each get() asks both for a value and passes them through
 * newInstance() into the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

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
public final class FAQDetailViewModel_Factory implements Factory<FAQDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Private, leaving create() as the sole entry point. The providers are stored, not queried.
  private FAQDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FAQDetailViewModel get() {
    // Produces a new view model on every call, with the repository first and the handle second, as
    // the constructor takes them.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FAQDetailViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FAQDetailViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  // Builds the view model from given dependencies without any provider.
  public static FAQDetailViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FAQDetailViewModel(mineRepository, savedStateHandle);
  }
}
