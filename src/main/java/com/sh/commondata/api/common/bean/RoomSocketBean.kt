/*
 * Holds a room socket message: a string code plus a nested payload whose fields all start null.
 */
package com.sh.commondata.api.common.bean

class RoomSocketBean {

    var code: String? = null

    var data: RoomBean? = null


    class RoomBean {

        var userId: String? = null

        var roomFull: RoomData? = null

        var gmeInfo: GmeInfo? = null

        val chatMuted: Boolean? = null

        val mapDownloadInfo : MapInfo? = null

    }


}
