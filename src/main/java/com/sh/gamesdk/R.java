package com.sh.gamesdk;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int bg_game_dialog_message = 2131230841;

    private drawable() {
    }
  }

  public static final class id {
    public static int iv_load = 2131362075;

    public static int tv_cancel = 2131362329;

    public static int tv_confirm = 2131362330;

    public static int tv_message = 2131362332;

    public static int v_line_one = 2131362339;

    public static int v_line_two = 2131362340;

    private id() {
    }
  }

  public static final class layout {
    public static int game_dialog_message = 2131558454;

    public static int view_game_loading = 2131558538;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int bg_game_loading = 2131689494;

    private mipmap() {
    }
  }

  public static final class style {
    public static int GameDialogMessage = 2131951944;

    private style() {
    }
  }
}
