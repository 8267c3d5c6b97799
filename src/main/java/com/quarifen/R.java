package com.quarifen;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_new_background = 2131034207;
        public static int ic_launcher_new_modified_background = 2131034208;
        public static int white = 2131034703;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165287;
        public static int ic_launcher_foreground = 2131165288;
        public static int sakshi_new_logo1 = 2131165337;

        private drawable() {
        }
    }

    public static final class id {
        public static int activity_spalsh = 2131230790;
        public static int idPBLoading = 2131230931;
        public static int mImageViewLogo = 2131230955;
        public static int progressBar = 2131231050;
        public static int wv = 2131231194;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_splash_new = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_new = 2131492865;
        public static int ic_launcher_new_foreground = 2131492866;
        public static int ic_launcher_new_modified = 2131492867;
        public static int ic_launcher_new_modified_foreground = 2131492868;
        public static int ic_launcher_new_modified_round = 2131492869;
        public static int ic_launcher_new_round = 2131492870;
        public static int ic_launcher_round = 2131492871;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_SakshiNewApp = 2131689587;
        public static int Theme_SakshiNewApp = 2131690046;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int network_security_config = 2131820546;

        private xml() {
        }
    }
}
