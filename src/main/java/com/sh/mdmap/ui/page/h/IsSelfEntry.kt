/*
 * Checks a back stack entry's id against selfEntryId; a null entry yields false.
 */
package com.sh.mdmap.ui.page.h

import androidx.navigation.NavBackStackEntry

private fun isSelfEntry(entry: NavBackStackEntry?, selfEntryId: String): Boolean =
    entry?.id == selfEntryId
