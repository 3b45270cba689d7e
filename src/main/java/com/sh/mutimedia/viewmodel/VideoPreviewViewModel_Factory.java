/*
 * Creates VideoPreviewViewModel for the injector. get() asks the provider for a SavedStateHandle
 * on each call and hands it to newInstance, which builds a new view model around it.
 */
package com.sh.mutimedia.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoPreviewViewModel_Factory implements Factory<VideoPreviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private VideoPreviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideoPreviewViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static VideoPreviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoPreviewViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Takes the SavedStateHandle directly, so a caller holding one can build the view model without
   * a provider.
   */
  public static VideoPreviewViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new VideoPreviewViewModel(savedStateHandle);
  }
}
