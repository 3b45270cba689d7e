package com.sh.mwgame;

public final class R {
  private R() {
  }

  public static final class mipmap {

    public static int bg_game_update_page = 2131689496;


    public static int comment_icon_keyboard = 2131689572;

    public static int comment_icon_publish_emoji = 2131689574;


    public static int game_bg_create_room = 2131689664;

    public static int game_bg_h_audio_switch = 2131689665;

    public static int game_bg_map_basic_info_score = 2131689669;

    public static int game_bg_quick_join_room = 2131689687;

    public static int game_bg_room_list_item = 2131689689;

    public static int game_h_icon_room_chat_tab_selected = 2131689695;

    public static int game_ic_room_kick_out = 2131689708;

    public static int game_ic_room_player_level_arrow = 2131689709;

    public static int game_ic_room_player_place = 2131689710;

    public static int game_ic_room_player_place_close = 2131689711;

    public static int game_ic_room_player_vip = 2131689712;

    public static int game_icon_audio_mic_off = 2131689717;

    public static int game_icon_audio_mic_open = 2131689718;

    public static int game_icon_audio_speak_off = 2131689719;

    public static int game_icon_audio_speak_open = 2131689720;

    public static int game_icon_big_video_play = 2131689723;

    public static int game_icon_copy_url = 2131689727;

    public static int game_icon_follow_normal = 2131689729;

    public static int game_icon_follow_selected = 2131689730;

    public static int game_icon_h_audio_all_mic_open = 2131689732;

    public static int game_icon_h_audio_all_speak_open = 2131689733;

    public static int game_icon_h_audio_mic_off = 2131689734;

    public static int game_icon_h_audio_speak_off = 2131689735;

    public static int game_icon_h_audio_team_mic_open = 2131689736;

    public static int game_icon_h_audio_team_speak_open = 2131689737;

    public static int game_icon_invite_friend_dialog_close = 2131689748;

    public static int game_icon_invite_friend_qq = 2131689749;

    public static int game_icon_invite_friend_wx = 2131689750;

    public static int game_icon_map_basic_info_score = 2131689751;

    public static int game_icon_map_like = 2131689770;

    public static int game_icon_map_liked = 2131689771;

    public static int game_icon_room_audio_menu_arrow = 2131689789;

    public static int game_icon_room_chat_arrow = 2131689790;

    public static int game_icon_room_lock = 2131689792;

    public static int game_icon_room_message_type_room = 2131689793;

    public static int game_icon_room_message_type_system = 2131689794;

    public static int game_icon_room_message_type_team = 2131689795;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int h_login_bg = 2131820544;

    private raw() {
    }
  }
}
