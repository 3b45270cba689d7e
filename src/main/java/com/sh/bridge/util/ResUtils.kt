/*
 * Maps integer type codes from the platform and the map data to mipmap icon resource ids for
 * display. Each method checks the code against fixed values or the type values of the MapGoodsType
 * and MapType constants, and every code not listed gets the matching "other" icon.
 */
package com.sh.bridge.util

import com.sh.bridge.R
import com.sh.bridge.consts.MapGoodsType
import com.sh.bridge.consts.MapType

object ResUtils {

    /**
     * 获取平台商品类型资源id
     * @param type 平台商品类型
     */
    fun getPlatformGoodsTypeIcon(type: Int): Int {
        // Only codes 1 and 3 have their own icons; 2, 0, negatives and any other value get the
        // "other" icon.
        return when(type){
            1 -> R.mipmap.icon_platform_goods_type_head
            3 -> R.mipmap.icon_platform_goods_type_group
            else -> R.mipmap.icon_platform_goods_type_other
        }
    }

    /**
     * 获取地图商品类型资源id
     * @param type 地图商品类型
     */
    fun getMapGoodsTypeIcon(type: Int):Int {
        return when(type){
            // Branches are tried in order, so if two constants shared a type value, the earlier
            // icon would win.
            MapGoodsType.HERO.type -> R.mipmap.icon_map_goods_type_hero
            MapGoodsType.MOUNT.type -> R.mipmap.icon_map_goods_type_mount
            MapGoodsType.SKIN.type -> R.mipmap.icon_map_goods_type_skin
            MapGoodsType.WING.type -> R.mipmap.icon_map_goods_type_wing
            MapGoodsType.PET.type -> R.mipmap.icon_map_goods_type_pet
            MapGoodsType.PRIVILEGE.type -> R.mipmap.icon_map_goods_type_privilege
            else -> R.mipmap.icon_map_goods_type_other
        }
    }

    /**
     * 获取地图类型资源id
     * @param type 地图类型
     */
    fun getMapTypeIcon(type: Int):Int{
        return when(type){
            MapType.TOWER_DEFENSE.type -> R.mipmap.icon_map_type_tower_defense
            MapType.DEFEND.type -> R.mipmap.icon_map_type_defend
            MapType.SURVIVAL.type -> R.mipmap.icon_map_type_survival
            MapType.ROLE_PLAYING.type -> R.mipmap.icon_map_type_cosplay
            MapType.CONFRONTATION.type -> R.mipmap.icon_map_type_confrontation
            else -> R.mipmap.icon_map_type_other
        }
    }
}
