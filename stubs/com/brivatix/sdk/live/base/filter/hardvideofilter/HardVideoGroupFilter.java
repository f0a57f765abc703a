package com.brivatix.sdk.live.base.filter.hardvideofilter;

import java.util.List;

/** Stand-in for the live SDK's OpenGL filter chain (a renderer is not rebuilt): keeps its filters, draws nothing. */
public class HardVideoGroupFilter extends BaseHardVideoFilter {
    private final List<BaseHardVideoFilter> mFilters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        mFilters = filters;
    }
}
