/*
 * Builds CommentViewModel instances for Dagger. The create method wraps three providers in a
 * factory. Each later get call pulls one value from every provider and hands them to newInstance,
 * which calls the constructor. Code that already has the three dependencies can call newInstance
 * directly and skip the providers.
 */
package com.sh.mwcomment.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.comment.CommentRepository;
import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * 此类是用来创建CommentViewModel的工厂类，从各个Provider取出依赖后构造实例
 */
public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only from create; the providers are stored exactly as passed, with
   * no null checks.
   */
  private CommentViewModel_Factory(
          Provider<CommentRepository> commentRepositoryProvider,
          Provider<CommonRepository> commonRepositoryProvider,
          Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommentViewModel get() {
    // Arguments must stay in the constructor's order: comment repository, common repository, then
    // the saved state handle. Every call asks each provider again, so whether view models share a
    // dependency depends on how that provider is scoped.
    return newInstance(commentRepositoryProvider.get(), commonRepositoryProvider.get(),
        savedStateHandleProvider.get());
  }

  public static CommentViewModel_Factory create(
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommentViewModel_Factory(commentRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static and free of providers, so it gives one place that tracks the constructor's signature.
   */
  public static CommentViewModel newInstance(CommentRepository commentRepository,
                                             CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new CommentViewModel(commentRepository, commonRepository, savedStateHandle);
  }
}
