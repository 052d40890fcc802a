package com.shuyu.gsyvideoplayer_aliplay;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int ijkplayer_dummy = 0x7f120434;

        private string() {
        }
    }
}
