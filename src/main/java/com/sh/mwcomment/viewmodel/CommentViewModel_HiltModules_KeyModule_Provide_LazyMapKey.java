/*
 * Stores the KeyModule entry's key as a string equal to CommentViewModel's fully qualified name.
 */
package com.sh.mwcomment.viewmodel;

/**
 * KeyModule的provide方法所用的懒加载类键名
 * @see CommentViewModel_HiltModules.KeyModule#provide()
 *
 */
public final class CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
	static CommentViewModel keepFieldType;

	public static String lazyClassKeyName = "com.sh.mwcomment.viewmodel.CommentViewModel";
}
