package com.bz.chuanqi;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165272;
        public static final int ic_launcher_foreground = 2131165273;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int bg_black_frame = 2131820544;
        public static final int network_security_config = 2131820545;

        private xml() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034186;
        public static final int purple_500 = 2131034187;
        public static final int purple_700 = 2131034188;
        public static final int teal_200 = 2131034201;
        public static final int teal_700 = 2131034202;
        public static final int white = 2131034205;

        private color() {
        }
    }

    public static final class id {
        public static final int content_wrap = 2131230793;
        public static final int float_liearLayout = 2131230804;
        public static final int float_webview_new = 2131230805;
        public static final int floating_menu_div = 2131230806;
        public static final int memory_info_text = 2131230826;
        public static final int webView = 2131230903;
        public static final int webview = 2131230904;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;
        public static final int floatBox_Btn = 2131623965;
        public static final int login_btn = 2131623966;
        public static final int recharge_btn = 2131623967;
        public static final int upload_btn = 2131623970;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689477;

        private style() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_web_login = 2131427357;
        public static final int float_webview = 2131427359;
        public static final int float_webview_new = 2131427360;
        public static final int floating_menu = 2131427361;

        private layout() {
        }
    }
}
