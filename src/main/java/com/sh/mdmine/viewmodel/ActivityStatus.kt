package com.sh.mdmine.viewmodel

/**
 * The declared order follows the activity's lifecycle. Reordering changes ordinal and compareTo
 * results.
 */
enum  class ActivityStatus {
    NOT_STARTED, // "未开始"
    IN_PROGRESS, // "进行中"
    ENDED        // "已结束"
}
