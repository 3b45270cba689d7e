/*
 * Dagger factory for AuthorCenterMapBasicInfoViewModel, which takes no dependencies, so get() and
 * newInstance() both construct a fresh view model on every call.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.Factory;

public final class AuthorCenterMapBasicInfoViewModel_Factory implements Factory<AuthorCenterMapBasicInfoViewModel> {
  @Override
  public AuthorCenterMapBasicInfoViewModel get() {
    return newInstance();
  }

  public static AuthorCenterMapBasicInfoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthorCenterMapBasicInfoViewModel newInstance() {
    return new AuthorCenterMapBasicInfoViewModel();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE only when create() first touches this class, giving
   * one shared factory without explicit locking.
   */
  private static final class InstanceHolder {
    static final AuthorCenterMapBasicInfoViewModel_Factory INSTANCE = new AuthorCenterMapBasicInfoViewModel_Factory();
  }
}
