/*
 * Keeps the KeyModule entry's key as a string matching InviteFriendViewModel's fully qualified
 * name.
 */
package com.sh.mwgame.viewmodel;

/**
 * KeyModule的provide方法所用的懒加载类键名
 * @see InviteFriendViewModel_HiltModules.KeyModule#provide()
 *
 */
public final class InviteFriendViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
	static InviteFriendViewModel keepFieldType;

	public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.InviteFriendViewModel";
}
