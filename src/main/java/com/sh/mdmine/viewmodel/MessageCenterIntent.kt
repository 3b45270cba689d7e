/*
 * Holds the message center's only intent, which asks for the notification count to be refreshed.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class MessageCenterIntent {

    data object RefreshNotifyCount : IUiIntent

}
