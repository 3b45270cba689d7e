/*
 * Exposes ActivityCenterViewModel's KeyModule map entry to Dagger as a Factory<Boolean>. create()
 * hands out one shared instance, which is built when InstanceHolder is first loaded, and get()
 * boxes the true returned by KeyModule.provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class ActivityCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityCenterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ActivityCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
