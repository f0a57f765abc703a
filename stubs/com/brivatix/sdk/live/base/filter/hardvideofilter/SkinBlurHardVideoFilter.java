package com.brivatix.sdk.live.base.filter.hardvideofilter;

/** Stand-in for the live SDK's OpenGL skin blur (a renderer is not rebuilt): keeps its radius, draws nothing. */
public class SkinBlurHardVideoFilter extends BaseHardVideoFilter {
    private final int mRadius;

    public SkinBlurHardVideoFilter(int radius) {
        mRadius = radius;
    }
}
