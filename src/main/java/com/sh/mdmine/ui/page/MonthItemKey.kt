/*
 * Turns an index-and-month key function into an index-only one.
 */
package com.sh.mdmine.ui.page

private class MonthItemKey(
    private val key: (Int, String) -> Any,
    private val months: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, months[index])
}
