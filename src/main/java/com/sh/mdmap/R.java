package com.sh.mdmap;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int bg_game_author_map = 2131689492;
        public static int bg_h_map_sign_dialog = 2131689501;
        public static int bg_h_map_sign_dialog_close = 2131689502;
        public static int bg_h_map_sign_dialog_day = 2131689503;
        public static int bg_h_map_sign_dialog_item_text = 2131689504;
        public static int bg_h_map_sign_dialog_success = 2131689505;
        public static int bg_h_map_sign_dialog_success_max = 2131689506;
        public static int bg_h_map_sign_dialog_text = 2131689507;
        public static int bg_h_map_task_tab_selected = 2131689508;
        public static int bg_map_points_lottery_diwen = 2131689528;
        public static int bg_map_points_lottery_five = 2131689529;
        public static int bg_map_points_lottery_gold = 2131689530;
        public static int bg_map_points_lottery_integral = 2131689531;
        public static int bg_map_points_lottery_one = 2131689532;
        public static int bg_map_points_lottery_panel_item = 2131689533;
        public static int bg_map_points_lottery_panel_item_highlight = 2131689534;
        public static int bg_map_points_lottery_panel_turntable = 2131689535;
        public static int bg_map_points_lottery_result = 2131689536;
        public static int bg_map_points_lottery_result_single = 2131689537;
        public static int bg_map_points_lottrey_page = 2131689538;
        public static int bg_map_points_lottrey_type_single = 2131689539;
        public static int game_bg_h_map_rank_first = 2131689666;
        public static int game_bg_h_map_rank_second = 2131689667;
        public static int game_bg_h_map_rank_third = 2131689668;
        public static int game_bg_map_sign = 2131689670;
        public static int game_bg_map_sign_success = 2131689671;
        public static int game_bg_map_task_reward_dialog = 2131689672;
        public static int game_bg_map_update_desc = 2131689673;
        public static int game_bg_map_user_rank = 2131689674;
        public static int game_bg_map_user_rank_num = 2131689675;
        public static int game_bg_map_user_rank_user_head = 2131689676;
        public static int game_bg_map_user_rank_user_head_1 = 2131689677;
        public static int game_bg_map_user_rank_user_head_2 = 2131689678;
        public static int game_bg_map_user_rank_user_head_3 = 2131689679;
        public static int game_bg_map_xp = 2131689680;
        public static int game_bg_room_bottom_btn = 2131689688;
        public static int game_bg_room_team = 2131689690;
        public static int game_bg_room_team_devide = 2131689691;
        public static int game_bg_room_team_title = 2131689692;
        public static int game_bg_task_group_title = 2131689693;
        public static int game_ic_all_map_arrow_down = 2131689696;
        public static int game_ic_all_map_arrow_up = 2131689697;
        public static int game_ic_comment_comment = 2131689698;
        public static int game_ic_comment_like_default = 2131689699;
        public static int game_ic_comment_liked = 2131689700;
        public static int game_ic_comment_unlike_default = 2131689701;
        public static int game_ic_comment_unliked = 2131689702;
        public static int game_ic_map_comment_empty = 2131689703;
        public static int game_ic_map_comment_star_small = 2131689704;
        public static int game_ic_map_comment_star_small_empty = 2131689705;
        public static int game_ic_map_hot = 2131689706;
        public static int game_icon_all_game_arrow = 2131689716;
        public static int game_icon_bg_hot_review = 2131689721;
        public static int game_icon_bg_hot_review_comment = 2131689722;
        public static int game_icon_comment_full_star = 2131689724;
        public static int game_icon_comment_hint = 2131689725;
        public static int game_icon_comment_star = 2131689726;
        public static int game_icon_follow_game_empty = 2131689728;
        public static int game_icon_game_author_map_hot = 2131689731;
        public static int game_icon_h_map_comment_star = 2131689738;
        public static int game_icon_h_map_comment_star_empty = 2131689739;
        public static int game_icon_h_map_detail_star = 2131689740;
        public static int game_icon_h_map_like = 2131689741;
        public static int game_icon_h_map_liked = 2131689742;
        public static int game_icon_h_map_rank_first = 2131689743;
        public static int game_icon_h_map_rank_second = 2131689744;
        public static int game_icon_h_map_rank_third = 2131689745;
        public static int game_icon_home_search = 2131689746;
        public static int game_icon_hot_review_score = 2131689747;
        public static int game_icon_invite_friend_dialog_close = 2131689748;
        public static int game_icon_invite_friend_qq = 2131689749;
        public static int game_icon_invite_friend_wx = 2131689750;
        public static int game_icon_map_comment_mine = 2131689752;
        public static int game_icon_map_comment_star_large = 2131689753;
        public static int game_icon_map_comment_star_large_empty = 2131689754;
        public static int game_icon_map_comment_star_small = 2131689755;
        public static int game_icon_map_comment_star_small_empty = 2131689756;
        public static int game_icon_map_detail_comment_arrow_right = 2131689757;
        public static int game_icon_map_detail_download = 2131689758;
        public static int game_icon_map_detail_introduce_arrow_right = 2131689759;
        public static int game_icon_map_detail_live = 2131689760;
        public static int game_icon_map_detail_live_arrow = 2131689761;
        public static int game_icon_map_detail_mall = 2131689762;
        public static int game_icon_map_detail_more = 2131689763;
        public static int game_icon_map_detail_phone = 2131689764;
        public static int game_icon_map_detail_points_lottery = 2131689765;
        public static int game_icon_map_detail_sign = 2131689766;
        public static int game_icon_map_detail_star = 2131689767;
        public static int game_icon_map_detail_task = 2131689768;
        public static int game_icon_map_detail_treasure_chest = 2131689769;
        public static int game_icon_map_like = 2131689770;
        public static int game_icon_map_liked = 2131689771;
        public static int game_icon_map_sign_base_box = 2131689772;
        public static int game_icon_map_sign_high_box = 2131689773;
        public static int game_icon_map_sign_success = 2131689774;
        public static int game_icon_map_sign_title = 2131689775;
        public static int game_icon_map_task_top = 2131689776;
        public static int game_icon_map_update_desc_close = 2131689778;
        public static int game_icon_map_user_rank_user_head_1 = 2131689779;
        public static int game_icon_map_user_rank_user_head_2 = 2131689780;
        public static int game_icon_map_user_rank_user_head_3 = 2131689781;
        public static int game_icon_map_user_rank_user_head_default = 2131689782;
        public static int game_icon_room_item_frame = 2131689791;
        public static int game_icon_room_owner = 2131689796;
        public static int game_icon_room_place_close = 2131689797;
        public static int game_icon_room_place_empty = 2131689798;
        public static int game_icon_room_setting = 2131689799;
        public static int game_icon_sign_received = 2131689800;
        public static int game_icon_sort_hot = 2131689801;
        public static int game_icon_sort_new = 2131689802;
        public static int h_bg_map_points_lottery_panel_item = 2131689807;
        public static int h_bg_map_points_lottery_panel_turntable = 2131689808;
        public static int h_bg_map_points_lottery_result = 2131689809;
        public static int h_bg_map_points_lottrey_page = 2131689810;
        public static int h_bg_map_points_lottrey_type = 2131689811;
        public static int h_bg_map_points_lottrey_type_bt = 2131689812;
        public static int h_icon_map_points_lottery_record = 2131689818;
        public static int h_icon_map_points_lottery_rule = 2131689819;
        public static int icon_gold_coin_lottery = 2131689904;
        public static int icon_gold_coin_lottery_sel = 2131689905;
        public static int icon_gold_coin_lottery_single = 2131689906;
        public static int icon_h_map_hot = 2131689923;
        public static int icon_h_map_lottery_result_dialog_btn = 2131689924;
        public static int icon_h_map_lottery_result_dialog_close = 2131689925;
        public static int icon_h_map_search = 2131689930;
        public static int icon_h_map_search_clear = 2131689931;
        public static int icon_h_map_sign_dailog_affirm = 2131689932;
        public static int icon_h_map_sign_dailog_item = 2131689933;
        public static int icon_h_map_sign_dailog_item_max = 2131689934;
        public static int icon_h_map_sign_dialog_five = 2131689935;
        public static int icon_h_map_sign_dialog_four = 2131689936;
        public static int icon_h_map_sign_dialog_one = 2131689937;
        public static int icon_h_map_sign_dialog_seven = 2131689938;
        public static int icon_h_map_sign_dialog_six = 2131689939;
        public static int icon_h_map_sign_dialog_three = 2131689940;
        public static int icon_h_map_sign_dialog_two = 2131689941;
        public static int icon_h_map_task_explain = 2131689944;
        public static int icon_h_share_map = 2131689974;
        public static int icon_map_detail_level_add = 2131689987;
        public static int icon_map_drawing_lottery = 2131689988;
        public static int icon_map_exp_book_add = 2131689989;
        public static int icon_map_exp_book_reduce = 2131689990;
        public static int icon_map_loints_lottery_first_accessit = 2131689999;
        public static int icon_map_loints_lottery_first_prize = 2131690000;
        public static int icon_map_points_lottery_broadcast = 2131690001;
        public static int icon_points_lottery = 2131690023;
        public static int icon_points_lottery_sel = 2131690024;
        public static int icon_points_lottery_single = 2131690025;
        public static int map_bg_map_detail_chat_room = 2131690161;
        public static int map_bg_newbie_dialog = 2131690162;
        public static int map_bg_newbie_guide_map_page = 2131690163;
        public static int map_bg_newbie_map_defence = 2131690164;
        public static int map_bg_newbie_map_survive = 2131690165;
        public static int map_btn_map_detail_chat_room = 2131690166;
        public static int map_btn_newbie_dialog = 2131690167;
        public static int map_btn_newbie_map = 2131690168;
        public static int map_h_bg_newbie_dialog = 2131690169;
        public static int map_h_bg_newbie_guide_map_page = 2131690170;
        public static int map_h_bg_newbie_map_defence = 2131690171;
        public static int map_h_bg_newbie_map_survive = 2131690172;
        public static int map_h_btn_map_detail_chat_room = 2131690173;
        public static int map_h_btn_newbie_dialog = 2131690174;
        public static int map_h_icon_newbie_guide = 2131690175;
        public static int map_h_icon_newbie_guide_map_close = 2131690176;
        public static int map_h_icon_newbie_guide_map_complete = 2131690177;
        public static int map_h_icon_newbie_guide_map_gift = 2131690178;
        public static int map_h_text_newbie_dialog = 2131690179;
        public static int map_h_text_newbie_guide_recommend_dialog_defence = 2131690180;
        public static int map_h_text_newbie_guide_recommend_dialog_survive = 2131690181;
        public static int map_h_text_newbie_map_dialog = 2131690182;
        public static int map_icon_h_comment_edit = 2131690183;
        public static int map_icon_newbie_guide_map_complete = 2131690184;
        public static int map_icon_newbie_guide_map_gift = 2131690185;
        public static int map_text_newbie_dialog = 2131690186;
        public static int map_text_newbie_guide_map_page = 2131690187;
        public static int map_text_newbie_guide_recommend_dialog_defence = 2131690188;
        public static int map_text_newbie_guide_recommend_dialog_survive = 2131690189;
        public static int map_text_newbie_map_dialog = 2131690190;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static int ic_arrow_right_s_fill = 2131230872;
        public static int ic_blue_full_fill = 2131230884;
        public static int ic_ecb241_arrow_right = 2131230897;
        public static int ic_game_tag_group = 2131230910;
        public static int ic_lock_fill = 2131230951;
        public static int ic_users_2_line = 2131231011;

        private drawable() {
        }
    }

    public static final class font {
        public static int lilitafone_regular = 2131296256;

        private font() {
        }
    }
}
