/*
 * Builds ImageSelectorViewModel instances. get() pulls a SavedStateHandle from the provider each
 * time it is called and passes it to newInstance, so every call yields a separate view model.
 */
package com.sh.mutimedia.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageSelectorViewModel_Factory implements Factory<ImageSelectorViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ImageSelectorViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ImageSelectorViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ImageSelectorViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ImageSelectorViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Constructs the view model from a handle passed in directly, for code that already holds one
   * instead of a provider.
   */
  public static ImageSelectorViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ImageSelectorViewModel(savedStateHandle);
  }
}
