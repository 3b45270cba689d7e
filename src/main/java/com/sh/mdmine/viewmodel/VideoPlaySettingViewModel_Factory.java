/*
 * Creates VideoPlaySettingViewModel, which needs no dependencies. For that reason, one shared
 * factory from InstanceHolder serves every caller, while each get() still returns a new view
 * model.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class VideoPlaySettingViewModel_Factory implements Factory<VideoPlaySettingViewModel> {
  @Override
  public VideoPlaySettingViewModel get() {
    return newInstance();
  }

  public static VideoPlaySettingViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoPlaySettingViewModel newInstance() {
    return new VideoPlaySettingViewModel();
  }

  /**
   * Initialized lazily on the first create() call.
   */
  private static final class InstanceHolder {
    static final VideoPlaySettingViewModel_Factory INSTANCE = new VideoPlaySettingViewModel_Factory();
  }
}
