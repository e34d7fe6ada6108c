package com.jalbetia.alipay;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968715;
        public static final int font = 2130968765;
        public static final int fontProviderAuthority = 2130968767;
        public static final int fontProviderCerts = 2130968768;
        public static final int fontProviderFetchStrategy = 2130968769;
        public static final int fontProviderFetchTimeout = 2130968770;
        public static final int fontProviderPackage = 2130968771;
        public static final int fontProviderQuery = 2130968772;
        public static final int fontStyle = 2130968773;
        public static final int fontWeight = 2130968774;
        public static final int keylines = 2130968812;
        public static final int layout_anchor = 2130968815;
        public static final int layout_anchorGravity = 2130968816;
        public static final int layout_behavior = 2130968817;
        public static final int layout_dodgeInsetEdges = 2130968820;
        public static final int layout_insetEdge = 2130968821;
        public static final int layout_keyline = 2130968822;
        public static final int statusBarBackground = 2130968950;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099775;
        public static final int notification_icon_bg_color = 2131099776;
        public static final int notification_material_background_media_default_color = 2131099777;
        public static final int primary_text_default_material_dark = 2131099783;
        public static final int ripple_material_light = 2131099790;
        public static final int secondary_text_default_material_dark = 2131099791;
        public static final int secondary_text_default_material_light = 2131099792;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int notification_action_icon_size = 2131165333;
        public static final int notification_action_text_size = 2131165334;
        public static final int notification_big_circle_margin = 2131165335;
        public static final int notification_content_margin_start = 2131165336;
        public static final int notification_large_icon_height = 2131165337;
        public static final int notification_large_icon_width = 2131165338;
        public static final int notification_main_column_padding_top = 2131165339;
        public static final int notification_media_narrow_margin = 2131165340;
        public static final int notification_right_icon_size = 2131165341;
        public static final int notification_right_side_padding_top = 2131165342;
        public static final int notification_small_icon_background_padding = 2131165343;
        public static final int notification_small_icon_size_as_large = 2131165344;
        public static final int notification_subtext_size = 2131165345;
        public static final int notification_top_pad = 2131165346;
        public static final int notification_top_pad_large_text = 2131165347;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230854;
        public static final int notification_bg = 2131230855;
        public static final int notification_bg_low = 2131230856;
        public static final int notification_bg_low_normal = 2131230857;
        public static final int notification_bg_low_pressed = 2131230858;
        public static final int notification_bg_normal = 2131230859;
        public static final int notification_bg_normal_pressed = 2131230860;
        public static final int notification_icon_background = 2131230861;
        public static final int notification_template_icon_bg = 2131230862;
        public static final int notification_template_icon_low_bg = 2131230863;
        public static final int notification_tile_bg = 2131230864;
        public static final int notify_panel_notification_icon_bg = 2131230865;
    }

    public static final class id {
        public static final int action0 = 2131296282;
        public static final int action_container = 2131296290;
        public static final int action_divider = 2131296292;
        public static final int action_image = 2131296293;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296300;
        public static final int async = 2131296308;
        public static final int blocking = 2131296317;
        public static final int bottom = 2131296319;
        public static final int cancel_action = 2131296323;
        public static final int chronometer = 2131296336;
        public static final int end = 2131296368;
        public static final int end_padder = 2131296369;
        public static final int forever = 2131296396;
        public static final int icon = 2131296408;
        public static final int icon_group = 2131296409;
        public static final int info = 2131296426;
        public static final int italic = 2131296428;
        public static final int left = 2131296493;
        public static final int line1 = 2131296495;
        public static final int line3 = 2131296496;
        public static final int media_actions = 2131296573;
        public static final int none = 2131296586;
        public static final int normal = 2131296587;
        public static final int notification_background = 2131296588;
        public static final int notification_main_column = 2131296589;
        public static final int notification_main_column_container = 2131296590;
        public static final int right = 2131296615;
        public static final int right_icon = 2131296616;
        public static final int right_side = 2131296617;
        public static final int start = 2131296667;
        public static final int status_bar_latest_event_content = 2131296671;
        public static final int tag_transition_group = 2131296679;
        public static final int text = 2131296682;
        public static final int text2 = 2131296683;
        public static final int time = 2131296693;
        public static final int title = 2131296695;
        public static final int top = 2131296701;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        public static final int notification_action = 2131427507;
        public static final int notification_action_tombstone = 2131427508;
        public static final int notification_media_action = 2131427509;
        public static final int notification_media_cancel_action = 2131427510;
        public static final int notification_template_big_media = 2131427511;
        public static final int notification_template_big_media_custom = 2131427512;
        public static final int notification_template_big_media_narrow = 2131427513;
        public static final int notification_template_big_media_narrow_custom = 2131427514;
        public static final int notification_template_custom_big = 2131427515;
        public static final int notification_template_icon_group = 2131427516;
        public static final int notification_template_lines_media = 2131427517;
        public static final int notification_template_media = 2131427518;
        public static final int notification_template_media_custom = 2131427519;
        public static final int notification_template_part_chronometer = 2131427520;
        public static final int notification_template_part_time = 2131427521;
    }

    public static final class string {
        public static final int app_name = 2131689527;
        public static final int status_bar_notification_info_overflow = 2131689886;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755269;
        public static final int TextAppearance_Compat_Notification_Info = 2131755270;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755271;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755272;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755273;
        public static final int TextAppearance_Compat_Notification_Media = 2131755274;
        public static final int TextAppearance_Compat_Notification_Time = 2131755275;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755276;
        public static final int TextAppearance_Compat_Notification_Title = 2131755277;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755278;
        public static final int Widget_Compat_NotificationActionContainer = 2131755395;
        public static final int Widget_Compat_NotificationActionText = 2131755396;
        public static final int Widget_Support_CoordinatorLayout = 2131755408;
    }

    public static final class styleable {
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
    }
}
