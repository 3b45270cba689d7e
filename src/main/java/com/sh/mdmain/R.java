package com.sh.mdmain;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_tab_community = 2131230957;

    public static int ic_tab_entertainment = 2131230958;

    public static int ic_tab_game = 2131230959;

    public static int ic_tab_home = 2131230960;

    public static int ic_tab_mine = 2131230961;

    public static int ic_image_load_error = 2131230922;

    public static int ic_image_placeholder = 2131230935;

    public static int ic_no_avatar = 2131230954;

    private drawable() {}
  }

  public static final class mipmap {
    public static int bg_home_rank_tab = 2131689522;

    public static int community_ic_tab_default = 2131689607;

    public static int community_ic_tab_selected = 2131689608;

    public static int game_ic_tab_default = 2131689713;

    public static int game_ic_tab_selected = 2131689714;

    public static int home_ic_map_desc = 2131689820;

    public static int home_ic_map_new = 2131689821;

    public static int home_ic_tab_default = 2131689822;

    public static int home_ic_tab_selected = 2131689823;

    public static int home_ic_top_game = 2131689824;

    public static int home_ic_top_message = 2131689825;

    public static int home_ic_volume = 2131689826;

    public static int home_ic_volume_mute = 2131689827;

    public static int ic_home_score = 2131689839;

    public static int ic_home_search = 2131689840;

    public static int ic_home_tag_new = 2131689841;

    public static int ic_home_top_game = 2131689842;

    public static int ic_home_top_message = 2131689843;

    public static int ic_tab_community_default = 2131689856;

    public static int ic_tab_community_selected = 2131689857;

    public static int ic_tab_entertainment_default = 2131689858;

    public static int ic_tab_entertainment_selected = 2131689859;

    public static int ic_tab_game_default = 2131689860;

    public static int ic_tab_game_selected = 2131689861;

    public static int ic_tab_home_default = 2131689862;

    public static int ic_tab_home_selected = 2131689863;

    public static int ic_tab_mine_default = 2131689864;

    public static int ic_tab_mine_selected = 2131689865;

    public static int icon_h_activity_center = 2131689907;

    public static int icon_h_rank_new = 2131689953;

    public static int icon_h_rank_new_selected = 2131689954;

    public static int icon_h_rank_popularity = 2131689955;

    public static int icon_h_rank_popularity_selected = 2131689956;

    public static int icon_h_rank_recommend = 2131689957;

    public static int icon_h_rank_recommend_selected = 2131689958;

    public static int icon_h_rank_surge = 2131689959;

    public static int icon_h_rank_surge_selected = 2131689960;

    public static int icon_h_room_center = 2131689967;

    public static int main_bg_h_bottom_btn = 2131690116;

    public static int main_bg_h_bottom_btn_large = 2131690117;

    public static int main_bg_h_user = 2131690119;

    public static int main_bg_h_user_head = 2131690120;

    public static int main_bg_h_user_name = 2131690121;

    public static int main_bg_search_hot_game_list = 2131690122;

    public static int main_bg_search_hot_game_title = 2131690123;

    public static int main_bg_search_page = 2131690124;

    public static int main_ic_rank_down = 2131690125;

    public static int main_ic_rank_empty = 2131690126;

    public static int main_ic_rank_hot = 2131690128;

    public static int main_ic_rank_new = 2131690129;

    public static int main_ic_rank_popularity = 2131690130;

    public static int main_ic_rank_recommend = 2131690131;

    public static int main_ic_rank_surge = 2131690133;

    public static int main_ic_rank_up = 2131690135;

    public static int main_icon_associate_search = 2131690136;

    public static int main_icon_delete_search_history = 2131690140;

    public static int main_icon_h_collect = 2131690141;

    public static int main_icon_h_friend = 2131690142;

    public static int main_icon_h_game = 2131690143;

    public static int main_icon_h_game_text = 2131690144;

    public static int main_icon_h_knapsack = 2131690145;

    public static int main_icon_h_knapsack_text = 2131690146;

    public static int main_icon_h_mall = 2131690147;

    public static int main_icon_h_mall_text = 2131690148;

    public static int main_icon_h_message = 2131690149;

    public static int main_icon_h_message_unread = 2131690150;

    public static int main_icon_h_rank = 2131690151;

    public static int main_icon_h_setting = 2131690153;

    public static int main_icon_h_task = 2131690154;

    public static int main_icon_h_task_text = 2131690155;

    public static int main_icon_h_test = 2131690156;

    public static int main_icon_h_test_text = 2131690157;

    public static int main_icon_search_history_arrow = 2131690158;

    public static int main_icon_search_hot_red = 2131690159;

    public static int main_icon_search_hot_white = 2131690160;

    public static int mine_ic_tab_default = 2131690244;

    public static int mine_ic_tab_selected = 2131690245;

    public static int room_center_ic_tab_default = 2131690397;

    public static int room_center_ic_tab_selected = 2131690398;

    private mipmap() {}
  }

  public static final class raw {
    public static int h_main_bg = 2131820545;

    private raw() {}
  }

  public static final class string {
    public static int hot_search_maps = 2131886320;

    private string() {
    }
  }
}
