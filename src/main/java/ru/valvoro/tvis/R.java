package ru.valvoro.tvis;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int scale_in = 2130772025;
        public static final int scale_out = 2130772026;

        private anim() {
        }
    }

    public static final class color {
        public static final int button_bg = 2131099726;
        public static final int button_text_color = 2131099733;
        public static final int white = 2131100549;

        private color() {
        }
    }

    public static final class dimen {
        public static final int margin_button_horizontal = 2131165987;
        public static final int margin_button_vertical = 2131165988;
        public static final int radius_count_shadow = 2131166243;
        public static final int step_count_shadow = 2131166245;
        public static final int tv_button_height = 2131166261;
        public static final int tv_button_width = 2131166262;
        public static final int tv_margin_button_horizontal = 2131166263;
        public static final int tv_margin_button_vertical = 2131166264;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int adsdk_close = 2131230849;
        public static final int button_bg = 2131230897;
        public static final int close_ic_standart = 2131230910;
        public static final int count_shadow_bg = 2131230930;
        public static final int play = 2131231265;
        public static final int play_focused = 2131231268;
        public static final int play_standart = 2131231272;
        public static final int tv_ad_button_bg = 2131231345;
        public static final int tv_ad_button_bg_focused = 2131231346;
        public static final int tv_ad_button_bg_standart = 2131231347;
        public static final int tv_close_bg = 2131231348;
        public static final int tv_close_bg_focused = 2131231349;
        public static final int tv_close_bg_standart = 2131231350;
        public static final int tv_close_ic = 2131231351;
        public static final int tv_close_ic_focused = 2131231352;
        public static final int tv_close_ic_standart = 2131231353;

        private drawable() {
        }
    }

    public static final class font {
        public static final int google_sans_medium = 2131296256;
        public static final int google_sans_medium_italic = 2131296257;

        private font() {
        }
    }

    public static final class layout {
        public static final int view_loading_v = 2131624423;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int seconds = 2131886083;

        private plurals() {
        }
    }

    public static final class string {
        public static final int ad_dialog_negative = 2132017207;
        public static final int ad_dialog_positive = 2132017208;
        public static final int app_name = 2132017232;
        public static final int default_ad_title = 2132017373;
        public static final int go_to = 2132017556;
        public static final int go_to_ad_site = 2132017557;
        public static final int skip = 2132018204;
        public static final int tv_go_to = 2132018266;

        private string() {
        }
    }
}
