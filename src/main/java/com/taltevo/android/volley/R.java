package com.taltevo.android.volley;

public final class R {
	public static final class anim { }
	public static final class attr { }
    public static final class bool { }
    public static final class color { }
    public static final class dimen { }
    public static final class drawable { }
    public static final class id {
		public static final int icon = 2131492919;
		public static final int none = 2131492896;
		public static final int scrollView = 2131492972;
		public static final int search_bar = 2131493162;
		public static final int shortcut = 2131494000;
		public static final int text = 2131493609;
		public static final int title = 2131492920;
	}
    public static final class integer { }
    public static final class layout { }
    public static final class string {
		public static final int app_name = 2131624075;
	}
    public static final class style { }
    public static final class styleable { }
}
