package com.fenrano.libzxing;

public final class R {

    public static final class drawable {
        public static final int ic_check_button_back_mor = 2131230837;
        public static final int qr_arrow_left = 2131230874;
        public static final int qr_code_bg = 2131230875;
        public static final int qr_mullt_p = 2131230876;
        public static final int qr_scan = 2131230877;
        public static final int qr_scan_button_pic_dmor = 2131230878;
        public static final int qr_scan_button_switch_down = 2131230879;
        public static final int qr_scan_button_switch_on = 2131230880;
        public static final int qr_scan_icon_line_nor = 2131230881;
        public static final int qr_scan_icon_scan_nor = 2131230882;
        public static final int qr_scan_icon_switches_nor = 2131230883;
        public static final int qr_shadow = 2131230884;
        public static final int selector_qr_light = 2131230913;
    }

    public static final class id {
        public static final int capture_container = 2131296326;
        public static final int capture_crop_view = 2131296327;
        public static final int capture_preview = 2131296328;
        public static final int capture_scan_line = 2131296329;
        public static final int iv_back = 2131296433;
        public static final int iv_light = 2131296456;
        public static final int iv_photo = 2131296464;
        public static final int jwstr_decode = 2131296482;
        public static final int jwstr_decode_failed = 2131296483;
        public static final int jwstr_decode_succeeded = 2131296484;
        public static final int jwstr_quit = 2131296485;
        public static final int jwstr_restart_preview = 2131296486;
        public static final int jwstr_return_scan_result = 2131296487;
        public static final int rl_title = 2131296621;
    }

    public static final class layout {
        public static final int activity_capture = 2131427368;
    }

    public static final class raw {
        public static final int beep = 2131623936;
    }

    public static final class string {
        public static final int jwstr_camera_error = 2131689693;
        public static final int jwstr_confirm = 2131689694;
        public static final int jwstr_pic_no_qrcode = 2131689695;
        public static final int jwstr_prompt = 2131689696;
        public static final int jwstr_scan_it = 2131689697;
        public static final int jwstr_scan_text = 2131689698;
        public static final int jwstr_select_pic_from_album = 2131689699;
    }
}
