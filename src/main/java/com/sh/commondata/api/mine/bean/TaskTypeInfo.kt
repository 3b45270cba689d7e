/*
 * Wraps a nullable task type list that callers can read but not assign.
 */
package com.sh.commondata.api.mine.bean

/**
 * 新任务类型信息
 */
class TaskTypeInfo {

    // 任务类型列表
    var taskTypes: List<TaskTypeData>? = null
        private set
}
