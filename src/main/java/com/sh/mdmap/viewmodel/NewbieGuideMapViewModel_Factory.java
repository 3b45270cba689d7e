/*
 * Builds NewbieGuideMapViewModel from two repository providers. create only stores the providers.
 * Each get call pulls one CommonRepository and one MineRepository and passes both to newInstance,
 * which calls the constructor directly.
 */
package com.sh.mdmap.viewmodel;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewbieGuideMapViewModel_Factory implements Factory<NewbieGuideMapViewModel> {
	private final Provider<CommonRepository> commonRepositoryProvider;

	private final Provider<MineRepository> mineRepositoryProvider;

	private NewbieGuideMapViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
			Provider<MineRepository> mineRepositoryProvider) {
		this.commonRepositoryProvider = commonRepositoryProvider;
		this.mineRepositoryProvider = mineRepositoryProvider;
	}

	@Override
	public NewbieGuideMapViewModel get() {
		// The providers are read on every call, so whether two view models share a repository
		// depends on how those providers are scoped. Every call returns a new view model.
		return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get());
	}

	public static NewbieGuideMapViewModel_Factory create(
			Provider<CommonRepository> commonRepositoryProvider,
			Provider<MineRepository> mineRepositoryProvider) {
		return new NewbieGuideMapViewModel_Factory(commonRepositoryProvider, mineRepositoryProvider);
	}

	public static NewbieGuideMapViewModel newInstance(CommonRepository commonRepository,
			MineRepository mineRepository) {
		return new NewbieGuideMapViewModel(commonRepository, mineRepository);
	}
}
