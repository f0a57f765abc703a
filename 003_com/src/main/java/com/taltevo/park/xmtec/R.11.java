package com.taltevo.park.xmtec;

public final class R {
    public static final class attr {
        public static final int alertActionItemStyle=0x7f010000;
        public static final int centered=0x7f010001;
        public static final int childSize=0x7f010002;
        public static final int fromDegrees=0x7f010003;
        public static final int refreshActionItemStyle=0x7f010004;
        public static final int selectedColor=0x7f010005;
        public static final int strokeWidth=0x7f010006;
        public static final int toDegrees=0x7f010007;
        public static final int unselectedColor=0x7f010008;
        /**
         * 最小字号
         */
        public static final int minTextSize=0x7f010009;
        public static final int precision=0x7f01000a;
        public static final int sizeToFit=0x7f01000b;
        /**
         * 页面指示器中的页面圆点颜色
         */
        public static final int pageColor=0x7f01000d;
        public static final int radius=0x7f01000e;
        public static final int snap=0x7f01000f;
        public static final int strokeColor=0x7f010010;
        public static final int gifMoviewViewStyle=0x7f010011;
        public static final int gif=0x7f01001c;
        public static final int paused=0x7f01001d;
        public static final int indicator_color=0x7f01001e;
        public static final int trimLength=0x7f01001b;
        public static final int expandDrawable=0x7f010019;
        public static final int collapseDrawable=0x7f01001a;
        public static final int animDuration=0x7f010017;
        public static final int animAlphaStart=0x7f010018;
        public static final int maxCollapsedLines=0x7f010016;
        public static final int emojiUseSystemDefault=0x7f010015;
        public static final int emojiTextLength=0x7f010014;
        public static final int emojiTextStart=0x7f010013;
        public static final int emojiSize=0x7f010012;
        public static final int mcv_dateTextAppearance=0x7f01001f;
        public static final int mcv_weekDayTextAppearance=0x7f010020;
        public static final int mcv_headerTextAppearance=0x7f010021;
        public static final int mcv_arrowColor=0x7f010022;
        public static final int mcv_leftArrowMask=0x7f010023;
        public static final int mcv_rightArrowMask=0x7f010024;
        public static final int mcv_selectionColor=0x7f010025;
        public static final int mcv_showOtherDates=0x7f010026;
        public static final int mcv_weekDayLabels=0x7f010027;
        public static final int mcv_monthLabels=0x7f010028;
        public static final int mcv_tileSize=0x7f010029;
        public static final int mcv_firstDayOfWeek=0x7f01002a;
        public static final int leftHolderWidth=0x7f01002b;
        public static final int childWidth=0x7f01002c;
        public static final int childHeight=0x7f01002d;
        /** 两个item之间的间距
         */
        public static final int itemGap=0x7f01002e;
        public static final int refreshActionItemBackground=0x7f01002f;
        public static final int refreshActionItemIcon=0x7f010030;
        /** 圆的填充色
         */
        public static final int fillColor=0x7f01000c;
        public static final int progressIndicatorBackgroundColor=0x7f010031;
        public static final int progressIndicatorForegroundColor=0x7f010032;
        public static final int progressIndicatorType=0x7f010033;
        public static final int badgeBackgroundColor=0x7f010034;
        public static final int badgeTextStyle=0x7f010035;
        public static final int badgePosition=0x7f010036;
        public static final int badgeShape=0x7f010037;
        public static final int corner=0x7f010038;
        public static final int leftTopCornerEnable=0x7f010039;
        public static final int rightTopCornerEnable=0x7f01003a;
        public static final int leftBottomCornerEnable=0x7f01003b;
        public static final int rightBottomCornerEnable=0x7f01003c;
        public static final int indexBgColor=0x7f01003e;
        public static final int indexTextColor=0x7f01003d;
        public static final int columnHeaderBgColor=0x7f010040;
        public static final int columnHeaderTextColor=0x7f01003f;
        public static final int columnSectionIdleBgColor=0x7f010042;
        public static final int columnSectionIdleTextColor=0x7f010041;
        public static final int columnSectionActiveBgColor=0x7f010044;
        public static final int columnSectionActiveTextColor=0x7f010043;
        public static final int columnSectionDisableBgColor=0x7f010046;
        public static final int columnSectionDisableTextColor=0x7f010045;
        public static final int dividerColor=0x7f010047;
        public static final int themeColor=0x7f010049;
        /**
         * 上下文文字颜色
         */
        public static final int contextTextColor=0x7f010048;
        /**
         * 索引列文字大小
         */
        public static final int indexTextSize=0x7f01004a;
        /**
         * 标题文字大小
         */
        public static final int columnHeaderTextSize=0x7f01004b;
        /**
         * 段文字大小
         */
        public static final int columnSectionTextSize=0x7f01004c;
        /**
         * 上下文文字大小
         */
        public static final int contextTextSize=0x7f01004d;
        /**
         * 索引列文 padding
         */
        public static final int indexTextPadding=0x7f01004e;
        /**
         * 标题文字 padding
         */
        public static final int columnHeaderTextPadding=0x7f01004f;
        public static final int indexWidth=0x7f010051;
        public static final int indexHeight=0x7f010050;
        public static final int columnDividerWidth=0x7f010057;
        /**
         * 每段的宽度
         */
        public static final int columnSectionWidth=0x7f010055;
        public static final int indexTextWidth=0x7f010052;
        public static final int indexTextHeight=0x7f010053;
        public static final int columnHeaderTextHeight=0x7f010054;
        public static final int rowDividerHeight=0x7f010056;
        /**
         * 可见列数
         */
        public static final int visibleColumns=0x7f010058;
        /**
         * 总列数
         */
        public static final int numColumns=0x7f010059;
        public static final int itemMargin=0x7f01005a;
        public static final int kswOnDrawable=0x7f01005b;
        public static final int kswOffDrawable=0x7f01005c;
        public static final int kswThumbDrawable=0x7f01005d;
        public static final int kswThumb_margin=0x7f01005e;
        public static final int kswThumb_marginTop=0x7f01005f;
        public static final int kswThumb_marginBottom=0x7f010060;
        public static final int kswThumb_marginLeft=0x7f010061;
        public static final int kswThumb_marginRight=0x7f010062;
        public static final int kswThumb_width=0x7f010063;
        public static final int kswThumb_height=0x7f010064;
        public static final int kswOnColor=0x7f010065;
        public static final int kswOffColor=0x7f010066;
        public static final int kswThumbColor=0x7f010067;
        public static final int kswThumbPressedColor=0x7f010068;
        public static final int kswAnimationVelocity=0x7f010069;
        public static final int kswMeasureFactor=0x7f01006b;
        /**
         * 半径
         */
        public static final int kswRadius=0x7f01006a;
        public static final int kswInsetLeft=0x7f01006c;
        public static final int kswInsetRight=0x7f01006d;
        public static final int kswInsetTop=0x7f01006e;
        public static final int kswInsetBottom=0x7f01006f;
        public static final int vpiCirclePageIndicatorStyle=0x7f010070;
        /**
         * 列间距
         */
        public static final int columnGap=0x7f010079;
        public static final int noOfVisibleDays=0x7f01007b;
        public static final int headerRowBackgroundColor=0x7f01007c;
        public static final int headerColumnBackground=0x7f01008b;
        public static final int dayBackgroundColor=0x7f01007d;
        public static final int futureBackgroundColor=0x7f01007e;
        public static final int pastBackgroundColor=0x7f01007f;
        public static final int futureWeekendBackgroundColor=0x7f010080;
        public static final int pastWeekendBackgroundColor=0x7f010081;
        public static final int nowLineColor=0x7f010082;
        public static final int nowLineThickness=0x7f010083;
        public static final int useNewColoringStyle=0x7f010084;
        public static final int hourSeparatorColor=0x7f010085;
        public static final int todayBackgroundColor=0x7f010086;
        public static final int todayHeaderTextColor=0x7f010087;
        public static final int hourSeparatorHeight=0x7f010088;
        /**
         * 列子的文字颜色
         */
        public static final int eventTextColor=0x7f010089;
        /**
         * 一个列子 的 padding 上下左右 的
         */
        public static final int eventPadding=0x7f01008a;
        public static final int headerColumnTextColor=0x7f01007a;
        public static final int headerColumnPadding=0x7f010077;
        public static final int headerRowPadding=0x7f010078;
        /**
         * 文字大小
         */
        public static final int eventTextSize=0x7f010076;
        public static final int textSize=0x7f010075;
        public static final int hourHeight=0x7f010072;
        public static final int firstDayOfWeek=0x7f010071;
        public static final int minHourHeight=0x7f010073;
        public static final int maxHourHeight=0x7f010074;
        public static final int eventMarginVertical=0x7f01008e;
        public static final int xScrollingSpeed=0x7f01008f;
        /**
         * Corner Radius for event rectangles
         */
        public static final int eventCornerRadius=0x7f010090;
        /**
         * 是否显示半小时的 间隔
         */
        public static final int showHalfHours=0x7f010091;
        /**
         * 重叠的列子
         */
        public static final int overlappingEventGap=0x7f01008d;
        /**
         * Day Name Length
         */
        public static final int dayNameLength=0x7f01008c;
    }
    public static final class bool {
        public static final int api11=0x7f0a0000;
        public static final int default_circle_indicator_centered=0x7f0a0001;
        public static final int default_circle_indicator_snap=0x7f0a0002;
    }
    public static final class array {
        public static final int addr_demos=0x7f090000;
        public static final int alphabet_items=0x7f090001;
        public static final int car_prefix_items=0x7f090002;
        public static final int cities=0x7f090003;
        public static final int custom_weekdays=0x7f090004;
        public static final int forum_report_items=0x7f090005;
        public static final int hackerspace_tabs_items=0x7f090006;
        public static final int half_hours_items=0x7f090007;
        public static final int hours_items=0x7f090008;
        public static final int note_content_image_context_menu=0x7f090009;
        public static final int note_content_text_context_menu=0x7f09000a;
        public static final int note_content_voice_context_menu=0x7f09000b;
        public static final int report_item=0x7f09000c;
        public static final int seperate_hours_items=0x7f09000d;
        public static final int smiley_values=0x7f09000e;
        public static final int top_search_item=0x7f09000f;
        public static final int topic_search_item=0x7f090010;
    }
    public static final class anim {
        public static final int activity_close_enter=0x7f040000;
        public static final int activity_close_exit=0x7f040001;
        public static final int activity_main_enter=0x7f040002;
        public static final int activity_main_exit=0x7f040003;
        public static final int activity_open_enter=0x7f040004;
        public static final int activity_open_exit=0x7f040005;
        public static final int activity_slide_in_up=0x7f040006;
        public static final int activity_slide_out_up=0x7f040007;
        public static final int dialog_bottom_in=0x7f040008;
        public static final int dialog_bottom_out=0x7f040009;
        public static final int dialog_in=0x7f04000a;
        public static final int dialog_out=0x7f04000b;
        public static final int dialog_top_out=0x7f04000c;
        public static final int fade_in=0x7f04000d;
        public static final int fade_out=0x7f04000e;
        public static final int nothing_anim=0x7f04000f;
        public static final int pulldown_fade_in=0x7f040010;
        public static final int pulldown_fade_out=0x7f040011;
        public static final int push_top_in=0x7f040012;
        public static final int push_top_out=0x7f040013;
        public static final int rotate_down=0x7f040014;
        public static final int rotate_up=0x7f040015;
        public static final int sequencer_in=0x7f040016;
        public static final int sequencer_out=0x7f040017;
        public static final int slide_in_down=0x7f040018;
        public static final int slide_in_from_bottom=0x7f040019;
        public static final int slide_in_right=0x7f04001a;
        public static final int slide_out_down=0x7f04001b;
        public static final int slide_out_right=0x7f04001c;
        public static final int slide_out_to_bottom=0x7f04001d;
        public static final int slide_out_up=0x7f04001e;
        public static final int umeng_socialize_fade_in=0x7f04001f;
        public static final int umeng_socialize_fade_out=0x7f040020;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040021;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040022;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040023;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040024;
        public static final int voice_record=0x7f040025;
    }
}
