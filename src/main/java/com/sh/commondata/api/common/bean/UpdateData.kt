/*
 * Groups update fields (flag, version, log, package path and size, ResVersion), all mutable and
 * nullable.
 */
package com.sh.commondata.api.common.bean

data class UpdateData(
    var hasUpdate: Boolean? = null,
    var version: String? = null,
    var updateLog: String? = null,
    var resourceRootUrl: String? = null,
    var packagePath: String? = null,
    var packageSize: Long? = null,
    var resourceVersions: ResVersion? = null,
)
