/*
 * A Boolean flow that re-emits only its source's true values, filtering them through
 * FilterCollector.
 */
package com.sh.mwcomment.ui.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilterCollector(collector))
    }
}
