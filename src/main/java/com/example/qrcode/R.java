package com.example.qrcode;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int scan_from_picture = 2131297880;
        public static final int scan_view = 2131297881;
        public static final int surface = 2131298047;
        public static final int title_back = 2131298136;
        public static final int title_layout = 2131298140;
        public static final int title_select = 2131298141;


        private id() {

        }
    }

    public static final class color {

        public static final int scan_frame_green_color = 2131100135;
        public static final int scan_line_color = 2131100136;
        public static final int scan_view_bg = 2131100137;
        public static final int scan_view_tip_color = 2131100138;

        private color() {
        }
    }

    public static final class dimen {
        public static final int scanner_view_corner_thick = 2131167083;
        public static final int scanner_view_corner_width = 2131167084;
        public static final int scanner_view_focus_line_thick = 2131167085;
        public static final int scanner_view_tip_size = 2131167086;
        public static final int scanner_view_tip_top = 2131167087;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_back_white_24dp = 2131231006;
        public static final int progressbar_drawable = 2131231124;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int layout_activity_scanner = 2131493219;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_scan = 2131558401;

        private menu() {
        }
    }



    public static final class raw {
        public static final int beep = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int camera_perm_dialog_msg = 2131820665;
        public static  final  int select_qrcode_from_gallery=2131821778;
        public static final int scanner_view_tip_text = 2131821747;

        private string() {
        }
    }
}
