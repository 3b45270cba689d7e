/*
 * Supplies QuickLoginInterfaceImpl, which needs no dependencies. create() returns the one factory
 * kept in InstanceHolder, and each get() call builds a new implementation through newInstance().
 */
package com.sh.mdquick.di.impl;

import dagger.internal.Factory;

public final class QuickLoginInterfaceImpl_Factory implements Factory<QuickLoginInterfaceImpl> {
  @Override
  public QuickLoginInterfaceImpl get() {
    return newInstance();
  }

  public static QuickLoginInterfaceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuickLoginInterfaceImpl newInstance() {
    return new QuickLoginInterfaceImpl();
  }

  private static final class InstanceHolder {
    static final QuickLoginInterfaceImpl_Factory INSTANCE = new QuickLoginInterfaceImpl_Factory();
  }
}
