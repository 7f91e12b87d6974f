package com.optimizely.optimizely;

public final class R {
    public static final class layout {
        public static final int activity_edit_info = 0x7f03001c;
        public static final int activity_preview = 0x7f030027;
        public static final int activity_preview_logs = 0x7f030028;
        public static final int activity_preview_vars = 0x7f030029;
        public static final int row_log = 0x7f030087;
        public static final int row_var = 0x7f030088;
    }

    public static final class menu {
        public static final int menu_preview_exps = 0x7f0f0002;
    }

    public static final class string {
        public static final int act_exp_title = 0x7f07005e;
        public static final int app_name = 0x7f070067;
        public static final int apply_button_title = 0x7f070069;
        public static final int button_done = 0x7f07006b;
        public static final int button_reset = 0x7f07006c;
        public static final int cd_log_row_icon = 0x7f07006e;
        public static final int edit_info_ab_title = 0x7f070079;
        public static final int edit_mode_desc = 0x7f07007a;
        public static final int exit_preview_button = 0x7f07007e;
        public static final int menu_activity = 0x7f0700b6;
        public static final int menu_quit = 0x7f0700b7;
        public static final int navigation_section_description = 0x7f0700bb;
        public static final int navigation_section_title = 0x7f0700bc;
        public static final int original_var_label = 0x7f0700c2;
        public static final int row_title_error = 0x7f0700d5;
        public static final int row_title_event = 0x7f0700d6;
        public static final int start_preview_button = 0x7f0700ed;
        public static final int timestamp_just_now_label = 0x7f0700f4;
        public static final int variations_section_description = 0x7f070111;
        public static final int variations_section_title = 0x7f070112;
    }

    public static final class style {
        public static final int baseTheme = 0x7f0a002e;
        public static final int editInfoTheme = 0x7f0a018c;
        public static final int previewExpTheme = 0x7f0a0191;
        public static final int previewLogTheme = 0x7f0a0192;
        public static final int previewVarTheme = 0x7f0a0193;
    }

    public static final class color {
        public static final int accent = 0x7f0d0004;
        public static final int primary = 0x7f0d008c;
        public static final int primary_dark = 0x7f0d008d;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f09003b;
        public static final int activity_vertical_margin = 0x7f090071;
        public static final int padding = 0x7f0900b9;
    }

    public static final class drawable {
        public static final int ic_check_black_24dp = 0x7f0200e6;
        public static final int ic_close_black_24dp = 0x7f0200e8;
        public static final int ic_exit_to_app_white_24dp = 0x7f0200eb;
        public static final int ic_info_black_18dp = 0x7f0200ee;
        public static final int ic_library_books_white_24dp = 0x7f0200f1;
    }

    public static final class id {
        public static final int activity_log = 0x7f0e019f;
        public static final int button = 0x7f0e004e;
        public static final int button2 = 0x7f0e0099;
        public static final int buttonBar = 0x7f0e00c2;
        public static final int desc = 0x7f0e018c;
        public static final int done = 0x7f0e00c4;
        public static final int expList = 0x7f0e00c1;
        public static final int icon = 0x7f0e005d;
        public static final int iconFrame = 0x7f0e0189;
        public static final int list = 0x7f0e00c5;
        public static final int quit = 0x7f0e01a0;
        public static final int reset = 0x7f0e00c3;
        public static final int textView = 0x7f0e0094;
        public static final int textView2 = 0x7f0e0095;
        public static final int textView3 = 0x7f0e0096;
        public static final int textView4 = 0x7f0e0097;
        public static final int textView5 = 0x7f0e0098;
        public static final int timeStamp = 0x7f0e018b;
        public static final int type = 0x7f0e018a;
    }
}
