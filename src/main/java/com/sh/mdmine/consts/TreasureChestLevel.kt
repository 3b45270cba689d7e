/*
 * Reward rarity tiers for treasure chests, each mapping a level code to background, border and
 * mask-layer image resources from this module, ordered N, R, SR, SSR, UR by ascending code.
 */
package com.sh.mdmine.consts

import com.sh.mdmine.R

enum class TreasureChestLevel(val type: Int, val bg: Int, val border: Int, val maskLayer: Int) {
    LEVEL_N(1, R.mipmap.mine_bg_treasure_chest_reward_n, R.mipmap.mine_border_treasure_chest_reward_n, R.mipmap.mine_mask_layer_treasure_chest_reward_n),
    LEVEL_R(2, R.mipmap.mine_bg_treasure_chest_reward_r, R.mipmap.mine_border_treasure_chest_reward_r, R.mipmap.mine_mask_layer_treasure_chest_reward_r),
    LEVEL_SR(3, R.mipmap.mine_bg_treasure_chest_reward_sr, R.mipmap.mine_border_treasure_chest_reward_sr, R.mipmap.mine_mask_layer_treasure_chest_reward_sr),
    LEVEL_SSR(4, R.mipmap.mine_bg_treasure_chest_reward_ssr, R.mipmap.mine_border_treasure_chest_reward_ssr, R.mipmap.mine_mask_layer_treasure_chest_reward_ssr),
    LEVEL_UR(5, R.mipmap.mine_bg_treasure_chest_reward_ur, R.mipmap.mine_border_treasure_chest_reward_ur, R.mipmap.mine_mask_layer_treasure_chest_reward_ur),
    /**
     * OFF uses 0, which is not a valid Android resource id, for all three images.
     */
    OFF(6, 0, 0, 0),
}
