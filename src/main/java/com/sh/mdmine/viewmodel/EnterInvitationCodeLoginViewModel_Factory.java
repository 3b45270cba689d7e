/*
 * Builds EnterInvitationCodeLoginViewModel instances. create() wraps a MineRepository provider and
 * a SavedStateHandle provider. Each get() pulls one value from each provider and hands them to
 * newInstance(), which calls the constructor.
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
public final class EnterInvitationCodeLoginViewModel_Factory implements Factory<EnterInvitationCodeLoginViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Private, so instances come only from create(). Nothing is taken from the providers at
  // construction time.
  private EnterInvitationCodeLoginViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EnterInvitationCodeLoginViewModel get() {
    // Returns a fresh view model per call. The repository must stay first and the saved-state
    // handle second to match the constructor.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static EnterInvitationCodeLoginViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EnterInvitationCodeLoginViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  // Lets callers build the view model from values they already hold, skipping the providers.
  public static EnterInvitationCodeLoginViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new EnterInvitationCodeLoginViewModel(mineRepository, savedStateHandle);
  }
}
