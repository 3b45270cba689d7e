/*
 * Registers three composable destinations on the navigation graph, mapping each route string to a
 * page that receives the same NavHostController.
 */
package com.sh.mdauthorcenter.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sh.mdauthorcenter.ui.page.AuthorCenterMapDetailPage
import com.sh.mdauthorcenter.ui.page.AuthorCenterPage
import com.sh.mdauthorcenter.ui.page.PropManagementPage

fun NavGraphBuilder.authorCenter(
    navHostController: NavHostController
) {
    composable("/authorcenter/MapDetail/{id}") {
        AuthorCenterMapDetailPage(navHostController)
    }

    // Here the id is passed as a query parameter, whereas the map detail route carries it as a
    // path segment.
    composable("/map/PropManagement?id={id}") {
        PropManagementPage(navHostController)
    }


    composable("/authorcenter/AuthorCenter") {
        AuthorCenterPage(navHostController)
    }

}
