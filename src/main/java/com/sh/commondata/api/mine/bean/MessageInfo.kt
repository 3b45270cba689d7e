/*
 * Immutable message record whose fields are all nullable and default to null; the command and
 * rewards reuse shared common types.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.RewardData

data class MessageInfo(
        val id: String? = null,
        val name: String? = null,
        val coverImg:String?=null,
        val title: String? = null,
        val content: String? = null,
        val img: String? = null,
        val publishTime: Long? = null,
        val targetCommand: Command? = null,
        val reward:List<RewardData>? = null,
        val claimStatus:String? = null
)
