/*
 * Builds RealNameCompleteViewModel objects for Dagger injection from a single SavedStateHandle
 * provider, with no repository involved. Each get asks the provider for a handle and passes it to
 * newInstance, so each call constructs a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RealNameCompleteViewModel_Factory implements Factory<RealNameCompleteViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RealNameCompleteViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RealNameCompleteViewModel get() {
    // The provider is called again on every get, so each view model receives whatever handle the
    // provider returns at that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static RealNameCompleteViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RealNameCompleteViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Static path for building the view model when a handle is already available.
   */
  public static RealNameCompleteViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new RealNameCompleteViewModel(savedStateHandle);
  }
}
