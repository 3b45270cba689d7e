/*
 * Holds the KeyModule entry's key as a string that must equal CreateRoomViewModel's fully
 * qualified name.
 */
package com.sh.mwgame.viewmodel;

/**
 * KeyModule的provide方法所用的懒加载类键名
 * @see CreateRoomViewModel_HiltModules.KeyModule#provide()
 *
 */
public final class CreateRoomViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
	static CreateRoomViewModel keepFieldType;

	public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.CreateRoomViewModel";
}
