package com.sh.mdcommunity;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int community_bg_article_tab_selected = 2131689580;
        public static int community_bg_discover_top = 2131689581;
        public static int community_bg_top = 2131689582;
        public static int community_ic_article_collected = 2131689584;
        public static int community_ic_article_comment = 2131689585;
        public static int community_ic_article_liked = 2131689586;
        public static int community_ic_article_uncollect = 2131689587;
        public static int community_ic_article_unlike = 2131689588;
        public static int community_ic_chat_room_add = 2131689589;
        public static int community_ic_comment_del = 2131689590;
        public static int community_ic_community_more = 2131689591;
        public static int community_ic_community_top = 2131689592;
        public static int community_ic_community_untop = 2131689593;
        public static int community_ic_follow = 2131689594;
        public static int community_ic_follow_add = 2131689595;
        public static int community_ic_game_list_slide_more = 2131689596;
        public static int community_ic_game_list_tag_test = 2131689597;
        public static int community_ic_keyboard = 2131689598;
        public static int community_ic_publish = 2131689599;
        public static int community_ic_publish_article = 2131689600;
        public static int community_ic_publish_dynamic = 2131689601;
        public static int community_ic_publish_emoji = 2131689602;
        public static int community_ic_publish_select_community = 2131689603;
        public static int community_ic_publish_select_community_arrow = 2131689604;
        public static int community_ic_publish_select_img = 2131689605;
        public static int community_ic_scroll_to_top = 2131689606;
        public static int community_ic_unfollow = 2131689613;
        public static int community_icon_add_cover = 2131689614;
        public static int community_icon_article_collected = 2131689615;
        public static int community_icon_article_comment = 2131689616;
        public static int community_icon_article_liked = 2131689617;
        public static int community_icon_article_member = 2131689618;
        public static int community_icon_article_more = 2131689619;
        public static int community_icon_article_official = 2131689620;
        public static int community_icon_article_tag_activity = 2131689621;
        public static int community_icon_article_tag_notice = 2131689622;
        public static int community_icon_article_tag_selected = 2131689623;
        public static int community_icon_article_uncollect = 2131689624;
        public static int community_icon_article_unlike = 2131689625;
        public static int community_icon_author = 2131689626;
        public static int community_icon_comment_del = 2131689627;
        public static int community_icon_community_more = 2131689628;
        public static int community_icon_community_sort = 2131689629;
        public static int community_icon_community_top = 2131689630;
        public static int community_icon_community_untop = 2131689631;
        public static int community_icon_delete_drafts = 2131689632;
        public static int community_icon_detail_collection = 2131689633;
        public static int community_icon_detail_collection_selected = 2131689634;
        public static int community_icon_detail_comment = 2131689635;
        public static int community_icon_detail_like = 2131689636;
        public static int community_icon_detail_like_selected = 2131689637;
        public static int community_icon_empty_comment = 2131689638;
        public static int community_icon_empty_community = 2131689639;
        public static int community_icon_empty_drafts = 2131689640;
        public static int community_icon_follow = 2131689641;
        public static int community_icon_follow_add = 2131689642;
        public static int community_icon_follow_empty = 2131689643;
        public static int community_icon_goto_community_arrow = 2131689644;
        public static int community_icon_image_del = 2131689645;
        public static int community_icon_publish = 2131689646;
        public static int community_icon_publish_article = 2131689647;
        public static int community_icon_publish_bold_normal = 2131689648;
        public static int community_icon_publish_dynamic = 2131689649;
        public static int community_icon_publish_select_community = 2131689651;
        public static int community_icon_publish_select_community_arrow = 2131689652;
        public static int community_icon_publish_select_img = 2131689653;
        public static int community_icon_publish_title_normal = 2131689654;
        public static int community_icon_scroll_to_top = 2131689655;
        public static int community_icon_sort = 2131689656;
        public static int community_icon_sort_switch = 2131689657;
        public static int community_icon_unfollow = 2131689663;
        public static int icon_chat_room_add = 2131689881;
        public static int community_ic_good_article = 2131690422;
        public static int icon_activity = 2131690424;
        public static int icon_article_notice = 2131690425;

        private mipmap() {
        }
    }
}
