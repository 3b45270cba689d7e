/*
 * Shows the app's main screen, with a bottom tab bar and the content of the selected tab. The
 * selected tab is one saveable int state that three sources can change: taps on the bottom bar, a
 * "changeIndex" value in the current back stack entry's saved state, and, once on first
 * composition, an "index" value left on the "mainPage" back stack entry. The body switches on that
 * index and wraps each tab in a SaveableStateProvider, so a tab's saved UI state survives
 * switching away and back. Page open, page close and each tab tap are reported to the view model
 * as ReportLogIntent events.
 */
package com.sh.zjmsplatform.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.ui.component.TeenageModeRestrictedContent
import com.sh.bridge.ui.theme.color292D2E
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.ui.page.HomeV2Page
import com.sh.mdmain.ui.widget.bottombar.BottomBar
import com.sh.zjmsplatform.viewmodel.MainIntent
import com.sh.zjmsplatform.viewmodel.MainViewModel
import dagger.hilt.android.EntryPointAccessors

@Composable
fun MainPage(navController: NavHostController, viewModel: MainViewModel = hiltViewModel()) {
    // Starts on tab 0 and survives configuration changes and process recreation, because it uses
    // rememberSaveable.
    var index = rememberSaveable { mutableIntStateOf(0) }
    Log.d("TAG", "index=${index.intValue}")
    // Tabs that need a login token. The list is rebuilt on every recomposition and holds only the
    // MINE tab.
    val noLoginList = mutableListOf<Int>()
    noLoginList.add(MainTabIndex.MINE.index)
    // Holds whether the Unity map test button is shown. It starts false and is set from
    // preferences in the one-time effect below.
    val openTestMap = rememberSaveable { mutableStateOf(false) }


    /** 取出 currentBackStackEntry，监听变化 **/
    val currentBackStackEntryState = navController.currentBackStackEntryFlow
        .collectAsState(initial = navController.currentBackStackEntry)
    // Reading the collected value here means a navigation change recomposes the page and restarts
    // the keyed effect below with the new entry.
    val currentBackStackEntry = currentBackStackEntryState.value
    DisposableEffect(currentBackStackEntry) {
        // A default of -1 means no "changeIndex" has been set. It is ignored so the selected tab
        // stays as it is. This re-registers each time the current back stack entry changes, and
        // the previous observer is removed.
        val changeIndexData = currentBackStackEntryState.value?.savedStateHandle?.getLiveData<Int>("changeIndex", -1)
        val changeIndexObserver = Observer<Int> {
            if (it!=-1){
                index.intValue = it
            }
        }
        // observeForever is not tied to a lifecycle, so the removeObserver in onDispose is the
        // only thing that keeps this observer from outliving the entry or the page.
        changeIndexData?.observeForever(changeIndexObserver)
        onDispose {
            changeIndexData?.removeObserver(changeIndexObserver)
        }
    }


    // Keyed on Unit, so this runs once when MainPage enters composition and its onDispose runs
    // once when MainPage leaves it.
    DisposableEffect(Unit) {
        val unityMapTestMode by SPreference(CommonSPKeys.UNITY_MAP_TEST_MODE.key, false)
        openTestMap.value = unityMapTestMode

        try {
            // getBackStackEntry throws when no "mainPage" destination is on the back stack. The
            // catch below absorbs that, and the selected tab is left unchanged.
            val backStackEntry = navController.getBackStackEntry("mainPage")
            val savedStateHandle = backStackEntry.savedStateHandle
            val currentIndex = savedStateHandle.get<Int>("index")
            val childIndex = savedStateHandle.get<Int>("childIndex")
            Log.d("TAG", "currentIndex=${currentIndex}")
            // A null or -1 "index" means no tab was requested, so nothing happens.
            if (currentIndex != null && currentIndex != -1) {
                // After a login return, the requested tab is applied only while a login-only tab
                // is selected. For example, with MINE selected and a request for HOME, the page
                // switches to HOME; with any other tab selected, it stays put. The flag is cleared
                // in both cases so it is handled once.
                if (LoginManager.loginBack) {
                    if (noLoginList.contains(index.intValue)) {
                        index.intValue = currentIndex
                    }
                    LoginManager.loginBack = false
                } else {
                    index.intValue = currentIndex
                }
                Log.d("TAG", "currentIndex.index=${index.intValue}")
                // Removing the key stops the same request from being applied again the next time
                // this entry is read.
                savedStateHandle.remove<Int>("index")
                // Writing "changeIndex" on the current entry triggers the observer registered
                // above, so the tab is set again through that path. "childIndex" is copied
                // alongside it unchanged, and it may be null.
                navController.currentBackStackEntry?.savedStateHandle?.set("changeIndex", currentIndex)
                navController.currentBackStackEntry?.savedStateHandle?.set("childIndex", childIndex)

            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
        // Each open event sent here is paired with the close event sent from onDispose.
        viewModel.dispatch(ReportLogIntent("MAIN_PAGE_OPEN"))
        onDispose {
            viewModel.dispatch(ReportLogIntent("MAIN_PAGE_CLOSE"))
        }
    }
    Scaffold(bottomBar = {
        BottomBar(
            items = viewModel.viewStates.screens,
            currentIndex = index.intValue,
            modifier = Modifier
                .defaultMinSize(minHeight = 58.dp)
                .background(color292D2E)
                .padding(vertical = 8.dp)
        ) {
            // The lambda receives the tapped tab's index. Any index outside the five known tabs is
            // logged with an empty event name.
            viewModel.dispatch(
                ReportLogIntent(
                    when (it) {
                        MainTabIndex.HOME.index -> {
                            "MAIN_PAGE_TAB_HOME_CLICK"
                        }

                        MainTabIndex.FIND_GAME.index -> {
                            "MAIN_PAGE_TAB_FIND_GAME_CLICK"
                        }

                        MainTabIndex.COMMUNITY.index -> {
                            "MAIN_PAGE_TAB_COMMUNITY_CLICK"
                        }

                        MainTabIndex.ROOM_CENTER.index -> {
                            "MAIN_PAGE_TAB_ROOM_CENTER_CLICK"
                        }

                        MainTabIndex.MINE.index -> {
                            "MAIN_PAGE_TAB_MINE_CLICK"
                        }

                        else -> ""
                    }
                )
            )
            // The token is read from preferences at tap time. If it is empty and the tab needs a
            // login, a "Base.Login" event is posted and the selected tab stays the same.
            val token by SPreference(CommonSPKeys.TOKEN.key, "")
            if (token.isEmpty() && noLoginList.contains(it)) {
                FlowBus.getInstance().postEventValue(
                    "Base.Login", true
                )
            } else {
                // This compares the old index before it is overwritten, so leaving FIND_GAME, or
                // tapping it again, sets the filter status to true. The FIND_GAME page's callback
                // below sets it back to false.
                if (index.intValue == MainTabIndex.FIND_GAME.index) {
                    viewModel.dispatch(MainIntent.SetFilterStatus(true))
                }
                index.intValue = it
            }
        }
    }) {
        // Each tab's saved state is stored here under a key built from the tab title, so switching
        // tabs does not reset it.
        val stateHolder = rememberSaveableStateHolder()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = it.calculateBottomPadding())
        ) {
            when (index.intValue) {
                MainTabIndex.HOME.index -> {
                    // The key is the tab's screen title, or "" when the title is null. The screens
                    // list is indexed by MainTabIndex, so it must have an entry for every tab
                    // index.
                    stateHolder.SaveableStateProvider(key = viewModel.viewStates.screens[MainTabIndex.HOME.index].title ?: "") {
                        HomeV2Page(navController = navController)
                    }
                }

                MainTabIndex.FIND_GAME.index -> {
                    stateHolder.SaveableStateProvider(key = viewModel.viewStates.screens[MainTabIndex.FIND_GAME.index].title ?: "") {
                        // The Hilt entry point is looked up from the application on each
                        // composition of this branch, and the map module provides the page.
                        val mapEntry =
                            EntryPointAccessors.fromApplication(
                                LocalContext.current,
                                ModuleComposeEntryPoint::class.java
                            )
                                .mapEntry()
                        mapEntry.GetGameHomePage(
                            navController = navController,
                            resetFilter = viewModel.viewStates.resetFilter
                        ) {
                            // Called by the game home page to turn the reset-filter flag off after
                            // it has used it.
                            viewModel.dispatch(MainIntent.SetFilterStatus(false))
                        }
                    }
                }

                MainTabIndex.ROOM_CENTER.index -> {
                    stateHolder.SaveableStateProvider(key = viewModel.viewStates.screens[MainTabIndex.ROOM_CENTER.index].title ?: "") {
                        val gameEntry =
                            EntryPointAccessors.fromApplication(
                                LocalContext.current,
                                ModuleComposeEntryPoint::class.java
                            )
                                .gameEntry()
                        gameEntry.CreateCompose(navController)
                    }
                }

                MainTabIndex.COMMUNITY.index -> {
                    stateHolder.SaveableStateProvider(key = viewModel.viewStates.screens[MainTabIndex.COMMUNITY.index].title ?: "") {
                        // In teenage mode the community module is not composed at all, and
                        // restricted content is shown in its place.
                        if (viewModel.viewStates.isTeenageMode) {
                            TeenageModeRestrictedContent(
                                navHostController = navController,
                                marginTop = 140.dp,
                            )
                        } else {
                            val communityEntry =
                                EntryPointAccessors.fromApplication(
                                    LocalContext.current,
                                    ModuleComposeEntryPoint::class.java
                                )
                                    .communityEntry()
                            communityEntry.CreateCompose(navController)
                        }
                    }
                }

                MainTabIndex.MINE.index -> {
                    stateHolder.SaveableStateProvider(key = viewModel.viewStates.screens[MainTabIndex.MINE.index].title ?: "") {
            // The MINE tab is reached only after the token check in the click handler, or through
            // the saved-state paths above, which skip that check.
            EntryPointAccessors.fromApplication(LocalContext.current, ModuleComposeEntryPoint::class.java).getMineEntry()
                .CreateCompose(navController)
                    }
                }
            }
            // This debug button shows only when the preference flag was true at first composition.
            // It floats at the bottom-right corner, above the tab content.
            if (openTestMap.value) {
                Box(
                    modifier = Modifier
                        .padding(end = 17.dp, bottom = 150.dp)
                        .size(50.dp)
                        .background(Color.Red, shape = CircleShape)
                        .clip(CircleShape)
                        .align(Alignment.BottomEnd)
                        .clipToBounds()
                        .shSingleClickable {
                            // Goes to the Unity test map list route on the same NavHostController.
                            navController.navigate("UnityTestMapListPage")
                        },
                    contentAlignment = Alignment.Center,

                    ) {
                    // The "\n" puts the label on two lines so it fits inside the 50dp circle at
                    // 10sp.
                    Text(
                        text = "Unity \nMapTest",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }

}
