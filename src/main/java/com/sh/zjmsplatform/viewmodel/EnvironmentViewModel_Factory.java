/*
 * Builds EnvironmentViewModel, which needs no dependencies. create returns one lazily created
 * factory from the holder class, while get() and newInstance make a new view model on each call.
 */
package com.sh.zjmsplatform.viewmodel;

import dagger.internal.Factory;

public final class EnvironmentViewModel_Factory implements Factory<EnvironmentViewModel> {
  @Override
  public EnvironmentViewModel get() {
    return newInstance();
  }

  public static EnvironmentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnvironmentViewModel newInstance() {
    return new EnvironmentViewModel();
  }

  private static final class InstanceHolder {
    static final EnvironmentViewModel_Factory INSTANCE = new EnvironmentViewModel_Factory();
  }
}
