/*
 * Lists two message kinds, like and comment, as enum constants.
 */
package com.sh.mdmine.ui.component

enum class MessageType {
    LIKE, COMMENT
}
