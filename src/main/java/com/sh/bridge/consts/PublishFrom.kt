package com.sh.bridge.consts

//发布的来源
enum class PublishFrom {
    /**
     * Source of a publish: a new post, the drafts box, or an edit.
     */
    Normal,     //正常
    Drafts,     //草稿箱
    Edit,       //编辑
}
