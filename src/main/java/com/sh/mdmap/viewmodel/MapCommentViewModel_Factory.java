/*
 * Builds MapCommentViewModel objects by joining four values the caller passes at call time with a
 * MapRepository and a SavedStateHandle taken from Dagger providers. A caller gets the factory
 * through create, since the constructor is private, then calls get once for each ViewModel it
 * needs. newInstance holds the bare constructor call, so it can also be used with dependencies
 * already in hand.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.game.bean.MapCommentBean;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Provider;

public final class MapCommentViewModel_Factory {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapCommentViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Caller values come first and injected ones last, matching the constructor; e.g. get(true,
   * "hi", 0L, bean) runs new MapCommentViewModel(true, "hi", 0L, bean, repo, handle).
   */
  public MapCommentViewModel get(boolean isComment, String content, long replyCommentId, MapCommentBean bean) {
    return newInstance(isComment, content, replyCommentId, bean, mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapCommentViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapCommentViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapCommentViewModel newInstance(boolean isComment, String content,
      long replyCommentId, MapCommentBean bean, MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapCommentViewModel(isComment, content, replyCommentId, bean, mapRepository, savedStateHandle);
  }
}
