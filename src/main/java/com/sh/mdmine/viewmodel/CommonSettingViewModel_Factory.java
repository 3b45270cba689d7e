/*
 * Builds CommonSettingViewModel, which takes no constructor arguments, so one shared factory
 * instance serves all callers. Each get() still constructs a new view model.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommonSettingViewModel_Factory implements Factory<CommonSettingViewModel> {
  @Override
  public CommonSettingViewModel get() {
    return newInstance();
  }

  public static CommonSettingViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommonSettingViewModel newInstance() {
    return new CommonSettingViewModel();
  }

  /**
   * INSTANCE is created once, on the first create() call, through class initialization.
   */
  private static final class InstanceHolder {
    static final CommonSettingViewModel_Factory INSTANCE = new CommonSettingViewModel_Factory();
  }
}
