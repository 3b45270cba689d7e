package com.sh.mutimedia;

public final class R {
  private R() {}
  public static final class mipmap {
    public static int mutimedia_border_selected_image = 0x7f0f038b;

    public static int mutimedia_icon_camera = 0x7f0f038c;

    public static int mutimedia_icon_clip_border_bottom_left = 0x7f0f038d;

    public static int mutimedia_icon_clip_border_bottom_right = 0x7f0f038e;

    public static int mutimedia_icon_clip_border_top_left = 0x7f0f038f;

    public static int mutimedia_icon_clip_border_top_right = 0x7f0f0390;

    public static int mutimedia_icon_close = 0x7f0f0391;

    public static int mutimedia_icon_select_normal = 0x7f0f0392;

    public static int mutimedia_icon_select_selected = 0x7f0f0393;

    public static int mutimedia_icon_up_arrow = 0x7f0f0394;

    public static int mutimedia_icon_video_fullscreen = 0x7f0f0395;

    public static int mutimedia_icon_video_pause = 0x7f0f0396;

    public static int mutimedia_icon_video_play = 0x7f0f0397;

    public static int mutimedia_icon_video_seek_thumb = 0x7f0f0398;

    public static int mutimedia_icon_volume = 0x7f0f0399;

    public static int mutimedia_icon_volume_mute = 0x7f0f039a;

    private mipmap() {}
  }
}
