/*
 * Supplies KeyModule's marker as a Dagger Factory. get boxes the true from KeyModule.provide.
 * create always returns the single instance held by InstanceHolder, which is built the first time
 * it is used.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class NewbieGuideMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
	@Override
	public Boolean get() {
		return provide();
	}

	public static NewbieGuideMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
		return InstanceHolder.INSTANCE;
	}

	public static boolean provide() {
		return NewbieGuideMapViewModel_HiltModules.KeyModule.provide();
	}

	private static final class InstanceHolder {
		static final NewbieGuideMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewbieGuideMapViewModel_HiltModules_KeyModule_ProvideFactory();
	}
}
