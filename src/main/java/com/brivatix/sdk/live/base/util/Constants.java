/*
 * Holds shared keys and numeric settings for the streaming code: string keys, action codes, buffer
 * and frame duration thresholds, encoder queue and frame-rate levels, pixel format ids, bitrate
 * bounds and rotation flags.
 */
package com.brivatix.sdk.live.base.util;

public interface Constants {
    String MOVIE_FILE = "movie_file";
    String AUDIO_FILE = "audio_file";
    String VIDEO_FILE = "video_file";
    String SCOPE = "action";
    String STREAM_INDEX = "stream_index";
    int ACTION_STOP_STREAMER = 0;
    int ACTION_START_STREAMER = 1;
    int ACTION_CHANGE_BITRATE = 2;
    int ACTION_TAKE_PIC = 7;


    int VIDEO_BUFFER_DURATION_LEVEL_1 = 200;
    int VIDEO_BUFFER_DURATION_LEVEL_2 = 2000;
    int VIDEO_BUFFER_DURATION_LEVEL_3 = 4000;

    int VIDEO_FRAME_DURATION_LOW = 200;
    int VIDEO_FRAME_DURATION_MID = 2000;
    int VIDEO_FRAME_DURATION_HIGH = 4000;

    int VIDEO_FRAME_DURATION_TO_UP_1 = 2000;
    int VIDEO_FRAME_DURATION_TO_UP_2 = 1000;

    int VIDEO_FRAME_DURATION_TO_UP_3 = 50;

    /**
     * These thresholds descend FULL > NORMAL > FREE, and the frame rates below descend HIGH >
     * NORMAL > MID > LOW.
     */
    int ENCODE_BUFFER_FULL = 15;
    int ENCODE_BUFFER_NORMAL = 10;
    int ENCODE_BUFFER_FREE = 5;

    int ENCODE_FPS_HIGH = 20;
    int ENCODE_FPS_NORMAL = 15;
    int ENCODE_FPS_MID = 12;
    int ENCODE_FPS_LOW = 10;

    /**
     * Pixel format ids are distinct consecutive integers, so they act as selectors rather than as
     * combinable bit flags.
     */
    int PIX_FMT_NV21 = 0;
    int PIX_FMT_YV12 = 1;
    int PIX_FMT_NV21_TU = 2;
    int PIX_FMT_I420_NATIVE = 3;
    int PIX_FMT_I420_TU = 4;

    int PIX_FMT_I420_SOFT = 5;
    int CAMERA_FPS_CACULATE_DURATION = 2000; //统计cameara fps
    int VIDEO_FPS_POLICY_DELAY = 2000; //统计编码器队列情况
    /**
     * The default 300 and the bad value 100 both lie inside the 50 to 500 range.
     */
    int VIDEO_BIT_RATE_MIN = 50;
    int VIDEO_BIT_RATE_MAX = 500;
    int VIDEO_FPS_DEFAULT = 15;
    int VIDEO_BIT_RATE_DEFAULT = 300;
    int VIDEO_BIT_RATE_BAD = 100;
    int VIDEO_QUEUE_NUM = 5;
    /**
     * Each rotation flag is a separate bit (0x10, 0x20, 0x40, 0x80), so any one of them can be
     * tested with a bitwise AND.
     */
    int FLAG_DIRECTION_ROATATION_0 = 0x10;
    int FLAG_DIRECTION_ROATATION_90 = 0x20;
    int FLAG_DIRECTION_ROATATION_180 = 0x40;
    int FLAG_DIRECTION_ROATATION_270 = 0X80;
    int DEGREE_270 = 270;
    int DEGREE_90 = 90;
}
