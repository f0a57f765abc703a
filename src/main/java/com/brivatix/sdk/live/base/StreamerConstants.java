/*
 * Holds the integer codes the streaming SDK shares: negative error codes for SDK setup and push
 * failures, positive info codes for streamer state, and index or size tables for video resolution,
 * audio bitrate, protocol, audio codec, watermark corner and filter mode. There are no methods,
 * only compile-time constants. Java inlines these values into every class that reads them, so
 * changing one needs those users rebuilt as well.
 */
package com.brivatix.sdk.live.base;

public class StreamerConstants {

    //初始化sdk
    /**
     * sdk初始化错误，判断初始化参数是否合法
     */
    public static final int EV_STREAMER_ERROR_SDK_INIT = -2001;
    //以下错误为推流过程中错误

    /** 本地硬编码，调用编码器出错，待编码状态错误.当前直播停止进行重新初始化 */
    public static final int EV_STREAMER_ERROR_STARTING = -1001;

    /** 本地硬编码，调用编码器出错，发送帧出错 */
    public static final int EV_STREAMER_ERROR_STREAMING = -1002;

    /**
     * 发生错误需要重连
     */
    public static final int EV_STREAMER_ERROR_RECONNECT = -1003;

    /**
     * 版本过低，编码器不可用
     */
    public static final int EV_STREAMER_ERROR_VERSION_LOW = -1004;

    /**
     * 打开摄像头不成功，可能被占用或无操作权限
     */
    public static final int EV_STREAMER_ERROR_OPEN_CAMERA = -1005;

    /**创建音频采集类失败*/
    public static final int EV_STREAMER_ERROR_CREATE_AUDIORECORD = -1006;
    /**视频流硬编码Encoder已停止录制错误*/
    public static final int EV_STREAMER_ERROR_VIDEO_ALREADY_STOPPED = -1007;
    /**推流过程中检测到network ，发现连续多次发包失败 需要暂停推流*/
    public static final int EV_STREAMER_ERROR_NETWORK_DIE = -1008;

    // 编码器实时状态回调
    /** 视频开始播放 */
    public static final int EV_STREAMER_INFO_STREAMING = 101;
    /** 重连要将一些硬编码缓存的数据清除，重连提示 */
    public static final int EV_STREAMER_INFO_RECONNECTING = 102;
    /**
     * 重连成功
     */
    public static final int EV_STREAMER_INFO_RECONNECTED = 103;

    /**
     * Info codes continue the sequence that starts at 101. The two network info codes further down
     * are derived from EV_STREAMER_INFO_STREAMING: 101 + 6 = 107 and 101 + 7 = 108, so changing
     * that base shifts both of them.
     */
    public static final int EV_STREAMER_INFO_START_SUCCESS = 104;
    public static final int EV_STREAMER_INFO_STOP_SUCCESS = 105;

    /**
     * 开始推流的时候
     * */
    public static final int EV_STREAMER_INFO_STREAM_SUCCESS = 106;

    /**
     * RTMP线程读取数据包时因为推流次数太多时，提示用户网络不好
     */
    public static final int EV_STREAMER_INFO_NETWORK_ISSUE = EV_STREAMER_INFO_STREAMING + 6;

    /**
     * RTMP线程读取数据包时因为推流次数太多时，默认为一级网络拥塞
     */
    public static final int EV_STREAMER_INFO_NETWORK_BAD = EV_STREAMER_INFO_STREAMING + 7 ;

    /**视频分辨率*/
    public static final int VIDEO_RESOLUTION_360P = 0;
    /**
     * Resolution indices 0, 1 and 2 are selectors for the 360P, 540P and 720P presets, not pixel
     * sizes; the pixel sizes follow.
     */
    public static final int VIDEO_RESOLUTION_540P = 1;
    public static final int VIDEO_RESOLUTION_720P = 2;
    /**
     * Each preset has a portrait pair (W by H, e.g. 360 x 640) and a landscape pair with the
     * suffix _L that swaps the two numbers, e.g. 640 x 360.
     */
    public static final int VIDEO_RESOLUTION_360P_W = 360;
    public static final int VIDEO_RESOLUTION_360P_H = 640;
    public static final int VIDEO_RESOLUTION_360P_W_L = 640;
    public static final int VIDEO_RESOLUTION_360P_H_L = 360;
    public static final int VIDEO_RESOLUTION_540P_W = 540;
    public static final int VIDEO_RESOLUTION_540P_H = 960;
    public static final int VIDEO_RESOLUTION_540P_W_L = 960;
    public static final int VIDEO_RESOLUTION_540P_H_L = 540;
    public static final int VIDEO_RESOLUTION_720P_W = 720;
    public static final int VIDEO_RESOLUTION_720P_H = 1278;
    public static final int VIDEO_RESOLUTION_720P_W_L = 1278;
    public static final int VIDEO_RESOLUTION_720P_H_L = 720;

    /**
     * Numeric values for each audio bitrate step. They pair by position with the 0 to 4 index
     * constants below, e.g. index 2 goes with 48.
     */
    public static final int AUDIO_BITRATE_16K_VALUE = 16;
    public static final int AUDIO_BITRATE_32K_VALUE = 32;
    public static final int AUDIO_BITRATE_48K_VALUE = 48;
    public static final int AUDIO_BITRATE_64K_VALUE = 64;
    public static final int AUDIO_BITRATE_128K_VALUE = 128;

    /**
     * Indices in the same order as the values above. Code that maps one onto the other depends on
     * both lists keeping this order.
     */
    public static final int AUDIO_BITRATE_16K = 0;
    public static final int AUDIO_BITRATE_32K = 1;
    public static final int AUDIO_BITRATE_48K = 2;
    public static final int AUDIO_BITRATE_64K = 3;
    public static final int AUDIO_BITRATE_128K = 4;


    // protocol version: 0 http 302e, 1 http 200e, 2 http 200e json format
    public static final int HTTP302E = 0;
    public static final int HTTP200E = 1;
    public static final int HTTP200JSONE = 2;

    // support protocol list
    public static final int UNKNOWN_SUPPORTE = -1;

    // protocol list
    public static final int UNKNOWN_PROTOE = -1;
    /**
     * -1 marks unknown in both the support list and the protocol list, so it never clashes with
     * these 0-based protocol codes.
     */
    public static final int GSLBE = 0;
    public static final int LIVE_RTMP_PUSHE = 1;
    public static final int LIVE_RTMP_PULLE = 2;
    public static final int LIVE_HTTP_FLVE = 3;
    public static final int LIVE_HTTP_HLSE = 4;

    // audio codec
    public static final int AUDIO_CODEC_AAC_LC = 0;
    /**
     * SDK-level codec codes 0 and 1, separate from the MediaCodecInfo AAC profile numbers that
     * AudioManager stores (LC is 2 there).
     */
    public static final int AUDIO_CODEC_AAC_HE = 1;

    /**
     * Watermark corners are numbered 0 to 3, with the right side before the left and up before
     * down.
     */
    public static final int WATERMARK_RIGHT_UP = 0;
    public static final int WATERMARK_RIGHT_DOWN = 1;
    public static final int WATERMARK_LEFT_UP = 2;
    public static final int WATERMARK_LEFT_DOWN = 3;

    //filter mode
    public static final int FILTER_MODE_HARD = 1;
    /**
     * Filter modes start at 1 rather than 0, unlike the other tables in this class.
     */
    public static final int FILTER_MODE_SOFT = 2;
}
