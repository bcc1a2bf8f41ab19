package es.fentavex.unity.base;

public final class R {
    public static final class attr {
        public static final int font=0x7f0300a8;
        public static final int fontProviderAuthority=0x7f0300aa;
        public static final int fontProviderCerts=0x7f0300ab;
        public static final int fontProviderFetchStrategy=0x7f0300ac;
        public static final int fontProviderFetchTimeout=0x7f0300ad;
        public static final int fontProviderPackage=0x7f0300ae;
        public static final int fontProviderQuery=0x7f0300af;
        public static final int fontStyle=0x7f0300b0;
        public static final int fontWeight=0x7f0300b1;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f040000;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f050096;
        public static final int notification_icon_bg_color=0x7f050097;
        public static final int notification_material_background_media_default_color=0x7f050098;
        public static final int primary_text_default_material_dark=0x7f05009d;
        public static final int ripple_material_light=0x7f0500a2;
        public static final int secondary_text_default_material_dark=0x7f0500a3;
        public static final int secondary_text_default_material_light=0x7f0500a4;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f060064;
        public static final int compat_button_inset_vertical_material=0x7f060065;
        public static final int compat_button_padding_horizontal_material=0x7f060066;
        public static final int compat_button_padding_vertical_material=0x7f060067;
        public static final int compat_control_corner_material=0x7f060068;
        public static final int notification_action_icon_size=0x7f0600b5;
        public static final int notification_action_text_size=0x7f0600b6;
        public static final int notification_big_circle_margin=0x7f0600b7;
        public static final int notification_content_margin_start=0x7f0600b8;
        public static final int notification_large_icon_height=0x7f0600b9;
        public static final int notification_large_icon_width=0x7f0600ba;
        public static final int notification_main_column_padding_top=0x7f0600bb;
        public static final int notification_media_narrow_margin=0x7f0600bc;
        public static final int notification_right_icon_size=0x7f0600bd;
        public static final int notification_right_side_padding_top=0x7f0600be;
        public static final int notification_small_icon_background_padding=0x7f0600bf;
        public static final int notification_small_icon_size_as_large=0x7f0600c0;
        public static final int notification_subtext_size=0x7f0600c1;
        public static final int notification_top_pad=0x7f0600c2;
        public static final int notification_top_pad_large_text=0x7f0600c3;
    }
    public static final class drawable {
        public static final int notification_action_background=0x7f0700d8;
        public static final int notification_bg=0x7f0700d9;
        public static final int notification_bg_low=0x7f0700da;
        public static final int notification_bg_low_normal=0x7f0700db;
        public static final int notification_bg_low_pressed=0x7f0700dc;
        public static final int notification_bg_normal=0x7f0700dd;
        public static final int notification_bg_normal_pressed=0x7f0700de;
        public static final int notification_icon_background=0x7f0700df;
        public static final int notification_template_icon_bg=0x7f0700e0;
        public static final int notification_template_icon_low_bg=0x7f0700e1;
        public static final int notification_tile_bg=0x7f0700e2;
        public static final int notify_panel_notification_icon_bg=0x7f0700e5;
    }
    public static final class id {
        public static final int action0=0x7f080006;
        public static final int action_container=0x7f080012;
        public static final int action_divider=0x7f080014;
        public static final int action_image=0x7f080015;
        public static final int action_text=0x7f08001b;
        public static final int actions=0x7f08001c;
        public static final int async=0x7f080036;
        public static final int blocking=0x7f080040;
        public static final int cancel_action=0x7f080051;
        public static final int chronometer=0x7f080058;
        public static final int end_padder=0x7f080088;
        public static final int forever=0x7f08009b;
        public static final int icon=0x7f0800ba;
        public static final int icon_group=0x7f0800bc;
        public static final int info=0x7f0800c3;
        public static final int italic=0x7f0800ca;
        public static final int line1=0x7f0800d1;
        public static final int line3=0x7f0800d2;
        public static final int media_actions=0x7f0800d8;
        public static final int normal=0x7f0800e8;
        public static final int notification_background=0x7f0800e9;
        public static final int notification_main_column=0x7f0800ea;
        public static final int notification_main_column_container=0x7f0800eb;
        public static final int right_icon=0x7f08010e;
        public static final int right_side=0x7f08010f;
        public static final int status_bar_latest_event_content=0x7f080145;
        public static final int tag_transition_group=0x7f08014d;
        public static final int text=0x7f08014e;
        public static final int text2=0x7f08014f;
        public static final int time=0x7f080157;
        public static final int title=0x7f080158;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f090004;
        public static final int status_bar_notification_info_maxnum=0x7f090010;
    }
    public static final class layout {
        public static final int notification_action=0x7f0a006e;
        public static final int notification_action_tombstone=0x7f0a006f;
        public static final int notification_media_action=0x7f0a0070;
        public static final int notification_media_cancel_action=0x7f0a0071;
        public static final int notification_template_big_media=0x7f0a0072;
        public static final int notification_template_big_media_custom=0x7f0a0073;
        public static final int notification_template_big_media_narrow=0x7f0a0074;
        public static final int notification_template_big_media_narrow_custom=0x7f0a0075;
        public static final int notification_template_custom_big=0x7f0a0076;
        public static final int notification_template_icon_group=0x7f0a0077;
        public static final int notification_template_lines_media=0x7f0a0078;
        public static final int notification_template_media=0x7f0a0079;
        public static final int notification_template_media_custom=0x7f0a007a;
        public static final int notification_template_part_chronometer=0x7f0a007b;
        public static final int notification_template_part_time=0x7f0a007c;
    }
    public static final class string {
        public static final int accept_permission_exit_button=0x7f0f001d;
        public static final int accept_permission_get_accounts_message=0x7f0f001e;
        public static final int accept_permission_get_accounts_title=0x7f0f001f;
        public static final int accept_permission_read_write_message=0x7f0f0020;
        public static final int accept_permission_read_write_title=0x7f0f0021;
        public static final int accept_permissions_message=0x7f0f0022;
        public static final int accept_permissions_settings_message=0x7f0f0023;
        public static final int accept_permissions_settings_title=0x7f0f0024;
        public static final int accept_permissions_title=0x7f0f0025;
        public static final int status_bar_notification_info_overflow=0x7f0f00ef;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f100006;
        public static final int AppTheme=0x7f100007;
        public static final int TextAppearance_Compat_Notification=0x7f100127;
        public static final int TextAppearance_Compat_Notification_Info=0x7f100128;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f100129;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f10012a;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f10012b;
        public static final int TextAppearance_Compat_Notification_Media=0x7f10012c;
        public static final int TextAppearance_Compat_Notification_Time=0x7f10012d;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f10012e;
        public static final int TextAppearance_Compat_Notification_Title=0x7f10012f;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f100130;
        public static final int Widget_Compat_NotificationActionContainer=0x7f1001a7;
        public static final int Widget_Compat_NotificationActionText=0x7f1001a8;
    }
    public static final class styleable {
        public static final int[] FontFamily={
            0x7f0300aa, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae, 0x7f0300af
        };
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] FontFamilyFont={
            0x01010532, 0x01010533, 0x0101053f, 0x7f0300a8, 0x7f0300b0, 0x7f0300b1
        };
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_font=3;
        public static final int FontFamilyFont_fontStyle=4;
        public static final int FontFamilyFont_fontWeight=5;
    }
    public static final class xml {
        public static final int provider_paths_base=0x7f120001;
    }
}
