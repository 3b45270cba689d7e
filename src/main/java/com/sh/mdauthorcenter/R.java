package com.sh.mdauthorcenter;

public final class R {
  private R() {
  }

  public static final class mipmap {
    public static int home_ic_map_desc = 2131689820;

    private mipmap() {
    }
  }

  public static final class string {
    public static int dialog_cancel = 2131886147;

    public static int dialog_confirm = 2131886148;

    public static int dialog_enter_count_hint = 2131886149;

    public static int dialog_enter_prop_count = 2131886150;

    public static int game_view_content_description = 2131886226;

    public static int prop_management = 2131886414;

    public static int prop_no_more_data = 2131886415;

    public static int prop_set_count = 2131886416;

    public static int prop_status_disabled = 2131886417;

    public static int prop_status_enabled = 2131886418;

    private string() {
    }
  }
}
