package com.prisavia.mediation.elnoto;

public final class R {
    public static final class xml {
        public static int bd_file_paths = 0x7f120000;
        public static int gdt_file_path = 0x7f120005;
        public static int pangle_file_paths = 0x7f120009;

        private xml() {
        }
    }

    private R() {
    }
}
