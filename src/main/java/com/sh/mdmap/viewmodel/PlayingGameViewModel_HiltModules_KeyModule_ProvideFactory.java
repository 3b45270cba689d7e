/*
 * Supplies KeyModule's marker as a Dagger Factory. get boxes the true from KeyModule.provide.
 * create always returns the single instance held by InstanceHolder, which is built on first use.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class PlayingGameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
	@Override
	public Boolean get() {
		return provide();
	}

	public static PlayingGameViewModel_HiltModules_KeyModule_ProvideFactory create() {
		return InstanceHolder.INSTANCE;
	}

	public static boolean provide() {
		return PlayingGameViewModel_HiltModules.KeyModule.provide();
	}

	private static final class InstanceHolder {
		static final PlayingGameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayingGameViewModel_HiltModules_KeyModule_ProvideFactory();
	}
}
