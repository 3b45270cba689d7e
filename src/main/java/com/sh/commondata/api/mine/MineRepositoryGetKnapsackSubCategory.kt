/*
 * Fetches knapsack subcategories for a category and issuerId, passing both arguments on in order
 * and returning the response unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.KnapsackSubCategoryBean
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 我的背包子分类
 */
suspend fun MineRepository.getKnapsackSubCategory(category: String, issuerId: String): ApiResponse<List<KnapsackSubCategoryBean>> {
    return MineNetApi.ready.getKnapsackSubCategory(category, issuerId)
}
