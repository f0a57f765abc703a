package com.brivatix.sdk.live.base.filter.hardvideofilter;

/** Stand-in for the live SDK's OpenGL whitening filter (a renderer is not rebuilt): draws nothing. */
public class WhiteningHardVideoFilter extends BaseHardVideoFilter {
}
