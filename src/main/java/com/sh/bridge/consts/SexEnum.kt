/*
 * Pairs each sex code, 0 to 2, with its Chinese label.
 */
package com.sh.bridge.consts

enum class SexEnum(val value: Int,val desc: String) {
    NONE(0,"保密"),
    MAN(1,"男"),
    WOMAN(2,"女"),
}
