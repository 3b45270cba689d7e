/*
 * Builds DownloadViewModel from a DownloadMapInfo the caller passes in; get() forwards it through
 * newInstance to the constructor, and create() returns one shared factory.
 */
package com.sh.bridge.viewmodel;

import com.sh.bridge.manager.DownloadMapInfo;

public final class DownloadViewModel_Factory {
  public DownloadViewModel_Factory() {
  }

  public DownloadViewModel get(DownloadMapInfo map) {
    return newInstance(map);
  }

  public static DownloadViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadViewModel newInstance(DownloadMapInfo map) {
    return new DownloadViewModel(map);
  }

  private static final class InstanceHolder {
    static final DownloadViewModel_Factory INSTANCE = new DownloadViewModel_Factory();
  }
}
