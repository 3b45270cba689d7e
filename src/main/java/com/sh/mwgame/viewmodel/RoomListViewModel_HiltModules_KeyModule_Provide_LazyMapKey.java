/*
 * Stores the KeyModule entry's key as a string equal to RoomListViewModel's fully qualified name.
 */
package com.sh.mwgame.viewmodel;

/**
 * KeyModule的provide方法所用的懒加载类键名
 * @see RoomListViewModel_HiltModules.KeyModule#provide()
 *
 */
public final class RoomListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
	static RoomListViewModel keepFieldType;

	public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.RoomListViewModel";
}
