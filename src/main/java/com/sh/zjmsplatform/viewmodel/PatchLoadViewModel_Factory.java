/*
 * Builds PatchLoadViewModel, which needs no dependencies. create returns one lazily created
 * factory from the holder class, while get() and newInstance make a new view model on each call.
 */
package com.sh.zjmsplatform.viewmodel;

import dagger.internal.Factory;

public final class PatchLoadViewModel_Factory implements Factory<PatchLoadViewModel> {
  @Override
  public PatchLoadViewModel get() {
    return newInstance();
  }

  public static PatchLoadViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PatchLoadViewModel newInstance() {
    return new PatchLoadViewModel();
  }

  private static final class InstanceHolder {
    static final PatchLoadViewModel_Factory INSTANCE = new PatchLoadViewModel_Factory();
  }
}
