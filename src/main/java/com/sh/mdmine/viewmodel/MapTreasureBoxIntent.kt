package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Members implement IUiIntent rather than extending this class, so it only groups their names and
 * a when over it is not exhaustive.
 */
sealed class MapTreasureBoxIntent {

    data class ChangeBox(val index: Int) : IUiIntent

    data object CloseExtractResult : IUiIntent

    data class ExchangeTicket(val num: Int) : IUiIntent

    data object SwitchExchangeTicketDialogState : IUiIntent

    data class StartOpenBox(val count: Int) : IUiIntent

    data object EndOpenBox : IUiIntent

    data object SwitchRxCoinNotEnoughDialogState : IUiIntent

    data class SwitchCommonTicketUseFirstCheck(val checked: Boolean) : IUiIntent

    data class UploadCommonTicketPreference(val checked: Boolean) : IUiIntent

    // Opens with tickets (the ten-draw button passes no count).
    data class OpenWithBonus(val count: Int = 10) : IUiIntent

    // A single draw paid for at the box's price.
    data object ExtractOnce : IUiIntent

    // A tap during the opening animation shows the result at once.
    data object SkipOpenBoxAnimation : IUiIntent

    // Buys the missing tickets from the exchange dialog, then opens.
    data class PostExchange(val num: Int) : IUiIntent
}
