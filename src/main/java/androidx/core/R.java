package androidx.core;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 0x7f04002b;
    public static final int font = 0x7f040138;
    public static final int fontProviderAuthority = 0x7f04013b;
    public static final int fontProviderCerts = 0x7f04013c;
    public static final int fontProviderFetchStrategy = 0x7f04013d;
    public static final int fontProviderFetchTimeout = 0x7f04013e;
    public static final int fontProviderPackage = 0x7f04013f;
    public static final int fontProviderQuery = 0x7f040140;
    public static final int fontStyle = 0x7f040141;
    public static final int fontVariationSettings = 0x7f040142;
    public static final int fontWeight = 0x7f040143;
    public static final int ttcIndex = 0x7f040326;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0600c2;
    public static final int notification_icon_bg_color = 0x7f0600c3;
    public static final int ripple_material_light = 0x7f060136;
    public static final int secondary_text_default_material_light = 0x7f060149;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070057;
    public static final int compat_button_inset_vertical_material = 0x7f070058;
    public static final int compat_button_padding_horizontal_material = 0x7f070059;
    public static final int compat_button_padding_vertical_material = 0x7f07005a;
    public static final int compat_control_corner_material = 0x7f07005b;
    public static final int compat_notification_large_icon_max_height = 0x7f07005c;
    public static final int compat_notification_large_icon_max_width = 0x7f07005d;
    public static final int notification_action_icon_size = 0x7f0700fa;
    public static final int notification_action_text_size = 0x7f0700fb;
    public static final int notification_big_circle_margin = 0x7f0700fc;
    public static final int notification_content_margin_start = 0x7f0700fd;
    public static final int notification_large_icon_height = 0x7f0700fe;
    public static final int notification_large_icon_width = 0x7f0700ff;
    public static final int notification_main_column_padding_top = 0x7f070100;
    public static final int notification_media_narrow_margin = 0x7f070101;
    public static final int notification_right_icon_size = 0x7f070102;
    public static final int notification_right_side_padding_top = 0x7f070103;
    public static final int notification_small_icon_background_padding = 0x7f070104;
    public static final int notification_small_icon_size_as_large = 0x7f070105;
    public static final int notification_subtext_size = 0x7f070106;
    public static final int notification_top_pad = 0x7f070107;
    public static final int notification_top_pad_large_text = 0x7f070108;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f08042d;
    public static final int notification_bg = 0x7f08042e;
    public static final int notification_bg_low = 0x7f08042f;
    public static final int notification_bg_low_normal = 0x7f080430;
    public static final int notification_bg_low_pressed = 0x7f080431;
    public static final int notification_bg_normal = 0x7f080432;
    public static final int notification_bg_normal_pressed = 0x7f080433;
    public static final int notification_icon_background = 0x7f080436;
    public static final int notification_template_icon_bg = 0x7f080437;
    public static final int notification_template_icon_low_bg = 0x7f080438;
    public static final int notification_tile_bg = 0x7f080439;
    public static final int notify_panel_notification_icon_bg = 0x7f080459;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f09001f;
    public static final int action_divider = 0x7f090021;
    public static final int action_image = 0x7f090022;
    public static final int action_text = 0x7f090029;
    public static final int actions = 0x7f09002c;
    public static final int async = 0x7f090088;
    public static final int blocking = 0x7f0900bd;
    public static final int chronometer = 0x7f09016e;
    public static final int forever = 0x7f090279;
    public static final int icon = 0x7f090312;
    public static final int icon_group = 0x7f090314;
    public static final int info = 0x7f090344;
    public static final int italic = 0x7f090351;
    public static final int line1 = 0x7f0903bc;
    public static final int line3 = 0x7f0903be;
    public static final int normal = 0x7f09046d;
    public static final int notification_background = 0x7f090479;
    public static final int notification_main_column = 0x7f09047a;
    public static final int notification_main_column_container = 0x7f09047b;
    public static final int right_icon = 0x7f090598;
    public static final int right_side = 0x7f09059c;
    public static final int tag_transition_group = 0x7f0906dc;
    public static final int tag_unhandled_key_event_manager = 0x7f0906dd;
    public static final int tag_unhandled_key_listeners = 0x7f0906de;
    public static final int text = 0x7f090701;
    public static final int text2 = 0x7f090703;
    public static final int time = 0x7f090733;
    public static final int title = 0x7f090743;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a0018;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c026a;
    public static final int notification_action_tombstone = 0x7f0c026b;
    public static final int notification_template_custom_big = 0x7f0c0272;
    public static final int notification_template_icon_group = 0x7f0c0273;
    public static final int notification_template_part_chronometer = 0x7f0c0277;
    public static final int notification_template_part_time = 0x7f0c0278;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1004a8;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f110135;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f110136;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110138;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f11013b;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f11013d;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1101e9;
    public static final int Widget_Compat_NotificationActionText = 0x7f1101ea;

    private style() {}
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = {
        0x010101a5, 0x0101031f, 0x7f04002b
    };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = {
        0x7f04013b, 0x7f04013c, 0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] FontFamilyFont = {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040138, 0x7f040141, 0x7f040142,
        0x7f040143, 0x7f040326
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int[] GradientColorItem = {
        0x010101a5, 0x01010514
    };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] GradientColor = {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511,
        0x01010512, 0x01010513
    };

    private styleable() {}
  }
}
