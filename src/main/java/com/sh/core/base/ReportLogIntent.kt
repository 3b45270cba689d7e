package com.sh.core.base

/**
 * 上报日志
 */
data class ReportLogIntent(val log:String,val props: Map<String,Any?>? = null) :IUiIntent
