/*
 * Declares the intent that MyGameViewModel dispatches when it is created.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 描述 : UI事件
 */
sealed class MyGameIntent {

    data object GetTemplate : IUiIntent
}
