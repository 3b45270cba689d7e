/*
 * Implements UserMapListViewModelFactory by forwarding create(userId) to a
 * UserMapListViewModel_Factory, so each call builds a new view model for that user.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UserMapListViewModel_UserMapListViewModelFactory_Impl implements UserMapListViewModel.UserMapListViewModelFactory {
	private final UserMapListViewModel_Factory delegateFactory;

	UserMapListViewModel_UserMapListViewModelFactory_Impl(
			UserMapListViewModel_Factory delegateFactory) {
		this.delegateFactory = delegateFactory;
	}

	@Override
	public UserMapListViewModel create(String userId) {
		return delegateFactory.get(userId);
	}

	public static Provider<UserMapListViewModel.UserMapListViewModelFactory> create(
			UserMapListViewModel_Factory delegateFactory) {
		// Wraps one new Impl in an InstanceFactory, so every get returns that same Impl.
		// createFactoryProvider differs only in returning Dagger's internal Provider type rather
		// than javax.inject's.
		return InstanceFactory.create(new UserMapListViewModel_UserMapListViewModelFactory_Impl(delegateFactory));
	}

	public static dagger.internal.Provider<UserMapListViewModel.UserMapListViewModelFactory> createFactoryProvider(
			UserMapListViewModel_Factory delegateFactory) {
		return InstanceFactory.create(new UserMapListViewModel_UserMapListViewModelFactory_Impl(delegateFactory));
	}
}
