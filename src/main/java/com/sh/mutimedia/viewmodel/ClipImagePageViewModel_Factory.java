/*
 * Creates ClipImagePageViewModel on demand. get() takes a SavedStateHandle from the provider at
 * call time and passes it to newInstance, so each view model receives whatever handle the provider
 * supplies at that moment.
 */
package com.sh.mutimedia.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClipImagePageViewModel_Factory implements Factory<ClipImagePageViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ClipImagePageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ClipImagePageViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ClipImagePageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ClipImagePageViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Lets callers that already hold a SavedStateHandle build the view model without going through a
   * provider.
   */
  public static ClipImagePageViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ClipImagePageViewModel(savedStateHandle);
  }
}
