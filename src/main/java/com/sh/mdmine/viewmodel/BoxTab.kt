/*
 * Describes one box tab: its ids, names, type, icon, position and selection state.
 */
package com.sh.mdmine.viewmodel

data class BoxTab(
    val id: String,
    val boxName:String,
    val tabName: String,
    val boxType: Int,
    val icon: Int,
    val index: Int,
    val selected: Boolean
)
