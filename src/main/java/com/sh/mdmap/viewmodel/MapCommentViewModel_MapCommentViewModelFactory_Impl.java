/*
 * Implements the MapCommentViewModelFactory interface by passing the four arguments of each create
 * call straight through to a MapCommentViewModel_Factory, which adds the injected repository and
 * SavedStateHandle. The static create and createFactoryProvider each wrap one new Impl in an
 * InstanceFactory, so the provider they return hands out that same object on every get. The two
 * differ only in which Provider interface the result is typed as.
 */
package com.sh.mdmap.viewmodel;

import com.sh.commondata.api.game.bean.MapCommentBean;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

// @AssistedInject的工厂类
public final class MapCommentViewModel_MapCommentViewModelFactory_Impl implements MapCommentViewModel.MapCommentViewModelFactory {
  private final MapCommentViewModel_Factory delegateFactory;

  MapCommentViewModel_MapCommentViewModelFactory_Impl(MapCommentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MapCommentViewModel create(boolean isComment, String content, long replyCommentId,
                                    MapCommentBean bean) {
    return delegateFactory.get(isComment, content, replyCommentId, bean);
  }

  public static Provider<MapCommentViewModel.MapCommentViewModelFactory> create(
      MapCommentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MapCommentViewModel_MapCommentViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MapCommentViewModel.MapCommentViewModelFactory> createFactoryProvider(
      MapCommentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MapCommentViewModel_MapCommentViewModelFactory_Impl(delegateFactory));
  }
}
