package com.sh.mdchat;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static int chat_icon_menu_pin_to_top = 0x7f0f005a;

    public static int chat_icon_menu_remove = 0x7f0f005b;

    public static int chat_icon_menu_unpin = 0x7f0f005c;

    public static int icon_chat_map_chat_add = 0x7f0f0196;

    public static int icon_chat_map_chat_selected = 0x7f0f0197;

    public static int icon_chat_room_system_hint_close = 0x7f0f019a;
  }
}
