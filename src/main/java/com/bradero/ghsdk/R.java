package com.bradero.ghsdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ghsdk_abc_ic_clear_mtrl_alpha = 2131230984;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
    }
}
