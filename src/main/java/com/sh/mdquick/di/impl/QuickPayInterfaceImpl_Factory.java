/*
 * Supplies QuickPayInterfaceImpl, which has no dependencies. create() always returns the single
 * factory held in InstanceHolder, while get() builds a new implementation on each call.
 */
package com.sh.mdquick.di.impl;

import dagger.internal.Factory;

public final class QuickPayInterfaceImpl_Factory implements Factory<QuickPayInterfaceImpl> {
  @Override
  public QuickPayInterfaceImpl get() {
    return newInstance();
  }

  public static QuickPayInterfaceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuickPayInterfaceImpl newInstance() {
    return new QuickPayInterfaceImpl();
  }

  private static final class InstanceHolder {
    static final QuickPayInterfaceImpl_Factory INSTANCE = new QuickPayInterfaceImpl_Factory();
  }
}
