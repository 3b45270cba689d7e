/*
 * Builds PlayingGameViewModel from a CommonRepository provider. create wraps the provider, and
 * each get call fetches a repository and hands it to newInstance, which invokes the constructor
 * directly.
 */
package com.sh.mdmap.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayingGameViewModel_Factory implements Factory<PlayingGameViewModel> {
	private final Provider<CommonRepository> commonRepositoryProvider;

	private PlayingGameViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
		this.commonRepositoryProvider = commonRepositoryProvider;
	}

	@Override
	public PlayingGameViewModel get() {
		// A new view model is returned on each call; the factory keeps no instance of its own.
		return newInstance(commonRepositoryProvider.get());
	}

	public static PlayingGameViewModel_Factory create(
			Provider<CommonRepository> commonRepositoryProvider) {
		return new PlayingGameViewModel_Factory(commonRepositoryProvider);
	}

	public static PlayingGameViewModel newInstance(CommonRepository commonRepository) {
		return new PlayingGameViewModel(commonRepository);
	}
}
