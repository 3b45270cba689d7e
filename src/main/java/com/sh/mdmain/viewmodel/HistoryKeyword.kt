package com.sh.mdmain.viewmodel

//历史搜索关键词
data class HistoryKeyword (
    val original:String,    //用来提交跳转逻辑
    val display:String,     //用来显示
)
