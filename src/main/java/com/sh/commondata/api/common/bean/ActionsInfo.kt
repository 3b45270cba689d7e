/*
 * Holds a mutable, nullable list of Command objects that starts as null.
 */
package com.sh.commondata.api.common.bean

class ActionsInfo {
    var cmds: List<Command>? = null
}
