package com.sh.mwcomment;

public final class R {
  private R() {
  }

  public static final class mipmap {
    public static int comment_icon_author = 2131689565;

    public static int comment_icon_collection = 2131689566;

    public static int comment_icon_collection_selected = 2131689567;

    public static int comment_icon_comment = 2131689568;

    public static int comment_icon_comment_like = 2131689569;

    public static int comment_icon_comment_like_selected = 2131689570;

    public static int comment_icon_empty_comment = 2131689571;

    public static int comment_icon_keyboard = 2131689572;

    public static int comment_icon_map_author = 2131689573;

    public static int comment_icon_publish_emoji = 2131689574;

    public static int comment_icon_right_arrow = 2131689575;

    public static int comment_icon_scroll_to_top = 2131689576;

    public static int commnet_icon_sort_hot = 2131689577;

    public static int commnet_icon_sort_new = 2131689578;

    public static int commnet_icon_sort_old = 2131689579;

    private mipmap() {
    }
  }
}
