/*
 * Builds CommonRoomViewModel from three caller-supplied strings instead of injected providers;
 * get() passes them, in order, through newInstance to the constructor.
 */
package com.sh.bridge.viewmodel;

public final class CommonRoomViewModel_Factory {
  public CommonRoomViewModel_Factory() {
  }

  public CommonRoomViewModel get(String mapId, String mapName, String mapVersion) {
    return newInstance(mapId, mapName, mapVersion);
  }

  public static CommonRoomViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommonRoomViewModel newInstance(String mapId, String mapName, String mapVersion) {
    return new CommonRoomViewModel(mapId, mapName, mapVersion);
  }

  /**
   * Gives one shared factory, created on the first create() call.
   */
  private static final class InstanceHolder {
    static final CommonRoomViewModel_Factory INSTANCE = new CommonRoomViewModel_Factory();
  }
}
