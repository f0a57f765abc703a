/*
 * Runs one live stream by driving a camera source, a muxer source for audio, an audio encoder, a
 * video encoder and the native FfmpegNdk bridge, and tracks progress in a string state. Each state
 * change is reported to the callback as an integer event. Public calls such as startStreamer,
 * stopStreamer, setBitrate and takePicture do not act directly: they send StreamerService an
 * intent with an action code and this streamer's index, and start and stop then run startRecording
 * and stopRecording. A successful start opens the native stream, launches the worker threads and
 * schedules a two-second statistics timer. Codec headers are written when the first packets arrive
 * (the first audio packet in audio-only mode, otherwise once both audio and video have arrived),
 * and background music PCM is buffered and mixed into microphone audio while the headset flag is
 * set.
 */
package com.brivatix.sdk.live.base.streamer;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import com.brivatix.sdk.core.bean.StreamerStatistics;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.OnAudioDataListener;
import com.brivatix.sdk.live.base.OnPreviewFrameListener;
import com.brivatix.sdk.live.base.StreamerConstants;
import com.brivatix.sdk.live.base.audio.BgmMixerSync;
import com.brivatix.sdk.live.base.audio.EVBgmPlayer;
import com.brivatix.sdk.live.base.audio.OnBgmMixerListener;
import com.brivatix.sdk.live.base.camera.CameraManagerRecorder;
import com.brivatix.sdk.live.base.camera.ICameraManager;
import com.brivatix.sdk.live.base.camera.TextureCameraManager;
import com.brivatix.sdk.live.base.encoder.AudioEncoder;
import com.brivatix.sdk.live.base.encoder.VideoEncoder;
import com.brivatix.sdk.live.base.encoder.VideoHardEncoder;
import com.brivatix.sdk.live.base.filter.hardvideofilter.BaseHardVideoFilter;
import com.brivatix.sdk.live.base.filter.hardvideofilter.HardVideoGroupFilter;
import com.brivatix.sdk.live.base.filter.hardvideofilter.SkinBlurHardVideoFilter;
import com.brivatix.sdk.live.base.filter.hardvideofilter.WhiteningHardVideoFilter;
import com.brivatix.sdk.live.base.filter.softvideofilter.BaseSoftVideoFilter;
import com.brivatix.sdk.live.base.filter.softvideofilter.SkinBlurFilterSoft;
import com.brivatix.sdk.live.base.source.AudioRunningListener;
import com.brivatix.sdk.live.base.source.HardCameraSource;
import com.brivatix.sdk.live.base.source.ICameraSource;
import com.brivatix.sdk.live.base.source.MuxerSource;
import com.brivatix.sdk.live.base.source.SoftCameraSource;
import com.brivatix.sdk.live.base.util.AudioUtil;
import com.brivatix.sdk.core.util.Preferences;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements RecorderStreamer and receives onBgmMixer pulls from MuxerSource once startBgmPlayer
 * has registered this object as the mixer listener.
 */
public class RtmpStreamer
implements RecorderStreamer, OnBgmMixerListener
{
  /**
   * String states held in the state field; setState turns each one into an integer event code
   * through stateToEvent.
   */
  public static final String STATE_INVALID = "STATE_INVALID";
  public static final String STATE_READY = "STATE_READY";
  public static final String STATE_RECONNECTED = "STATE_RECCONNECTED";
  public static final String STATE_RECONNECTING = "STATE_RECCONNECTING";
  public static final String STATE_STARTING = "STATE_STARTING";
  public static final String STATE_STOPPED = "STATE_STOPPED";
  public static final String STATE_STOPPING = "STATE_STOPPING";
  public static final String STATE_STREAMING = "STATE_STREAMING";
  public static final int CONVERSION_NONE = 0;
  public static final int CONVERSION_NV16_TO_NV21 = 1;
  public static final int CONVERSION_NV21_TO_NV16 = 1;
  public static final int CONVERSION_NV21_TO_YUV420 = 4;
  public static final int CONVERSION_YV12_TO_NV12 = 3;
  public static final int CONVERSION_YV12_TO_NV21 = 2;
  public static final int ERROR_CALL_CAMERA_METHOD = 13;
  public static final int ERROR_CREATE_AUDIO_RECORD = 12;
  public static final int ERROR_RECONNECT = 11;
  public static final int ERROR_STARTING = 7;
  public static final int ERROR_STREAMING = 8;
  public static final int NEW_STATE_INVALID = 6;
  public static final int NEW_STATE_READY = 1;
  public static final int NEW_STATE_RECONNECTED = 10;
  public static final int NEW_STATE_RECONNECTING = 9;
  public static final int NEW_STATE_STARTING = 2;
  public static final int NEW_STATE_STOPPED = 5;
  public static final int NEW_STATE_STOPPING = 4;
  public static final int NEW_STATE_STREAMING = 3;
  /**
   * Codes passed to the connection notifier by notifyConnectionStatus and notifyBufferFulled; they
   * are separate from the state events sent to the streamer callback.
   */
  public static final int RTMPOUT_ERROR_LOW_SPEED = 201;
  public static final int RTMPOUT_ERROR_RECONNECT = 200;
  public static final int RTMPOUT_INFO_RECONNECTED = 101;
  public static final int RTMPOUT_INFO_RECONNECTING = 100;
  public static final int RTMPOUT_INFO_STREAMING = 102;
  public static final String STATE_ERROR_RECONNECT = "STATE_ERROR_RECCONNECT";
  public static final String STATE_ERROR_STARTING = "STATE_ERROR_STARTING";
  public static final String STATE_ERROR_STREAMING = "STATE_ERROR_STREAMING";
  private static final int EXP_DAY = 30;
  private static final int EXP_MONTH = 10;
  private static final int EXP_YEAR = 2014;
  /**
   * Passed unchanged as the last argument to whichever video encoder startRecording creates.
   */
  private static final int KEY_FRAME_INTERVAL = 45;
  /**
   * In notifyConnectionStatus, once reconnectCounter exceeds this while the previous status was
   * already 1, every further status-1 report raises RTMPOUT_ERROR_RECONNECT.
   */
  private static final int MAX_RECONNECT_COUNT = 30;
  private static final int TASK_DELAY = 2;
  private static final int TASK_PERIOD = 2;
  private static final String TAG = RtmpStreamer.class.getSimpleName();
  /**
   * Filled in the static block; setState calls intValue on the lookup result, so any state string
   * passed to setState must have an entry here.
   */
  private static Map<String,Integer> stateToEvent = new HashMap();
  private static int encodeColorFormat;
  /**
   * Static, so FfmpegNdk.initOnce runs only for the first initRecord in the process, and it uses
   * that instance's encode size.
   */
  private static boolean wasInitialized = false;
  private int maxBitRate;
  private CameraManagerRecorder cameraManager;
  private ICameraSource cameraSource;
  private Context context;
  private ConnectionNotifier connectionNotifier;
  private BgmMixerSync mBgmMixerSync;
  private EVBgmPlayer mBgmPlayer;
  private int mDisplayOrientation;
  private boolean mIsPortrait;
  private int minBitRate;
  private MuxerSource muxerSource;
  private StreamerCallback streamerCallback;
  private TrafficObserver trafficObserver;
  private VideoEncoder videoEncoder;
  private AudioEncoder audioEncoder;
  /**
   * Passed to changeBitrate as the frame rate; startRecording resets it to 10 on each successful
   * start.
   */
  private int avgFrameRate = 15;
  private int baseBitRate;
  private int bitrate;
  /**
   * Frames per second measured by the statistics timer, reported in StreamerStatistics.
   */
  private int curFrameRate = 15;
  private BaseSoftVideoFilter softVideoFilter;
  private BaseHardVideoFilter hardVideoFilter;
  private long lastPushedFrames;
  private String ffmpegLink;
  /**
   * Frame-rate argument for the video encoder constructors; setKeyFrameInterval writes this field.
   */
  private int frameRate = 25;
  /**
   * Passed to bitrateMonitor as the old value when changeVideoBitRate runs.
   */
  private int previousBitRate;
  private String state;
  private Timer printDebugInfoTimer;
  private String rtmpUrl;
  
  private BitRateMonitor bitrateMonitor;
  private AtomicBoolean isAdaptiveBitRateEnabled;
  /**
   * hadFirstVideo and hadFirstAudio decide when writeCodecInfo runs; stopRecording clears them so
   * the next start writes headers again.
   */
  private AtomicBoolean hadFirstVideo;
  private AtomicBoolean hadFirstAudio;
  /**
   * Volatile because isAllowStreaming can be read from other threads; it is true from
   * startRecording until stopRecording's teardown reaches it.
   */
  private volatile boolean sendPackets;
  private boolean isEncodeByHardware;
  /**
   * Shared between the start-failure retry in startRecording and the status-1 count in
   * notifyConnectionStatus, so each path sees the other's increments and resets.
   */
  private int reconnectCounter;
  /**
   * -1 until the first start failure, then NEW_STATE_RECONNECTING, NEW_STATE_RECONNECTED or
   * ERROR_RECONNECT depending on how later starts go.
   */
  private int reconnectState;
  private int streamerIndex;
  /**
   * When true, stopRecording finishes by returning this instance to RtmpStreamerFactory under
   * streamerIndex.
   */
  private boolean returnInstance;
  private int encodePicWidth;
  private int encodePicHeight;
  private boolean isAudioOnlyMode;
  /**
   * Previous status seen by notifyConnectionStatus; -1 before the first report.
   */
  private int rtmpOutConnStatus;
  private int filterMode;
  private TextureCameraManager textureCameraManager;
  /**
   * Gates both ends of the background-music path: PCM is buffered and mixed only while this is
   * true.
   */
  private boolean mHeadsetPlugged;
  private String filterDescription;
  private int watermarkEnable;
  private int audioBitrate = 32;
  /**
   * Any value other than 1 keeps the AAC profile at 2 in startRecording.
   */
  private int audioCodec = 0;
  
  static
  {
    // Maps each string state to the event code that setState passes to the streamer callback.
    stateToEvent.put(STATE_READY, NEW_STATE_READY);
    stateToEvent.put(STATE_STARTING, NEW_STATE_STARTING);
    stateToEvent.put(STATE_STREAMING, NEW_STATE_STREAMING);
    stateToEvent.put(STATE_STOPPING, NEW_STATE_STOPPING);
    stateToEvent.put(STATE_STOPPED, NEW_STATE_STOPPED);
    stateToEvent.put(STATE_INVALID, NEW_STATE_INVALID);
    stateToEvent.put(STATE_ERROR_STARTING, ERROR_STARTING);
    stateToEvent.put(STATE_ERROR_STREAMING, ERROR_STREAMING);
    stateToEvent.put(STATE_RECONNECTING, NEW_STATE_RECONNECTING);
    stateToEvent.put(STATE_RECONNECTED, NEW_STATE_RECONNECTED);
    stateToEvent.put(STATE_ERROR_RECONNECT, ERROR_RECONNECT);
  }
  
  /**
   * Becomes true as soon as stopRecording sets STOPPING, before teardown has finished.
   */
  protected boolean hasStopped()
  {
    return (state.equals(STATE_STOPPED)) || (state.equals(STATE_STOPPING));
  }
  
  public void setStreamerIndex(int index)
  {
    streamerIndex = index;
  }
  
  public int getStreamerIndex()
  {
    return streamerIndex;
  }
  
  public void enableAdaptiveBitRate()
  {
    isAdaptiveBitRateEnabled.set(true);
  }
  
  public void disableAdaptiveBitRate()
  {
    isAdaptiveBitRateEnabled.set(false);
  }
  
  public void setBgmPlayer(EVBgmPlayer player)
  {
    mBgmPlayer = player;
  }
  
  /**
   * Returns false when no player is set. Otherwise it creates the mixer sync once, sized by
   * getAudioSampleRate, attaches a PCM listener, registers this object as the muxer's mixer
   * listener so onBgmMixer is called, and returns the player's own start result.
   */
  public boolean startBgmPlayer(String path, boolean loop)
  {
    boolean result;
    if (null == mBgmPlayer) {
      result = false;
    } else {
      if (null == mBgmMixerSync) {
        mBgmMixerSync = new BgmMixerSync(getAudioSampleRate());
      }
      mBgmPlayer.setOnBgmPcmListener(new EVBgmPlayer.OnBgmPcmListener()
      {
        public void onPcmData(short[] data, long pts) {
          // PCM is dropped while the headset flag is false, so the sync only fills while
          // onBgmMixer will also drain it.
          if ((mHeadsetPlugged) && (null != mBgmMixerSync)) {
            mBgmMixerSync.put(data);
          }
        }
      });
      if (null != muxerSource) {
        muxerSource.setBgmMixerListener(this);
      }
      result = mBgmPlayer.start(path, loop);
    }
    return result;
  }
  
  /**
   * Detaches the PCM listener before releasing the player, then flushes the mixer sync, so no new
   * samples enter during the flush; it returns false only when no player was set.
   */
  public boolean stopBgmPlayer()
  {
    boolean result;
    if (null == mBgmPlayer) {
      result = false;
    } else {
      mBgmPlayer.setOnBgmPcmListener(null);
      mBgmPlayer.release();
      if (null != mBgmMixerSync) {
        mBgmMixerSync.flush();
      }
      result = true;
    }
    return result;
  }
  

  /**
   * Passes the muxer's audio-running flag on to the current camera source; it is handed to
   * MuxerSource in the constructor.
   */
  private AudioRunningListener listener;
  
  public void bgmPause()
  {
    if (null != mBgmPlayer) {
      mBgmPlayer.pause();
    }
  }
  
  public void bgmResume()
  {
    if (null != mBgmPlayer) {
      mBgmPlayer.resume();
    }
  }
  
  public void setHeadsetPlugged(boolean headsetPlugged)
  {
    mHeadsetPlugged = headsetPlugged;
  }
  
  /**
   * Sets every default before building the sources. The stored context is the application context,
   * used later for service intents and preferences, while the camera source and soft filter
   * receive the context that was passed in.
   */
  public RtmpStreamer(Context context)
  {
    maxBitRate = 0;
    bitrateMonitor = null;
    
    isAdaptiveBitRateEnabled = new AtomicBoolean(false);
    hadFirstVideo = new AtomicBoolean(false);
    hadFirstAudio = new AtomicBoolean(false);
    sendPackets = false;
    isEncodeByHardware = false;
    reconnectCounter = 0;
    reconnectState = -1;
    streamerIndex = -1;
    returnInstance = false;
    encodePicWidth = 360;
    encodePicHeight = 640;
    isAudioOnlyMode = false;
    rtmpOutConnStatus = -1;
    filterMode = StreamerConstants.FILTER_MODE_SOFT;
    mHeadsetPlugged = false;
    watermarkEnable = 0;
    filterDescription = "";
    listener = new AudioRunningListener()
    {
      public void IsRunning(boolean isRunning)
      {
        if (null != cameraSource) {
          cameraSource.setAudioIsRunning(isRunning);
        }
      }
    };
    this.context = context.getApplicationContext();
    // filterMode is always 2 at this point, so a SoftCameraSource is created; setFilterMode later
    // does not change which source exists, so the source is cast by its own type.
    switch (filterMode) {
      case StreamerConstants.FILTER_MODE_HARD: 
        cameraSource = new HardCameraSource(context);
        break;
      case StreamerConstants.FILTER_MODE_SOFT: 
        cameraSource = new SoftCameraSource(context);
        break;
    }
    // MuxerSource gets the listener so its audio-running reports reach the camera source.
    muxerSource = new MuxerSource(listener);
    
    // Both filter chains are built up front; switchBeauty chooses one by the runtime type of
    // cameraSource.
    softVideoFilter = new SkinBlurFilterSoft(context);
    
    // The hard group is listed with skin blur (built with 2) first and whitening second.
    LinkedList<BaseHardVideoFilter> hardVideoFiters = new LinkedList();
    hardVideoFiters.add(new SkinBlurHardVideoFilter(2));
    hardVideoFiters.add(new WhiteningHardVideoFilter());
    hardVideoFilter = new HardVideoGroupFilter(hardVideoFiters);
  }
  
  /**
   * Only CameraManagerRecorder and TextureCameraManager receive the remembered orientation and
   * portrait flag, and only they are kept for the size and format queries in startRecording. The
   * camera source receives the manager whatever its type.
   */
  public void setCameraManager(ICameraManager cameraManager)
  {
    if ((cameraManager instanceof CameraManagerRecorder)) {
      this.cameraManager = ((CameraManagerRecorder)cameraManager);
      this.cameraManager.setDisplayOrientation(mDisplayOrientation);
      this.cameraManager.setPortrait(mIsPortrait);
    } else if ((cameraManager instanceof TextureCameraManager)) {
      textureCameraManager = ((TextureCameraManager)cameraManager);
      textureCameraManager.setDisplayOrientation(mDisplayOrientation);
      textureCameraManager.setPortrait(mIsPortrait);
    }
    cameraSource.setCameraManager(cameraManager);
  }
  
  public void setIsEncodeByHardware(boolean isEncodeByHardware)
  {
    this.isEncodeByHardware = isEncodeByHardware;
  }
  
  /**
   * The link is rebuilt straight away, so the URL must be set before startRecording passes
   * ffmpegLink to native code.
   */
  public void setUrl(String rtmpUrl)
  {
    this.rtmpUrl = rtmpUrl;
    updateFfmpegLink();
  }
  
  /**
   * bitrate is the starting video bitrate and is copied to baseBitRate at each start; min and max
   * are only stored in their fields.
   */
  public void setBitRates(int bitrate, int minBitRate, int maxBitRate)
  {
    this.bitrate = bitrate;
    this.minBitRate = minBitRate;
    this.maxBitRate = maxBitRate;
  }
  
  public void setEncodeResolution(int width, int height)
  {
    encodePicWidth = width;
    encodePicHeight = height;
  }
  
  /**
   * setState calls streamerCallback.event without checking for null, so this must be set before
   * initRecord or any other call that changes state.
   */
  public void setStreamerCallback(StreamerCallback callback)
  {
    streamerCallback = callback;
    cameraSource.setStreamerCallback(callback);
  }
  
  public void setPreviewFrameCallback(OnPreviewFrameListener callback)
  {
    cameraSource.setPreviewFrameListener(callback);
  }
  
  public void setAudioDataCallback(OnAudioDataListener callback)
  {
    muxerSource.setAudioDataListener(callback);
  }
  
  public void setConnectionNotifier(ConnectionNotifier connectionNotifier)
  {
    this.connectionNotifier = connectionNotifier;
  }
  
  public void setWatermarkOptions(int enable, String description)
  {
    watermarkEnable = enable;
    filterDescription = description;
  }
  

  /**
   * Passing false hands a null filter to the source, which turns beauty filtering off.
   */
  public void switchBeauty(boolean beauty)
  {
    if (null != cameraSource) {
      if (cameraSource instanceof SoftCameraSource) {
        ((SoftCameraSource)cameraSource).setVideoFilter(beauty ? softVideoFilter : null);
      } else if (cameraSource instanceof HardCameraSource) {
        ((HardCameraSource)cameraSource).setVideoFilter(beauty ? hardVideoFilter : null);
      }
    }
  }
  
  public void setFilterMode(int mode)
  {
    filterMode = mode;
  }
  
  public void createPreview(SurfaceTexture texture, int width, int height)
  {
    if (null != cameraSource) {
      cameraSource.createPreview(texture, width, height);
    }
  }
  
  public void updatePreview(int width, int height)
  {
    if (null != cameraSource) {
      cameraSource.updatePreview(width, height);
    }
  }
  
  public void destroyPreview()
  {
    if (null != cameraSource) {
      cameraSource.destroyPreview();
    }
  }
  
  public long getVideoSentLength()
  {
    return FfmpegNdk.getVideoSentLength();
  }
  
  /**
   * Native setup runs once per process and uses the current encode size, so setEncodeResolution
   * has to come first for its size to take effect. Failure, including an UnsatisfiedLinkError from
   * a native library that cannot be loaded, leaves the state as STATE_INVALID.
   */
  public void initRecord(boolean isAudioOnly)
  {
    try
    {
      synchronized (this) {
        if (!wasInitialized) {
          FfmpegNdk.initOnce(encodePicWidth, encodePicHeight);
          wasInitialized = true;
        }
      }
      setState(STATE_READY);
      isAudioOnlyMode = isAudioOnly;
      cameraSource.setIsAudioOnlyMode(isAudioOnly);
    }
    catch (Exception | UnsatisfiedLinkError e) {
      Logger.w(TAG, "failed initializing streamer", e);
      setState(STATE_INVALID);
    }
  }
  
  /**
   * Takes effect only in STATE_READY; in any other state it logs and changes nothing.
   */
  public void setAudioOnlyMode(boolean isAudioOnly)
  {
    if (state.equalsIgnoreCase(STATE_READY)) {
      isAudioOnlyMode = isAudioOnly;
      cameraSource.setIsAudioOnlyMode(isAudioOnly);
    } else {
      Logger.w(TAG, "Set audio only mode failed, caused not ready !");
    }
  }
  
  /**
   * The value goes to frameRate, which startRecording passes to the video encoder just before
   * bitrate.
   */
  public void setKeyFrameInterval(int interval)
  {
    frameRate = interval;
  }
  
  public boolean getAudioOnlyMode()
  {
    return isAudioOnlyMode;
  }
  
  /**
   * Remembered for managers set later and pushed at once to any manager already set.
   */
  public void setDisplayOrientation(int displayOrientation)
  {
    mDisplayOrientation = displayOrientation;
    if (cameraManager != null) {
      cameraManager.setDisplayOrientation(displayOrientation);
    }
    if (textureCameraManager != null) {
      textureCameraManager.setDisplayOrientation(displayOrientation);
    }
  }
  
  /**
   * Only remembered here; setCameraManager applies it to a manager.
   */
  public void setPortrait(boolean isPortrait)
  {
    mIsPortrait = isPortrait;
  }
  

  public void setAudioBitrate(int bitrate)
  {
    audioBitrate = bitrate;
  }
  
  public void setAudioCodec(int codec)
  {
    audioCodec = codec;
  }
  

  public void setReturnInstance(boolean returnInstance)
  {
    this.returnInstance = returnInstance;
  }
  

  /**
   * A null state means initRecord never ran. While another thread is still in startRecording, this
   * polls every 100 ms until the state leaves STARTING, so teardown does not overlap a start; a
   * thread interrupt is printed and the polling continues.
   */
  public void stop()
    throws IllegalStateException
  {
    if (null == state) {
      Logger.e(TAG, "stop state e null");
      return;
    }
    if (state.equals(STATE_STARTING)) {
      while (state.equals(STATE_STARTING)) {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    Logger.d(TAG, "execut stop streaming");
    stopRecording();
  }
  
  protected void doTakePicture()
    throws IllegalStateException
  {
    cameraSource.doTakePicture();
  }
  
  /**
   * Allowed only from STOPPED, READY or ERROR_STARTING; from STREAMING, STARTING or any other
   * state it throws.
   */
  public void reset()
    throws IllegalStateException
  {
    if ((!state.equals(STATE_STOPPED)) && (!state.equals(STATE_READY)) && (!state.equals(STATE_ERROR_STARTING)))
    {
      throw new IllegalStateException(String.format("Cannot reset from [%s], need [%s] or [%s] or [%s]", new Object[] { state, STATE_STOPPED, STATE_READY, STATE_ERROR_STARTING }));
    }
    setState(STATE_READY);
  }
  
  private void updateFfmpegLink()
  {
    // Formatting with "%s" gives the URL text itself, or the text "null" when setUrl was never
    // called.
    ffmpegLink = String.format("%s", new Object[] { rtmpUrl });
  }
  
  public void switchAudioMute()
  {
    muxerSource.switchAudioMute();
  }
  
  public void initInteractiveLive()
  {
    if (null != cameraSource) {
      cameraSource.initInteractiveLive();
    }
  }
  
  public boolean isAudioMuted()
  {
    return muxerSource.isAudioMuted();
  }
  
  /**
   * Action 7 is handled by StreamerService, which receives this streamer's index with it.
   */
  public void takePicture()
  {
    sendServiceIntent(7);
  }
  
  /**
   * The service is asked (action 2) to apply the new value only while streaming. Otherwise the
   * value waits for the next start, and stopRecording restores baseBitRate.
   */
  public void setBitrate(int bitrate)
  {
    this.bitrate = bitrate;
    if (state.equals(STATE_STREAMING)) {
      sendServiceIntent(2);
    }
  }
  
  public void stopStreamer()
  {
    sendServiceIntent(0);
  }
  



  public void startStreamer()
  {
    sendServiceIntent(1);
  }
  
  /**
   * Puts the action code and streamerIndex (-1 until setStreamerIndex runs) in the extras, then
   * starts StreamerService with the stored application context.
   */
  private void sendServiceIntent(int action)
  {
    Intent serviceIntent = new Intent(context, StreamerService.class);
    Bundle bundle = new Bundle();
    bundle.putInt("action", action);
    bundle.putInt("stream_index", streamerIndex);
    serviceIntent.putExtras(bundle);
    context.startService(serviceIntent);
  }
  
  protected void start()
    throws IllegalStateException
  {
    startRecording();
  }
  
  public void setPreviewFormat(int pix_fmt)
  {
    if (cameraManager != null) {
      cameraManager.setPixFmt(pix_fmt);
    }
    if (textureCameraManager != null) {
      textureCameraManager.setPixFmt(pix_fmt);
    }
  }
  

  /**
   * Follows the same wait-then-stop path as stop: it polls while the state is STARTING and then
   * runs stopRecording.
   */
  protected void stopAsync()
    throws IllegalStateException
  {
    if (null == state) {
      Logger.e(TAG, "stopAsync state e null");
      return;
    }
    if (state.equals(STATE_STARTING)) {
      while (state.equals(STATE_STARTING)) {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    Logger.d(TAG, "execut stopAsync streaming");
    stopRecording();
  }
  
  public boolean isAllowStreaming() {
    return sendPackets;
  }
  
  /**
   * Brings components up in a fixed order: audio encoder, camera with video encoder, muxer, then
   * the native stream. Each failure before the native step sets ERROR_STARTING. Worker threads and
   * the timer start only once the native stream has opened.
   */
  private void startRecording()
  {
    setState(STATE_STARTING);
    baseBitRate = bitrate;
    sendPackets = true;
    hadFirstAudio.set(false);
    hadFirstVideo.set(false);
    
    // Profile 5 only when both the stored profile and the codec ask for it, otherwise profile 2
    int encodeProfile = 2;
    // The preference defaults to 0. For example, stored 5 with codec 1 gives profile 5; stored 5
    // with codec 2 gives 2; stored 0 gives 2 whatever the codec.
    int storedProfile = Preferences.getInstance(context).getInt("aac_encode_profile", 0);
    boolean isCpuSupported = storedProfile != 0;
    if ((isCpuSupported) && (audioCodec != 0)) {
      if ((audioCodec == 1) && (storedProfile == 5))
      {
        encodeProfile = 5;
      } else {
        encodeProfile = 2;
      }
    } else {
      encodeProfile = 2;
    }
    // The audio encoder uses the muxer's capture sample rate, so encoding and capture share one
    // rate.
    audioEncoder = new AudioEncoder(this, muxerSource.getSampleAudioRateInHz(), encodeProfile, audioBitrate);
    // If the codec cannot be created, the notifier gets ERROR_CREATE_AUDIO_RECORD and nothing else
    // is started.
    if (!audioEncoder.initMediaCodecs()) {
      setState(STATE_ERROR_STARTING);
      if (connectionNotifier != null) {
        connectionNotifier.reconnectState(ERROR_CREATE_AUDIO_RECORD);
      }
    } else {
      if (!isAudioOnlyMode) {
        // Sizes and format stay 0 when no known camera manager has been set.
        int previewWidthRare = 0;int previewHeightRare = 0;int previewWidthFront = 0;int previewHeightFront = 0;
        int previewFormat = 0;
        // When both managers are set, CameraManagerRecorder is used.
        if (cameraManager != null) {
          previewWidthRare = cameraManager.getRareImageWidth();
          previewHeightRare = cameraManager.getRareImageHeight();
          previewWidthFront = cameraManager.getFrontImageWidth();
          previewHeightFront = cameraManager.getFrontImageHeight();
          previewFormat = cameraManager.getPixFmt();
        } else if (textureCameraManager != null) {
          previewWidthRare = textureCameraManager.getRareImageWidth();
          previewHeightRare = textureCameraManager.getRareImageHeight();
          previewWidthFront = textureCameraManager.getFrontImageWidth();
          previewHeightFront = textureCameraManager.getFrontImageHeight();
          previewFormat = textureCameraManager.getPixFmt();
        }
        
        if (isEncodeByHardware) {
          videoEncoder = new VideoHardEncoder(this, previewWidthRare, previewHeightRare, previewWidthFront, previewHeightFront, this.frameRate, this.bitrate, KEY_FRAME_INTERVAL);
        } else {
          videoEncoder = new VideoEncoder(this, previewWidthRare, previewHeightRare, previewWidthFront, previewHeightFront, this.frameRate, this.bitrate, KEY_FRAME_INTERVAL);
        }
        videoEncoder.setEncodeResolution(encodePicWidth, encodePicHeight);
        videoEncoder.setPixFmt(previewFormat);
        // On camera failure the method returns before the muxer and native stream are touched.
        if (!cameraSource.start(videoEncoder)) {
          setState(STATE_ERROR_STARTING);
          if (connectionNotifier != null) {
            connectionNotifier.reconnectState(ERROR_CALL_CAMERA_METHOD);
          }
          return;
        }
      }
      
      if (!muxerSource.start(audioEncoder)) {
        setState(STATE_ERROR_STARTING);
        if (connectionNotifier != null) {
          connectionNotifier.reconnectState(ERROR_CREATE_AUDIO_RECORD);
        }
      }
      
      // A new observer is built on every start from the bitrate captured at the start of this
      // call.
      trafficObserver = new TrafficObserver(this, baseBitRate);
      Logger.d(TAG, "Calling native method startStreaming");
      
      // The second argument is 1 in audio-only mode and 0 otherwise; any nonzero return counts as
      // a failed connection.
      if (FfmpegNdk.startStreaming(ffmpegLink, isAudioOnlyMode ? 1 : 0, filterDescription, watermarkEnable) != 0) {
        Logger.e(TAG, "setez state ready");
        setState(STATE_ERROR_STARTING);
        if (connectionNotifier != null) {
          // The counter counts consecutive start failures. Failures one to four each wait 2 s on
          // the calling thread, raise the counter and report RECONNECTING. The fifth failure sees
          // 4 > 3 and reports ERROR_RECONNECT instead, then resets the counter to 0.
          if (reconnectCounter > 3) {
            reconnectCounter = 0;
            reconnectState = ERROR_RECONNECT;
            connectionNotifier.reconnectState(ERROR_RECONNECT);
          } else {
            reconnectState = NEW_STATE_RECONNECTING;
            reconnectCounter += 1;
            try {
              Thread.sleep(2000L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            connectionNotifier.reconnectState(NEW_STATE_RECONNECTING);
          }
        }
      }
      else {
        Logger.d(TAG, "start streaming");
        // Zeroing the baseline makes the first timer sample count frames from this start.
        lastPushedFrames = 0L;
        avgFrameRate = 10;
        
        // Threads start in this order: muxer recording, soft-camera consumer (non-audio-only
        // only), audio encoder, then video encoder.
        muxerSource.startRecordThread();
        if ((!isAudioOnlyMode) && 
          (cameraSource instanceof SoftCameraSource)) {
          ((SoftCameraSource)cameraSource).startConsumeThread();
        }
        
        audioEncoder.start();
        
        if (!isAudioOnlyMode) {
          videoEncoder.start();
        }
        
        // The timer is created once per stream; stopRecording cancels it and clears the field, so
        // the next start schedules a new one.
        if (printDebugInfoTimer == null) {
          printDebugInfoTimer = new Timer();
          printDebugInfoTimer.schedule(new TimerTask()
          {
            public void run() {
              int previewFramesInTheQueue = 0;
              int[] aBuf = FfmpegNdk.getAudioBufferUse();
              int[] vBuf = FfmpegNdk.getVideoBufferUse();
              double sendBA = FfmpegNdk.getSendRate();
              // The native send rate is multiplied by 8 and reported as kbits.
              float kbits = (float)sendBA * 8.0F;
              long vBufferLen = FfmpegNdk.getVideoBufferLength();
              long vFrameDuration = FfmpegNdk.getVideoFrameDuration();
              int traffice = FfmpegNdk.getTraffic();
              long framesPushed = 0L;
              if (cameraSource instanceof SoftCameraSource) {
                framesPushed = ((SoftCameraSource)cameraSource).getPushedFrames();
                
                previewFramesInTheQueue = ((SoftCameraSource)cameraSource).getPreviewFramesQueue().size();
                ((SoftCameraSource)cameraSource).setVideoFrameDuration((int)vFrameDuration);
                ((SoftCameraSource)cameraSource).getCameraAvgFps();
              }
              
              // The timer runs every 2 s, so the frame delta is halved: 60 frames pushed since the
              // last tick gives 30. Sources other than SoftCameraSource leave framesPushed at 0.
              curFrameRate = ((int)(framesPushed - lastPushedFrames) / 2);
              lastPushedFrames = framesPushed;
              
              // Index 0 of each buffer array is reported as use and index 1 as the maximum.
              reportLiveStatistics(previewFramesInTheQueue, kbits, aBuf[0], vBuf[0], aBuf[1], vBuf[1], vBufferLen, vFrameDuration, traffice);
            }
          }, 2000L, 2000L);
        }
        


        // Monitoring starts only when adaptive bitrate was enabled before this start.
        if ((isAdaptiveBitRateEnabled.get()) && (trafficObserver != null)) {
          trafficObserver.startMonitoring();
        }
        setState(STATE_STREAMING);
        
        // A successful start after failed attempts reports RECONNECTED and clears the retry
        // counter.
        if (reconnectState == NEW_STATE_RECONNECTING) {
          reconnectState = NEW_STATE_RECONNECTED;
          reconnectCounter = 0;
          if (connectionNotifier != null) {
            connectionNotifier.reconnectState(NEW_STATE_RECONNECTED);
          }
        }
        Logger.d(TAG, "All Threads have started");
      }
      Logger.d(TAG, "Native method startStreaming finished");
    }
  }
  
  /**
   * Sets STOPPING first so hasStopped is true during teardown. It stops the producers, then the
   * encoders, flushes the native packet queue, waits for the encoder workers, and finally releases
   * native data and reports STOPPED.
   */
  private void stopRecording() {
    setState(STATE_STOPPING);
    cameraSource.stop();
    
    // The observer is cancelled and cleared only while adaptive bitrate is enabled.
    if ((isAdaptiveBitRateEnabled.get()) && (trafficObserver != null)) {
      trafficObserver.cancelMonitoring();
      trafficObserver = null;
    }
    if (printDebugInfoTimer != null) {
      printDebugInfoTimer.cancel();
      printDebugInfoTimer = null;
    }
    
    muxerSource.stop();
    sendPackets = false;
    if (audioEncoder != null) {
      audioEncoder.stop();
    }
    if (!isAudioOnlyMode) {
      if (videoEncoder != null) {
        videoEncoder.stop();
      }
    }
    // Flushed after the encoders are told to stop and before their worker threads are joined.
    FfmpegNdk.flushPacketQueue();
    
    try
    {
      Logger.d(TAG, "stopRecording: joining mediaCodecStreamer threads");
      if (audioEncoder != null) {
        audioEncoder.joinWorkers();
      }
      if (!isAudioOnlyMode) {
        if (videoEncoder != null) {
          videoEncoder.joinVideoWorker();
        }
      }
      Logger.d(TAG, "stopRecording: all thread have ended");
    } catch (InterruptedException e) {
      Logger.d(TAG, "stopRecording: interrupted while waiting for worker threads to finish");
    }
    

    hadFirstAudio.set(false);
    if (!isAudioOnlyMode) {
      hadFirstVideo.set(false);
    }
    FfmpegNdk.releaseData();
    

    // Bitrate changes made during the stream do not carry into the next start.
    bitrate = baseBitRate;
    setState(STATE_STOPPED);
    if (returnInstance) {
      RtmpStreamerFactory.getInstance().returnStreamerByIndex(streamerIndex);
    }
  }
  

  public void destroyIfNotStart()
  {
    // Only a streamer with an assigned index is handed back to the factory.
    if (-1 != streamerIndex) {
      RtmpStreamerFactory.getInstance().returnStreamIfNotStart(streamerIndex);
    }
  }
  







  /**
   * Handles statuses 0 and 1 and records every status, even without a notifier. A change from 1 to
   * 0 reports RECONNECTED then STREAMING. Entering 1 from -1 or 0 reports RECONNECTING once. From
   * a 0 counter, the 31st status-1 report in a row raises the counter to 31 > 30 and reports
   * RTMPOUT_ERROR_RECONNECT, and every later 1 does the same until a 0 resets the counter.
   */
  public void notifyConnectionStatus(int connectionStatus)
  {
    if (null != connectionNotifier) {
      switch (connectionStatus)
      {

        case 0: 
          if (1 == rtmpOutConnStatus) {
            connectionNotifier.reconnectState(RTMPOUT_INFO_RECONNECTED);
            connectionNotifier.reconnectState(RTMPOUT_INFO_STREAMING);
          }
          reconnectCounter = 0;
          break;
        case 1: 
          if ((-1 == rtmpOutConnStatus) || (0 == rtmpOutConnStatus)) {
            connectionNotifier.reconnectState(RTMPOUT_INFO_RECONNECTING);
          }
          reconnectCounter += 1;
          
          if ((1 == rtmpOutConnStatus) && (reconnectCounter > MAX_RECONNECT_COUNT)) {
            connectionNotifier.reconnectState(RTMPOUT_ERROR_RECONNECT);
          }
          break;
      }
      
    }
    rtmpOutConnStatus = connectionStatus;
  }
  
  /**
   * Any native full-buffer report reaches the notifier as RTMPOUT_ERROR_LOW_SPEED.
   */
  public void notifyBufferFulled()
  {
    if (null != connectionNotifier) {
      connectionNotifier.reconnectState(RTMPOUT_ERROR_LOW_SPEED);
    }
  }
  
  public String getEncodeSignature(boolean audioOnly)
  {
    return muxerSource.getEncodeSignature(audioOnly);
  }
  
  public boolean hasVideoFrame()
  {
    return hadFirstVideo.get();
  }
  



  /**
   * Synchronized together with hadFirstAudioPacket so headers are written once, by whichever of
   * the pair arrives second. Only this video path also reports RTMPOUT_INFO_STREAMING.
   */
  public synchronized void hadFirstVideoPacket()
  {
    if ((hadFirstAudio.get()) && (!hadFirstVideo.get())) {
      writeCodecInfo();
      Logger.d(TAG, "senderThread started by videoEncoder");
      if (null != connectionNotifier) {
        connectionNotifier.reconnectState(RTMPOUT_INFO_STREAMING);
      }
    }
    
    hadFirstVideo.set(true);
    Logger.d(TAG, "hadFirstVideoPacket");
  }
  


  public synchronized void hadFirstAudioPacket()
  {
    // In audio-only mode the first audio packet writes the headers alone; otherwise audio writes
    // them only if video has already arrived.
    if ((isAudioOnlyMode) && (!hadFirstAudio.get())) {
      writeCodecInfo();
      Logger.d(TAG, "FFMPEG_NDK_C senderThread started by audioEncoder");
    }
    else if ((hadFirstVideo.get()) && (!hadFirstAudio.get())) {
      writeCodecInfo();
      Logger.d(TAG, "FFMPEG_NDK_C senderThread started by audioEncoder");
    }
    
    hadFirstAudio.set(true);
    Logger.d(TAG, "hadFirstAudioPacket");
  }
  

  /**
   * Takes exactly len buffered samples and mixes them into data in place at gain 1.0 for both
   * inputs. A missing or short block leaves the microphone audio unmixed.
   */
  public void onBgmMixer(short[] data, int len)
  {
    if ((null != mBgmMixerSync) && (mHeadsetPlugged)) {
      short[] bgmMixerPcm = mBgmMixerSync.get(len);
      if ((null == bgmMixerPcm) || (bgmMixerPcm.length != len)) {
        Logger.d(TAG, "bgm was null or bad length");
      } else {
        AudioUtil.mixVoice(data, bgmMixerPcm, 1.0F, 1.0F, len);
      }
    }
  }
  
  /**
   * Updates the field before sending the event, so a callback that reads the state sees the new
   * value.
   */
  private void setState(String state) {
    this.state = state;
    streamerCallback.event(stateToEvent.get(state).intValue());
  }
  
  /**
   * Has no effect without a state, in audio-only mode, or outside STREAMING. Otherwise it sends
   * the current bitrate and avgFrameRate (10 after a start) to the encoder.
   */
  protected void changeVideoBitRate() {
    if (state == null) {
      Logger.d(TAG, "null state");
      return;
    }
    else if ((isAudioOnlyMode) || (!state.equals(STATE_STREAMING))) return;
    
    videoEncoder.changeBitrate(bitrate, avgFrameRate);
    if (bitrateMonitor != null) {
      bitrateMonitor.bitrateChanged(previousBitRate, bitrate);
    }
  }
  
  private void writeCodecInfo() {
    // The headers use a fixed first argument, the current bitrate and the encode size. On failure
    // the stop goes through the service intent rather than running stopRecording here.
    if (FfmpegNdk.writeHeaders(32000, bitrate, encodePicWidth, encodePicHeight)) {
      Logger.d(TAG, "headers are written");
    } else {
      stopStreamer();
      Logger.e(TAG, "terminating because headers could not be written");
    }
  }
  

  /**
   * Receives the old and new bitrate whenever changeVideoBitRate applies a change.
   */
  public static abstract interface BitRateMonitor
  {
    public abstract void bitrateChanged(int previousBitRate, int bitRate);
  }
  
  private int getAudioSampleRate()
  {
    // A rate of zero or less from native code is replaced by AudioUtil's default.
    int sampleRate = FfmpegNdk.getAudioSamplerate();
    if (sampleRate <= 0) {
      sampleRate = AudioUtil.getDefaultSampleRate();
    }
    return sampleRate;
  }
  
  /**
   * Packet counts and timestamps stay 0 for any encoder that does not exist, such as the video
   * encoder in audio-only mode.
   */
  private void reportLiveStatistics(int previewFramesInTheQueue, float kbits, int aBufUse, int vBufUse, int aBufMax, int vBufMax, long vBufLen, long vFrameDuration, int traffice)
  {
    long vpktSent = 0L;
    long apktSent = 0L;
    long latestVPts = 0L;
    long latestAPts = 0L;
    if (videoEncoder != null) {
      vpktSent = videoEncoder.getVideoPacketCount();
      latestVPts = videoEncoder.getLatestPts();
    }
    if (audioEncoder != null) {
      apktSent = audioEncoder.getAudioPacketCount();
      latestAPts = audioEncoder.getLastAudioPTS();
    }
    StreamerStatistics statistics = new StreamerStatistics(bitrate, curFrameRate, previewFramesInTheQueue, aBufUse, vBufUse, vpktSent, apktSent, kbits, vBufLen, vFrameDuration, latestVPts, latestAPts, aBufMax, vBufMax, traffice);
    
    if (null != streamerCallback)
      streamerCallback.reportStreamerStatistics(statistics);
  }
}
