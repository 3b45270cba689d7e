/*
 * Delegates to KeyModule.provide() for DownloadListViewModel behind the Factory of Boolean
 * interface. There is one shared instance, handed out by create(), and get() returns the boxed
 * constant.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class DownloadListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DownloadListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DownloadListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: INSTANCE is built when create() first reads it, once per
   * class loader.
   */
  private static final class InstanceHolder {
    static final DownloadListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DownloadListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
