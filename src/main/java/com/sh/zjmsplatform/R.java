package com.sh.zjmsplatform;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int back_in_activity = 2130771980;
        public static int back_out_activity = 2130771981;
        public static int in_activity = 2130771999;
        public static int out_activity = 2130772015;

        private anim() {
        }
    }

    public static final class color {
        public static int contentBg = 2131099697;
        public static int login_btn_text_color = 2131099753;
        public static int login_hint_text_color = 2131099754;
        public static int login_main_color = 2131099755;
        public static int purple_200 = 2131100391;
        public static int purple_500 = 2131100392;
        public static int purple_700 = 2131100393;
        public static int teal_200 = 2131100411;
        public static int teal_700 = 2131100412;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230948;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int bg_launch = 2131689525;
        public static int bg_main_tab = 2131689526;
        public static int game_not_open_bg = 2131689803;
        public static int game_not_open_bt_affirm = 2131689804;
        public static int game_not_open_bt_bg = 2131689805;
        public static int game_not_open_icon = 2131689806;
        public static int h_game_not_open_bg = 2131689813;
        public static int ic_app = 2131689828;
        public static int ic_splash_bottom = 2131689855;
        public static int main_bg_channel_login = 2131690115;
        public static int main_icon_channel_login_logo = 2131690137;
        public static int main_icon_channel_login_people = 2131690138;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886123;
        public static int game_view_content_description = 2131886226;

        private string() {
        }
    }

    public static final class style {
        public static int QuickAgreementTheme = 2131951979;
        public static int SplashTheme = 2131952060;
        public static int Theme_ZjmsPlatform = 2131952288;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;

        private xml() {
        }
    }
}
