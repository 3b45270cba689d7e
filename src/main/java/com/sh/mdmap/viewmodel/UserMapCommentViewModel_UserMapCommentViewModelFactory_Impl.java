/*
 * Implements UserMapCommentViewModelFactory by forwarding create(fileId) to a
 * UserMapCommentViewModel_Factory. A caller that holds only the interface can then build a view
 * model for a given file. Each call yields a new view model.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UserMapCommentViewModel_UserMapCommentViewModelFactory_Impl implements UserMapCommentViewModel.UserMapCommentViewModelFactory {
	private final UserMapCommentViewModel_Factory delegateFactory;

	UserMapCommentViewModel_UserMapCommentViewModelFactory_Impl(
			UserMapCommentViewModel_Factory delegateFactory) {
		this.delegateFactory = delegateFactory;
	}

	@Override
	public UserMapCommentViewModel create(String fileId) {
		return delegateFactory.get(fileId);
	}

	public static Provider<UserMapCommentViewModel.UserMapCommentViewModelFactory> create(
			UserMapCommentViewModel_Factory delegateFactory) {
		// Wraps one new Impl in an InstanceFactory, which hands back that same Impl on every get.
		// createFactoryProvider below does the same, but returns Dagger's internal Provider type
		// instead of javax.inject's.
		return InstanceFactory.create(new UserMapCommentViewModel_UserMapCommentViewModelFactory_Impl(delegateFactory));
	}

	public static dagger.internal.Provider<UserMapCommentViewModel.UserMapCommentViewModelFactory> createFactoryProvider(
			UserMapCommentViewModel_Factory delegateFactory) {
		return InstanceFactory.create(new UserMapCommentViewModel_UserMapCommentViewModelFactory_Impl(delegateFactory));
	}
}
