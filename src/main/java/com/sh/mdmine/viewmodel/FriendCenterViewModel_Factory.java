/*
 * Builds a FriendCenterViewModel on each get call, using only the saved state taken from the
 * injected provider.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendCenterViewModel_Factory implements Factory<FriendCenterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FriendCenterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FriendCenterViewModel get() {
    // The provider is asked again on every call, so each view model receives whatever saved state
    // it returns at that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static FriendCenterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FriendCenterViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Calls the constructor directly, with no providers involved.
   */
  public static FriendCenterViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new FriendCenterViewModel(savedStateHandle);
  }
}
