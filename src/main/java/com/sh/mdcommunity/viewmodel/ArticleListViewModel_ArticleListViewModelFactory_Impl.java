/*
 * Adapts ArticleListViewModel_Factory to the ArticleListViewModelFactory interface, so callers
 * pass type, query, sort and categoryId at runtime while the repository still comes from
 * injection. Both static methods wrap a new adapter in an InstanceFactory that returns that same
 * adapter on every get; they differ only in which Provider type they return.
 */
package com.sh.mdcommunity.viewmodel;

import com.sh.bridge.consts.ArticleType;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ArticleListViewModel_ArticleListViewModelFactory_Impl implements ArticleListViewModel.ArticleListViewModelFactory {
  private final ArticleListViewModel_Factory delegateFactory;

  ArticleListViewModel_ArticleListViewModelFactory_Impl(ArticleListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ArticleListViewModel create(ArticleType type, String query, String sort,
      Integer categoryId) {
    // Runtime arguments are forwarded unchanged and in the same order; any of them may be null as
    // far as this adapter is concerned.
    return delegateFactory.get(type, query, sort, categoryId);
  }

  public static Provider<ArticleListViewModel.ArticleListViewModelFactory> create(
      ArticleListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ArticleListViewModel_ArticleListViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ArticleListViewModel.ArticleListViewModelFactory> createFactoryProvider(
      ArticleListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ArticleListViewModel_ArticleListViewModelFactory_Impl(delegateFactory));
  }
}
