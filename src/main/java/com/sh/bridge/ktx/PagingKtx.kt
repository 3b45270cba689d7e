/*
 * Builds cached paging flows for ViewModels, all of them through pager, which wraps a load lambda
 * in a PagingSource and caches the resulting flow in viewModelScope. simplePager uses page numbers
 * starting at 1, while simplePagerNextFlag chains pages by the nextFlag returned with each
 * response. The PageResult overloads pass records as page data, using an empty list when data is
 * null.
 */
package com.sh.bridge.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn

import com.sh.bridge.consts.AppPagingConfig
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.ApiSuccessResponse

/**
 * 仅仅适用于PageResult格式的在线分页数据（拉取数据页码从1开始）
 */
fun <T : Any>ViewModel.simplePager(
    config: AppPagingConfig = AppPagingConfig(),
    callAction: suspend ( page : Int) -> ApiResponse<PageResult<T>>
) = simplePager(
    config = config,
    callAction = callAction,
    covert = {_, dataResultBean ->
        dataResultBean.data?.records ?: listOf()
    },
    hasNext = {dataResultBean ->
        dataResultBean.data?.hasNext ?: false
    }
)

/**
 * Paging ends when a response's nextFlag is null, because Paging then stops appending.
 */
fun <T : Any>ViewModel.simplePagerNextFlag(
    config : AppPagingConfig = AppPagingConfig(),
    callAction : suspend (page : String?) -> ApiResponse<PageResult<T>>
) = simplePagerNextFlag(
    config = config,
    callAction = callAction,
    covert = {_, dataResultBean ->
        dataResultBean.data?.records ?: listOf()
    }
)

/**
 * The first load passes the initial key to callAction, and later loads pass the previous page's
 * nextFlag.
 */
fun <T,R : Any>ViewModel.simplePagerNextFlag(
    config : AppPagingConfig = AppPagingConfig(),
    callAction : suspend (page : String?) -> ApiResponse<PageResult<T>>,
    covert : (page : String?, data : ApiResponse<PageResult<T>>) -> List<R>
) = pager(config , "") {loadParams ->
    val page = loadParams.key
    // Response types are matched in order, and any type not listed becomes an Error.
    when (val dataResultBean = callAction(page)) {
        is ApiSuccessResponse<*> -> {
            // prevKey is null, so pages only load forward.
            PagingSource.LoadResult.Page(
                data = covert(page , dataResultBean),
                nextKey = dataResultBean.data?.nextFlag,
                prevKey = null
            )
        }
        is ApiFailedResponse<*> -> {
            // A failed response carries no exception, so a generic Throwable is created for it.
            PagingSource.LoadResult.Error(Throwable("请求错误"))
        }
        is ApiErrorResponse<*> -> {
            // The response's own error is passed on, so the UI's LoadState shows the real cause.
            PagingSource.LoadResult.Error(dataResultBean.error!!)
        }
        else -> PagingSource.LoadResult.Error(Throwable("请求错误"))
    }
}

/**
 * 页码从1开始
 */
fun <T,R : Any>ViewModel.simplePager(
    config: AppPagingConfig = AppPagingConfig(),
    callAction: suspend ( page : Int) -> ApiResponse<T>,
    covert: (page: Int, data: ApiResponse<T>) -> List<R>,
    hasNext: (dataResultBean: ApiResponse<T>) -> Boolean
) = pager(config , 1){loadParams ->
    val page = loadParams.key ?: 1
    // On the first load, key is 1 from initialKey, so page starts at 1.
    when (val dataResultBean = callAction(page)) {
        is ApiSuccessResponse<*> -> {
            // hasNext runs before the result is built: if it returns false, nextKey is null and no
            // further pages load. For example, page 3 with hasNext true gives nextKey 4.
            val has = hasNext(dataResultBean)
            PagingSource.LoadResult.Page(
                data = covert(page , dataResultBean),
                prevKey = if (page - 1 > 1) page - 1 else null,
                nextKey = if (has) page + 1 else null
            )
        }
        is ApiFailedResponse<*> -> {
            // The same generic error is used as in the nextFlag variant.
            PagingSource.LoadResult.Error(Throwable("请求错误"))
        }
        is ApiErrorResponse<*> -> {
            PagingSource.LoadResult.Error(dataResultBean.error!!)
        }
        else -> PagingSource.LoadResult.Error(Throwable("请求错误"))
    }
}

/**
 * 分页数据
 */
fun <K : Any, V:Any>ViewModel.pager(
    config: AppPagingConfig = AppPagingConfig(),
    initialKey: K? = null,
    loadData: suspend (loadParams: PagingSource.LoadParams<K>) -> PagingSource.LoadResult<K, V>
) = Pager(
    config = PagingConfig(
        pageSize = config.pageSize,
        initialLoadSize = config.initialLoadSize,
        prefetchDistance = config.prefetchDistance,
        maxSize = config.maxSize,
        enablePlaceholders = config.enablePlaceholders
    ),
    initialKey = initialKey
) {
    // Paging needs a new PagingSource for each invalidation, so this factory makes a fresh object
    // every time.
    object : PagingSource<K, V>() {
        override suspend fun load(params: LoadParams<K>) = loadData(params)

        /**
         * A refresh always starts again from initialKey instead of the current scroll position, so
         * every loaded page is dropped and loading restarts from the first page.
         */
        override fun getRefreshKey(state: PagingState<K, V>): K? {
            return initialKey
        }
    }
}.flow.cachedIn(viewModelScope)
