package com.prisavia.mediation;

/**
 * Resource IDs for the SDK library
 */
public final class R {

    private R() {
    }

    public static final class layout {
        public static int prisavia_mediation_dialog_banner_transform = 0x7f0c0020;
        public static int prisavia_mediation_dialog_native_transform = 0x7f0c0021;
        public static int prisavia_mediation_dialog_splash_transform = 0x7f0c0022;

        private layout() {
        }
    }

    public static final class drawable {
        public static int prisavia_ad_close = 0x7f08005e;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_container = 0x7f090044;
        public static int close_btn = 0x7f0900b8;

        private id() {
        }
    }

    public static final class style {
        public static int Theme_Prisavia_Ad_TransformDialog = 0x7f10016e;

        private style() {
        }
    }
}
