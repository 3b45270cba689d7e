package com.sh.mdquick;

public final class R {
  private R() {}
  public static final class drawable {
    public static int btn_environment_selector = 0x7f08007f;

    public static int qk_game_load01 = 0x7f080187;

    public static int qk_game_load02 = 0x7f080188;

    public static int qk_game_load03 = 0x7f080189;

    public static int qk_game_load04 = 0x7f08018a;

    public static int qk_game_load05 = 0x7f08018b;

    public static int qk_game_load06 = 0x7f08018c;

    public static int qk_game_load07 = 0x7f08018d;

    public static int qk_game_load08 = 0x7f08018e;

    public static int qk_game_loadbg = 0x7f08018f;

    public static int qk_game_loading = 0x7f080190;

    private drawable() {}
  }

  public static final class id {
    public static int btn_cancel = 0x7f0a0064;

    public static int btn_confirm = 0x7f0a0065;

    public static int btn_environment_pre = 0x7f0a0066;

    public static int btn_environment_release = 0x7f0a0067;

    public static int btn_environment_test = 0x7f0a0068;

    public static int qk_img_loading = 0x7f0a019c;

    public static int tv_current_environment = 0x7f0a021b;

    private id() {}
  }

  public static final class layout {
    public static int qk_game_view_loading = 0x7f0d0084;

    public static int quick_dialog_environment = 0x7f0d0085;

    private layout() {}
  }

  public static final class style {
    public static int CustomDialog = 0x7f130123;

    public static int QuickSplashTheme = 0x7f13016c;

    public static int qk_game_style_loading = 0x7f13048d;

    private style() {}
  }
}
