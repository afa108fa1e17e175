package com.elvavel.ctmediacloud;

public final class R {

    public static final class string {
        public static final int app_name=2131820615;
        public static final int login_again=2131821299;
        public static final int no_jurisdiction_enter=2131821448;
        public static final int nonet=2131821461;
        public static final int parsefail=2131821491;
        public static final int requestfail=2131821719;
        public static final int text_sorry_no_permission=2131822058;

        private string() {
        }
    }

    private R() {
    }
}
