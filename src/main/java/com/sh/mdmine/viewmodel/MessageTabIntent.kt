package com.sh.mdmine.viewmodel

/**
 * Root type for the message tab's intents; it does not itself implement IUiIntent.
 */
sealed class MessageTabIntent
