package com.drabetro.common;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131099691;
        public static final int color_f5f5f5 = 2131099790;
        public static final int purple_200 = 2131100112;
        public static final int purple_500 = 2131100113;
        public static final int purple_700 = 2131100114;
        public static final int teal_200 = 2131100167;
        public static final int teal_700 = 2131100168;
        public static final int white = 2131100236;

        private color() {}
    }

    public static final class drawable {
        public static final int toast_bg = 2131231357;

        private drawable() {}
    }

    public static final class id {
        public static final int TextViewInfo = 2131296286;
        public static final int popuplayout = 2131297618;

        private id() {}
    }

    public static final class layout {
        public static final int popupwindow = 2131493384;
        public static final int toast = 2131493527;

        private layout() {}
    }

    public static final class string {
        public static final int date_days_ago = 2131820775;
        public static final int date_hours_ago = 2131820776;
        public static final int date_just = 2131820777;
        public static final int date_minutes_ago = 2131820778;
        public static final int date_seconds_ago = 2131820779;
        public static final int day = 2131820780;
        public static final int extra_large = 2131821126;
        public static final int king_size = 2131821239;
        public static final int large = 2131821242;
        public static final int month = 2131821365;
        public static final int save_fail = 2131821740;
        public static final int save_success = 2131821744;
        public static final int small = 2131821817;
        public static final int standard = 2131822022;
        public static final int year = 2131822227;

        private string() {}
    }

    public static final class style {
        public static final int Theme_CloudBlobClient = 2131886546;

        private style() {}
    }
}
