/*
 * Data-less IUiIntent marker; instances carry no fields and compare by identity.
 */
package com.sh.core.base

class InitDataIntent : IUiIntent
