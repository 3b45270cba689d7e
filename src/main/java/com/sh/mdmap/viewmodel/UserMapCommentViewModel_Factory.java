/*
 * Builds UserMapCommentViewModel from a file id supplied by the caller, plus a MapRepository and a
 * SavedStateHandle taken from providers. get needs that fileId argument, so this class cannot
 * implement Dagger's no-argument Factory.
 * UserMapCommentViewModel_UserMapCommentViewModelFactory_Impl reaches it instead, forwarding its
 * create call here.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Provider;

public final class UserMapCommentViewModel_Factory {
	private final Provider<MapRepository> mapRepositoryProvider;

	private final Provider<SavedStateHandle> savedStateHandleProvider;

	private UserMapCommentViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
			Provider<SavedStateHandle> savedStateHandleProvider) {
		this.mapRepositoryProvider = mapRepositoryProvider;
		this.savedStateHandleProvider = savedStateHandleProvider;
	}

	public UserMapCommentViewModel get(String fileId) {
		// fileId is passed through unchanged as the first constructor argument; nothing here
		// checks it for null or empty. Both providers are read on every call.
		return newInstance(fileId, mapRepositoryProvider.get(), savedStateHandleProvider.get());
	}

	public static UserMapCommentViewModel_Factory create(
			Provider<MapRepository> mapRepositoryProvider,
			Provider<SavedStateHandle> savedStateHandleProvider) {
		return new UserMapCommentViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
	}

	public static UserMapCommentViewModel newInstance(String fileId, MapRepository mapRepository,
			SavedStateHandle savedStateHandle) {
		return new UserMapCommentViewModel(fileId, mapRepository, savedStateHandle);
	}
}
