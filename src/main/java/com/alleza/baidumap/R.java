package com.alleza.baidumap;

public final class R {

    public static final class drawable {

        public static final int icon_en = 2131230838;

        public static final int icon_st = 2131230839;
    }
}
