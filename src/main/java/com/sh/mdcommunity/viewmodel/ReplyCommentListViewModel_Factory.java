/*
 * Produces ReplyCommentListViewModel objects for Dagger. create() takes a repository provider and
 * a SavedStateHandle provider and keeps both. Every get() call fetches a value from each provider
 * and forwards them to newInstance, which invokes the constructor.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReplyCommentListViewModel_Factory implements Factory<ReplyCommentListViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ReplyCommentListViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The factory holds no instance of its own, so repeated get() calls produce distinct view
   * models, each with freshly provided arguments.
   */
  @Override
  public ReplyCommentListViewModel get() {
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ReplyCommentListViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ReplyCommentListViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path taking the repository and then the saved state handle, the same order
   * the constructor expects.
   */
  public static ReplyCommentListViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new ReplyCommentListViewModel(communityRepository, savedStateHandle);
  }
}
