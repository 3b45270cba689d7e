/*
 * Creates MessageTabViewModel, which needs no dependencies. create therefore returns one shared
 * factory, while each get still builds a new view model through newInstance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MessageTabViewModel_Factory implements Factory<MessageTabViewModel> {
  @Override
  public MessageTabViewModel get() {
    return newInstance();
  }

  public static MessageTabViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageTabViewModel newInstance() {
    return new MessageTabViewModel();
  }

  private static final class InstanceHolder {
    static final MessageTabViewModel_Factory INSTANCE = new MessageTabViewModel_Factory();
  }
}
