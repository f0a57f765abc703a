package com.brivatix.sdk.live.base.streamer;

import android.graphics.SurfaceTexture;

import com.brivatix.sdk.live.base.OnAudioDataListener;
import com.brivatix.sdk.live.base.OnPreviewFrameListener;
import com.brivatix.sdk.live.base.audio.EVBgmPlayer;
import com.brivatix.sdk.live.base.camera.ICameraManager;

/**
 * The control surface of one streamer instance, covering preview, encoding, publishing, background
 * music and callbacks. RtmpStreamerFactory hands out RtmpStreamer instances that are returned as
 * this type.
 */
public interface RecorderStreamer {

  /**
   * 创建预览窗口
   *
   * @param surfaceTexture
   * @param width
   * @param height
   */
  void createPreview(SurfaceTexture surfaceTexture, int width, int height);

  /**
   * 更新预览窗口大小
   *
   * @param width
   * @param height
   */
  void updatePreview(int width, int height);

  /**
   * 销毁预览
   */
  void destroyPreview();

  /**
   * 停掉本地预览并释放资源
   */
  void destroyIfNotStart();

  /**
   * 得到编码签名
   */
  String getEncodeSignature(boolean allVersion);

  /**
   * 设置直播地址
   *
   * @param url
   */
  void setUrl(String url);

  /**
   * 重置
   */
  void reset();

  /**
   * 设置码率
   *
   * @param target_bitrate 目标码率
   * @param min_bitrate    码率下限
   * @param max_bitrate    码率上限
   */
  void setBitRates(int target_bitrate, int min_bitrate, int max_bitrate);

  /**
   * 设置是否采用硬编
   *
   * @param isEncodeByHardware true 采用设备硬编
   */
  void setIsEncodeByHardware(boolean isEncodeByHardware);

  /**
   * 设置关键帧间隔
   *
   * @param keyFrameIntervals
   */
  void setKeyFrameInterval(int keyFrameIntervals);

  /**
   * 设置音频码率
   *
   * @param rate
   */
  void setAudioBitrate(int rate);

  /**
   * 设置编码分辨率
   *
   * @param width
   * @param height
   */
  void setEncodeResolution(int width, int height);

  /**
   * The codec value is an int code that the implementation interprets.
   */
  void setAudioCodec(int codec);

  /**
   * 设置自适应码率
   */
  void enableAdaptiveBitRate();

  /**
   * 设置竖屏或横屏
   *
   * @param isPortrait
   */
  void setPortrait(boolean isPortrait);

  /**
   * The display orientation value, which is separate from setPortrait.
   */
  void setDisplayOrientation(int mDisplayOrientation);

  /**
   * 切换本地美颜
   *
   * @param isOpenBeauty  美颜是否打开，true为打开
   */
  void switchBeauty(boolean isOpenBeauty);

  /**
   * 初始化本地录制
   */
  void initRecord(boolean record);

  /**
   * @param adjust  true为纯音频传输   false为音视频传输
   */
  void setAudioOnlyMode(boolean adjust);

  /**
   * 设置滤镜模式
   */
  void setFilterMode(int filterMode);

  /**
   * 是否返回拍照后的照片
   *
   */
  void setReturnInstance(boolean isReturn);

  /**
   * 设置水印选项
   */
  void setWatermarkOptions(int width, final String streamName);

  /**
   * 切换输出编码的静音
   *
   */
  void switchAudioMute();


  /**
   * Resumes background music on the player that was set through setBgmPlayer.
   */
  void bgmResume();

  void bgmPause();

  /**
   * 销毁接口
   */
  void stop();

  /**
   * 开播
   */
  void startStreamer();

  /**
   * 关播
   */
  void stopStreamer();

  /**
   * 初始化互动模块，只用于互动模式
   */
  void initInteractiveLive();

  /**
   * 获取已发送视频数据的长度
   */
  long getVideoSentLength();

  /**
   * 设置摄像头管理
   *
   * @param cameraManager
   */
  void setCameraManager(ICameraManager cameraManager);

  /**
   * 设置连接状态回调
   */
  void setConnectionNotifier(ConnectionNotifier connectionNotifier);

  /**
   * @param audioDataListener 获取回调的音频数据
   */
  void setAudioDataCallback(OnAudioDataListener audioDataListener);

  void setStreamerCallback(StreamerCallback callback);

  /**
   * 拍照功能
   */
  void takePicture();

  /**
   * 设置预览帧回调函数
   *
   * @param onPreviewFrameListener 预览帧回调函数
   */
  void setPreviewFrameCallback(OnPreviewFrameListener onPreviewFrameListener);

  /**
   * 设置背景音乐播放器
   *
   * @param bgmPlayer
   */
  void setBgmPlayer(EVBgmPlayer bgmPlayer);

  /**
   * isResume selects whether to resume or start fresh; the return value reports whether the player
   * started.
   */
  boolean startBgmPlayer(final String path, boolean isResume);

  boolean stopBgmPlayer();

  /**
   * Headset state can affect how background music is mixed or monitored.
   */
  void setHeadsetPlugged(boolean isPlugged);
}
