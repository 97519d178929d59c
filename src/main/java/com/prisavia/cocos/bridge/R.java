package com.prisavia.cocos.bridge;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_browser_loading_progress = 2131230914;
        public static int icon_back = 2131231115;

        private drawable() {
        }
    }

    public static final class id {
        public static int browser_loading_progress = 2131296398;
        public static int browser_toolbar = 2131296399;
        public static int browser_web_view = 2131296400;
        public static int layout_splash = 2131297417;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_browser = 2131492892;
        public static int activity_splash = 2131492895;

        private layout() {
        }
    }
}
