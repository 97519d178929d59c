package com.prisavia.mediation.tobid;

public final class R {
    private R() {}

    public static final class drawable {
        public static int tobid_bg_creative_button = 2131231651;

        private drawable() {}
    }

    public static final class id {
        public static int ad_info_container = 2131296325;
        public static int btn_cta = 2131296402;
        public static int btn_pause = 2131296403;
        public static int btn_play = 2131296404;
        public static int btn_stop = 2131296405;
        public static int channel_ad_choice = 2131296431;
        public static int channel_ad_logo = 2131296432;
        public static int custom_container = 2131296636;
        public static int img_1 = 2131296742;
        public static int img_2 = 2131296743;
        public static int img_3 = 2131296744;
        public static int img_logo = 2131296745;
        public static int img_poster = 2131296746;
        public static int iv_dislike = 2131296757;
        public static int media_layout = 2131297646;
        public static int native_3img_ad_container = 2131297663;
        public static int text_desc = 2131298074;
        public static int text_title = 2131298076;
        public static int video_btn_container = 2131298203;

        private id() {}
    }

    public static final class layout {
        public static int tobid_native_ad_draw_item = 2131493279;
        public static int tobid_native_ad_item_normal = 2131493280;
        public static int tobid_native_ad_item_small = 2131493281;

        private layout() {}
    }

    public static final class xml {
        public static int file_paths = 2131886083;

        private xml() {}
    }
}
