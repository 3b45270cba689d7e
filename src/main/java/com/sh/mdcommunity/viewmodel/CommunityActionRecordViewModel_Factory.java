/*
 * Creates CommunityActionRecordViewModel for Dagger from a single SavedStateHandle provider;
 * create stores that provider, and each get call fetches a handle and passes it to newInstance,
 * which calls the constructor.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommunityActionRecordViewModel_Factory implements Factory<CommunityActionRecordViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommunityActionRecordViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommunityActionRecordViewModel get() {
    // The handle is obtained anew on every get rather than captured once in create.
    return newInstance(savedStateHandleProvider.get());
  }

  public static CommunityActionRecordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommunityActionRecordViewModel_Factory(savedStateHandleProvider);
  }

  public static CommunityActionRecordViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new CommunityActionRecordViewModel(savedStateHandle);
  }
}
