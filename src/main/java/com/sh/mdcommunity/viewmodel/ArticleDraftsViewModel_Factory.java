/*
 * Gives Dagger ArticleDraftsViewModel instances; the view model has no dependencies, so a single
 * shared factory suffices and get simply constructs a new one each time.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class ArticleDraftsViewModel_Factory implements Factory<ArticleDraftsViewModel> {
  @Override
  public ArticleDraftsViewModel get() {
    return newInstance();
  }

  public static ArticleDraftsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArticleDraftsViewModel newInstance() {
    return new ArticleDraftsViewModel();
  }

  /**
   * Loaded on first use by create, giving a lazily built singleton factory.
   */
  private static final class InstanceHolder {
    static final ArticleDraftsViewModel_Factory INSTANCE = new ArticleDraftsViewModel_Factory();
  }
}
