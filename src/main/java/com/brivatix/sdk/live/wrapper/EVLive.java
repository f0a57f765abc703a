/*
 * Wraps EVStreamer as the app-facing live API, forwarding preview, camera, audio, background-music
 * and lifecycle calls to it. startStreaming first asks the push scheduler for an address through
 * ApiHelper. If the answer is not direct, redirect requests follow until a direct address arrives;
 * only then does the streamer receive the lid and URL and start. Errors and infos from the
 * streamer and from the scheduling requests are posted to the main looper before they reach the
 * app's listeners. Each scheduling request is timed and reported to QualityMonitor, and the
 * interactive calls need initInteractiveLiveConfig first.
 */
package com.brivatix.sdk.live.wrapper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.widget.FrameLayout;

import com.brivatix.sdk.core.bean.AddrEntity;
import com.brivatix.sdk.core.bean.HeaderEntity;
import com.brivatix.sdk.core.bean.LocateInfoEntity;
import com.brivatix.sdk.core.net.ApiHelper;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.brivatix.sdk.core.stats.QualityMonitor;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.EVStreamer;
import com.brivatix.sdk.live.base.EVStreamerParameter;
import com.brivatix.sdk.live.base.OnErrorListener;
import com.brivatix.sdk.live.base.OnInfoListener;
import com.brivatix.sdk.live.base.audio.EVBgmPlayer;
import com.brivatix.sdk.live.base.interactive.InteractiveLiveManager;
import com.brivatix.sdk.live.base.interactive.OnInteractiveLiveListener;
import com.brivatix.sdk.live.base.util.FileUtil;
import com.brivatix.sdk.live.base.view.CameraPreview;

import java.util.List;

@SuppressWarnings("unused")
public class EVLive {

    private static final String TAG = EVLive.class.getSimpleName();
    private EVStreamer mEVStreamer;
    private Handler mHandler;
    private Context mContext;
    /**
     * Holds the last locate answer; the locate success callback writes it just before liveStart
     * reads its first address.
     */
    private LocateInfoEntity mPushLocList;
    /**
     * Holds the lid of the first address in the locate answer. Redirect answers never replace it,
     * so the streamer always gets the lid from the locate step.
     */
    private String mLid;
    /**
     * App listeners, possibly null. They are read when a posted notification runs, not when it is
     * posted, so a listener swapped in between still receives it.
     */
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    /**
     * Set only by initInteractiveLiveConfig; the interactive methods below check it before use.
     */
    private InteractiveLiveManager mInteractiveLiveManager;

    /**
     * Registered on the streamer in the constructor. It re-posts each code to the main thread and
     * returns true to report the code as handled.
     */
    private OnErrorListener mErrorListener = new OnErrorListener() {

        @Override
        public boolean onError(int what) {
            notifyErrorListener(what);
            return true;
        }
    };

    private OnInfoListener mInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(int what) {
            notifyInfoListener(what);
            return true;
        }
    };

    /**
     * The handler uses the context's main looper, so every listener call made through
     * notifyErrorListener or notifyInfoListener runs on the main thread.
     */
    public EVLive(Context context) {
        this.mContext = context;
        mEVStreamer = new EVStreamer(context);
        mEVStreamer.setOnErrorListener(mErrorListener);
        mEVStreamer.setOnInfoListener(mInfoListener);
        mHandler = new Handler(context.getMainLooper());
    }

    public void setParameter(EVStreamerParameter parameter) {
        mEVStreamer.setParameter(parameter);
    }

    public void setCameraPreview(CameraPreview preview) {
        mEVStreamer.createPreview(preview);
    }

    public void createPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight) {
        mEVStreamer.createPreview(surfaceTexture, visualWidth, visualHeight);
    }

    public void updatePreview(int visualWidth, int visualHeight) {
        mEVStreamer.updatePreview(visualWidth, visualHeight);
    }

    public void destroyPreview(){
        mEVStreamer.destroyPreview();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    public void switchAudioMute() {
        mEVStreamer.switchAudioMute();
    }

    public void switchCamera() {
        mEVStreamer.switchCamera();
    }

    public void switchFlashlight() {
        mEVStreamer.switchFlashlight();
    }

    public void switchBeauty(boolean isBeautyOn) {
        if (mEVStreamer != null) {
            mEVStreamer.switchBeauty(isBeautyOn);
        }
    }

    public void setCameraZoom(int zoom) {
        mEVStreamer.setCameraZoom(zoom);
    }

    public void addWaterMarkLogo(String logoPath, int position, int marginX, int marginY, int logoWidth, int logoHeight) {
        mEVStreamer.addWaterMarkLogo(logoPath, position, marginX, marginY, logoWidth, logoHeight);
    }

    public void setBgmPlayer(EVBgmPlayer player) {
        if (mEVStreamer != null) {
            mEVStreamer.setBgmPlayer(player);
        }
    }

    /**
     * Only paths that java.io.File finds on disk pass. Any other path, including a null or empty
     * one, posts EV_LIVE_ERROR_BGM_FILE_PATH and returns false without calling the streamer.
     */
    public boolean startBgmPlayer(String fileUrl, boolean isAudioCache) {
        if (mEVStreamer != null) {
            if (FileUtil.isFileIsExist(fileUrl)) {
                return mEVStreamer.startBgmPlayer(fileUrl, isAudioCache);
            } else {
                notifyErrorListener(LiveConstants.EV_LIVE_ERROR_BGM_FILE_PATH);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean stopBgmPlayer() {
        return mEVStreamer != null ? mEVStreamer.stopBgmPlayer() : false;
    }

    public void setHeadsetPlugged(boolean isHeadsetPlugged) {
        if (mEVStreamer != null) {
            mEVStreamer.setHeadsetPlugged(isHeadsetPlugged);
        }
    }

    /**
     * Returns before any network result; success or failure arrives later through the listeners.
     * startTime is captured here so that each callback can report how long the request took.
     */
    public void startStreaming(String url) {
        final long startTime = System.currentTimeMillis();

        ApiHelper.getInstance(mContext).videoLocate(url, new MyRequestCallBack<LocateInfoEntity>() {
            @Override
            public void onSuccess(String requestUrl, LocateInfoEntity o) {
                // An answer with no addresses counts as a locate error, yet the request itself is
                // still reported as successful below.
                if (o.getAddrs().size() > 0) {
                    mPushLocList = o;
                    AddrEntity addrInfo = o.getAddrs().get(0);
                    mLid = addrInfo.getLid();
                    liveStart();
                } else {
                    notifyErrorListener(LiveConstants.EV_LIVE_PUSH_LOCATE_ERROR);
                }

                // Elapsed milliseconds since the request began, narrowed to int; a request sent at
                // 1000 and answered at 1350 gives 350.
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                reportPushLocate(requestUrl, requestTime, 0, "", true);

            }

            @Override
            public void onError(String requestUrl, int errorCode, String errorInfo) {
                notifyErrorListener(LiveConstants.EV_LIVE_PUSH_LOCATE_ERROR);
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                reportPushLocate(requestUrl, requestTime, errorCode, errorInfo, false);
                // Runs the base class handling after this class has notified the listener and
                // reported the request.
                super.onError(requestUrl, errorCode, errorInfo);
            }

            @Override
            public void onFailure(String requestUrl, String msg) {
                Logger.e(TAG, "failed to live start: " + msg);
                notifyErrorListener(LiveConstants.EV_LIVE_PUSH_LOCATE_ERROR);
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                // A transport failure has no server code, so -1 and the failure message are
                // reported instead.
                reportPushLocate(requestUrl, requestTime, -1, msg, false);
            }
        });
    }

    public void stopLive() {
        if (mEVStreamer != null) {
            mEVStreamer.stopStream();
        }
    }

    /**
     * Each lifecycle call is forwarded to the streamer method of the same name.
     */
    public void onCreate() {
        if (mEVStreamer != null) {
            mEVStreamer.onCreate();
        }
    }

    public void onStart() {
        if (mEVStreamer != null) {
            mEVStreamer.onStart();
        }
    }

    public void onResume() {
        if (mEVStreamer != null) {
            mEVStreamer.onResume();
        }
    }

    public void onPause() {
        if (mEVStreamer != null) {
            mEVStreamer.onPause();
        }
    }

    public void onStop() {
        if (mEVStreamer != null) {
            mEVStreamer.onStop();
        }
    }

    /**
     * Besides the streamer, this also releases the interactive manager when
     * initInteractiveLiveConfig has set one.
     */
    public void onDestroy() {
        if (mEVStreamer != null) {
            mEVStreamer.onDestroy();
        }
        if (mInteractiveLiveManager != null) {
            mInteractiveLiveManager.release();
        }
    }

    /**
     * Uses only the first address. A non-direct address is resolved through a redirect request
     * that carries its extra headers; a direct one is streamed to at once.
     */
    private void liveStart() {
        if (mPushLocList.getAddrs().size() > 0) {
            AddrEntity pushLocation = mPushLocList.getAddrs().get(0);
            //check is or not redirect to other live sched
            if (!pushLocation.isDirect()) {
                liveStartRedirect(pushLocation.getAddr(), pushLocation.getAdd_headers());
            } else {
                startStreamer(pushLocation.getAddr());
            }
        }
    }

    /**
     * The two tags name the service and the step, so locate and redirect requests are reported
     * apart.
     */
    private void reportPushLocate(String requestUrl, int requestTime, int retCode, String retMsg, boolean isSuccess) {
        QualityMonitor.addInterfaceRequest(requestUrl, requestTime, retCode, retMsg, isSuccess, "livepushsched", "pushlocate");
    }

    private void reportRedirect(String requestUrl, int requestTime, int retCode, String retMsg, boolean isSuccess) {
        QualityMonitor.addInterfaceRequest(requestUrl, requestTime, retCode, retMsg, isSuccess, "livepushsched", "redirect");
    }

    /**
     * Posting rather than calling directly moves delivery onto the main thread, whatever thread
     * the streamer or network callback runs on. info is final so that the Runnable can capture it.
     */
    private void notifyInfoListener(final int info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(info);
                }
            }
        });
    }

    private void notifyErrorListener(final int error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(error);
                }
            }
        });
    }

    /**
     * Each non-direct answer starts another redirect request with its own timer. The chain goes on
     * until an answer is direct, has no addresses, or fails, and each hop is reported separately.
     */
    private void liveStartRedirect(String url, List<HeaderEntity> headerList) {
        final long startTime = System.currentTimeMillis();
        ApiHelper.getInstance(mContext).liveStartRedirect(url, headerList, new MyRequestCallBack<LocateInfoEntity>() {
            @Override
            public void onSuccess(String requestUrl, LocateInfoEntity o) {
                if (o.getAddrs().size() > 0) {
                    AddrEntity videoSchedLocation = o.getAddrs().get(0);
                    if (!videoSchedLocation.isDirect()) {
                        liveStartRedirect(videoSchedLocation.getAddr(), videoSchedLocation.getAdd_headers());
                    } else {
                        startStreamer(videoSchedLocation.getAddr());
                    }
                } else {
                    notifyErrorListener(LiveConstants.EV_LIVE_PUSH_REDIRECT_ERROR);
                }

                // The report is made after the next hop or the stream has already been started,
                // but the time covers only this request.
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                reportRedirect(requestUrl, requestTime, 0, "", true);
            }

            @Override
            public void onError(String requestUrl, int errorCode, String errorInfo) {
                notifyErrorListener(LiveConstants.EV_LIVE_PUSH_REDIRECT_ERROR);
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                reportRedirect(requestUrl, requestTime, errorCode, errorInfo, false);
                super.onError(requestUrl, errorCode, errorInfo);
            }

            @Override
            public void onFailure(String requestUrl, String msg) {
                notifyErrorListener(LiveConstants.EV_LIVE_PUSH_REDIRECT_ERROR);
                int requestTime = (int) (System.currentTimeMillis() - startTime);
                reportRedirect(requestUrl, requestTime, -1, msg, false);
            }
        });
    }

    /**
     * Lid and URL are both set before startStream, so the streamer starts with the values from
     * this scheduling round.
     */
    private void startStreamer(String url) {
        if (mEVStreamer != null) {
            mEVStreamer.setLid(mLid);
            mEVStreamer.setUrl(url);
            mEVStreamer.startStream();
        }
    }

    /**
     * The manager is fetched and initialised only on the first call, so a later isHostRole has no
     * effect. The streamer's interactive setup, by contrast, runs on every call.
     */
    public void initInteractiveLiveConfig(Context context, boolean isHostRole) {
        if (mInteractiveLiveManager == null) {
            mInteractiveLiveManager = InteractiveLiveManager.getInstance();
            mInteractiveLiveManager.init(context, isHostRole);
        }
        if (mEVStreamer != null) {
            mEVStreamer.initInteractiveLive();
        }
    }

    /**
     * Throws unless initInteractiveLiveConfig has run; the container and listener setters below
     * follow the same rule.
     */
    public void startInteractiveLive(String channelId) {
        if (mInteractiveLiveManager == null) {
            throw new RuntimeException("Please init interactive live config first!!!");
        }
        mInteractiveLiveManager.joinChannel(channelId);
    }

    public void setLocalVideoViewContainer(FrameLayout container) {
        if (mInteractiveLiveManager == null) {
            throw new RuntimeException("Please init interactive live config first!!!");
        }
        mInteractiveLiveManager.setLocalViewContainer(container);
    }

    public void setRemoteVideoViewContainer(FrameLayout container) {
        if (mInteractiveLiveManager == null) {
            throw new RuntimeException("Please init interactive live config first!!!");
        }
        mInteractiveLiveManager.setRemoteViewContainer(container);
    }

    /**
     * Unlike the other interactive calls, this does nothing instead of throwing when no manager
     * has been set.
     */
    public void endInteractiveLive() {
        if (mInteractiveLiveManager != null) {
            mInteractiveLiveManager.leaveChannel();
        }
    }

    public void setOnInteractiveLiveListener(OnInteractiveLiveListener listener) {
        if (mInteractiveLiveManager == null) {
            throw new RuntimeException("Please init interactive live config first!!!");
        }
        mInteractiveLiveManager.setOnInteractiveLiveListener(listener);
    }

}
