package com.brivatix.sdk.live.base.filter.hardvideofilter;

/**
 * Stand-in for the live SDK's OpenGL video filters (a renderer is not rebuilt): the filter type
 * that the OpenGL camera source takes; it draws nothing.
 */
public class BaseHardVideoFilter {
}
