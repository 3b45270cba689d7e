/*
 * Numbers the map goods categories from one, hero, to seven, other.
 */
package com.sh.bridge.consts

enum class MapGoodsType(val type: Int) {

    HERO(1),
    MOUNT(2),
    SKIN(3),
    WING(4),
    PET(5),
    PRIVILEGE(6),
    OTHER(7);

}
