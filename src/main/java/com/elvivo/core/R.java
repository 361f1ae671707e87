package com.elvivo.core;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class id {
        public static final int action_settings=0x7f090002;
        public static final int mv_display=0x7f090000;
        public static final int mv_stop=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int movieplay=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
