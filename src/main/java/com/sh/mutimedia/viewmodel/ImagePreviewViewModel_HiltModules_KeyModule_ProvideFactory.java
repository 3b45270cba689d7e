/*
 * Makes KeyModule's constant true available as a Factory. get() boxes the value from provide(),
 * which calls the module method. create() returns a single shared instance, built in
 * InstanceHolder on first use.
 */
package com.sh.mutimedia.viewmodel;

import dagger.internal.Factory;

public final class ImagePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImagePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImagePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ImagePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImagePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
