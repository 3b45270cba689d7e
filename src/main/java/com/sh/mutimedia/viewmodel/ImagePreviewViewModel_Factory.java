/*
 * Produces ImagePreviewViewModel for the injector. Each get() call reads a SavedStateHandle from
 * the provider and hands it to newInstance, which builds a new view model around that handle.
 */
package com.sh.mutimedia.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImagePreviewViewModel_Factory implements Factory<ImagePreviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ImagePreviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ImagePreviewViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ImagePreviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ImagePreviewViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Builds the view model directly from a handle the caller already has, without using the
   * provider.
   */
  public static ImagePreviewViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ImagePreviewViewModel(savedStateHandle);
  }
}
