package ru.soldetra.app;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_main = 0x7f070000;
        private layout() {
        }
    }

    public static final class drawable {
        public static int ic_formula_splash = 0x7f040018;
        public static int ic_launcher_legacy = 0x7f040019;
        public static int ic_formula_foreground = 0x7f040017;
        private drawable() {
        }
    }

    public static final class color {
        public static int formula_mint = 0x7f02000c;
        public static int formula_mint2 = 0x7f02000d;
        public static int formula_bg = 0x7f02000b;
        public static int formula_panel = 0x7f02000e;
        public static int formula_text = 0x7f02000f;
        private color() {
        }
    }

    public static final class id {
        public static int toolbar = 0x7f050052;
        public static int progress = 0x7f050041;
        public static int web = 0x7f050056;
        public static int menu_home = 0x7f050038;
        public static int menu_reload = 0x7f050039;
        public static int menu_steps = 0x7f05003b;
        public static int menu_server = 0x7f05003a;
        public static int menu_barcode = 0x7f050037;
        private id() {
        }
    }

    public static final class menu {
        public static int main_menu = 0x7f080000;
        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f090000;
        public static int app_slogan = 0x7f090001;
        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f0a0000;
        public static int Theme_Formula_Starting = 0x7f0a000d;
        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 0x7f0c0000;
        private xml() {
        }
    }
}
