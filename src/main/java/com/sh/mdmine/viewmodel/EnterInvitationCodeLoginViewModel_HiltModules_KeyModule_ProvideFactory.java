/*
 * Exposes KeyModule's constant through a Factory. get() boxes provide(), and provide() returns
 * KeyModule.provide(), which is always true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class EnterInvitationCodeLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  @SuppressWarnings("deprecation")
  public Boolean get() {
    return provide();
  }

  public static EnterInvitationCodeLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EnterInvitationCodeLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily when create() first reads this nested class. A stateless factory
   * needs only this one copy.
   */
  private static final class InstanceHolder {
    static final EnterInvitationCodeLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnterInvitationCodeLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
