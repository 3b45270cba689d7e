/*
 * Supplies KeyModule's marker as a Dagger Factory. get boxes the true returned by
 * KeyModule.provide. create hands out one shared instance, which the holder class builds on first
 * use.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MyGameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
	@Override
	public Boolean get() {
		return provide();
	}

	public static MyGameViewModel_HiltModules_KeyModule_ProvideFactory create() {
		return InstanceHolder.INSTANCE;
	}

	public static boolean provide() {
		return MyGameViewModel_HiltModules.KeyModule.provide();
	}

	private static final class InstanceHolder {
		static final MyGameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyGameViewModel_HiltModules_KeyModule_ProvideFactory();
	}
}
