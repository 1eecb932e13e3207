package com.zentalix.rock.commonlibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int mybackground=0x7f010004;
        public static final int text=0x7f010003;
    }
    public static final class color {
        public static final int Silver=0x7f090000;
        public static final int TextColorBlack=0x7f090001;
        public static final int TextColorBlue=0x7f090002;
        public static final int TextColorBlue1=0x7f090003;
        public static final int TextColorGray=0x7f090004;
        public static final int TextColorGreen=0x7f090005;
        public static final int TextColorGreen1=0x7f090006;
        public static final int TextColorRed=0x7f090007;
        public static final int TextColorRed1=0x7f090008;
        public static final int TextColorYellow1=0x7f090009;
        public static final int background_color=0x7f09000a;
        public static final int black=0x7f09000b;
        public static final int blue=0x7f09000c;
        public static final int border_line=0x7f09000d;
        public static final int btn_half_transparent=0x7f09000e;
        public static final int btn_nomal_color=0x7f09000f;
        public static final int btn_press_color=0x7f090010;
        public static final int btn_text_color=0x7f090011;
        public static final int button_selected=0x7f090012;
        public static final int button_unselected=0x7f090013;
        public static final int gray=0x7f09001e;
        public static final int gray_bold=0x7f09001f;
        public static final int gray_light=0x7f090020;
        public static final int green=0x7f090021;
        public static final int hint_color=0x7f090022;
        public static final int homepage_text_bg=0x7f090023;
        public static final int info_panel_bg=0x7f090024;
        public static final int less_blue=0x7f090025;
        public static final int less_less_blue=0x7f090026;
        public static final int line_color=0x7f090027;
        public static final int list_bg=0x7f090028;
        public static final int login_button_text=0x7f090029;
        public static final int login_config_text=0x7f09002a;
        public static final int movie_name=0x7f09002b;
        public static final int noread=0x7f09002c;
        public static final int orange=0x7f09002d;
        public static final int orangered=0x7f09002e;
        public static final int readed=0x7f09002f;
        public static final int red=0x7f090030;
        public static final int text_disable_edit=0x7f090031;
        public static final int theme_color=0x7f090032;
        public static final int title_bg=0x7f090033;
        public static final int top_green=0x7f090034;
        public static final int top_text_back=0x7f090035;
        public static final int topblack=0x7f090036;
        public static final int traffic_bg=0x7f090037;
        public static final int traffic_data=0x7f090038;
        public static final int traffic_txt=0x7f090039;
        public static final int transparent=0x7f09003a;
        public static final int transparent01=0x7f09003b;
        public static final int white=0x7f090049;
        public static final int window_bg=0x7f09004a;
        public static final int yello=0x7f09004b;
        public static final int yellow=0x7f09004c;
        public static final int zzblack=0x7f09004d;
        public static final int zzblue=0x7f09004e;
        public static final int zzyellow=0x7f09004f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int btn_fav_lk=0x7f02007b;
        public static final int btn_fav_lk_focus=0x7f02007c;
        public static final int ic_launcher=0x7f020150;
        public static final int tixing=0x7f020246;
    }
    public static final class id {
        public static final int img_tips=0x7f0a0240;
        public static final int lin_pro=0x7f0a017d;
        public static final int lin_tips=0x7f0a023f;
        public static final int progressBar1=0x7f0a017e;
        public static final int tex_name=0x7f0a0241;
        public static final int tex_tips_count=0x7f0a0242;
        public static final int textView1=0x7f0a0014;
    }
    public static final class layout {
        public static final int activity_main=0x7f030052;
        public static final int loading_progressbar=0x7f03006f;
        public static final int with_tips_view=0x7f0300ae;
    }
    public static final class raw {
        public static final int aaa=0x7f060000;
        public static final int spjz=0x7f060006;
        public static final int spjz_x2=0x7f060007;
    }
    public static final class string {
        public static final int action_settings=0x7f07002a;
        public static final int app_name=0x7f07002d;
        public static final int hello_world=0x7f070041;
        public static final int platform=0x7f070045;
    }
    public static final class styleable {
        public static final int[] WithTipsView = {
            0x7f010003, 0x7f010004
        };
        public static final int WithTipsView_mybackground = 1;
        public static final int WithTipsView_text = 0;
    };
}
