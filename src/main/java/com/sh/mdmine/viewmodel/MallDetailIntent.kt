/*
 * Groups the single argument-free GetTemplate intent for the mall detail view model.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class MallDetailIntent
{
    data object GetTemplate : IUiIntent
}
