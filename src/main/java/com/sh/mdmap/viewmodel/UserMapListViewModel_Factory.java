/*
 * Builds UserMapListViewModel from a user id given by the caller and a MapRepository taken from a
 * provider. get takes the id, so this class does not implement Dagger's Factory. It is reached
 * through UserMapListViewModel_UserMapListViewModelFactory_Impl.
 */
package com.sh.mdmap.viewmodel;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Provider;

public final class UserMapListViewModel_Factory {
	private final Provider<MapRepository> mapRepositoryProvider;

	private UserMapListViewModel_Factory(Provider<MapRepository> mapRepositoryProvider) {
		this.mapRepositoryProvider = mapRepositoryProvider;
	}

	public UserMapListViewModel get(String userId) {
		return newInstance(userId, mapRepositoryProvider.get());
	}

	public static UserMapListViewModel_Factory create(
			Provider<MapRepository> mapRepositoryProvider) {
		return new UserMapListViewModel_Factory(mapRepositoryProvider);
	}

	public static UserMapListViewModel newInstance(String userId, MapRepository mapRepository) {
		return new UserMapListViewModel(userId, mapRepository);
	}
}
