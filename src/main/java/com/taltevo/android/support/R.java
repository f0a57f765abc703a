package com.taltevo.android.support;

public final class R {

    public static final class anim {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {

        public static final int none = 0x7f0c0020;

        public static final int icon = 0x7f0c0037;
        public static final int title = 0x7f0c0038;

        public static final int scrollView = 0x7f0c006c;

        public static final int text = 0x7f0c02e9;

        public static final int shortcut = 0x7f0c0470;

        public static final int search_bar = 0x7f0c012a;
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
        public static final int app_name = 0x7f0e008b;
    }

    public static final class style {
    }

    public static final class styleable {
    }
}
