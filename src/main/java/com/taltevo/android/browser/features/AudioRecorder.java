/*
 * Records AAC audio to a new .m4a file for the page, one recording at a time. startRecording stops
 * shared playback, stops any earlier recorder and interrupts its context, then starts a
 * VoAACRecorder2 whose listener reports "initialize", "recording" and finally "complete" with file
 * URL, size and duration. The page can end a recording early with stopRecording and poll
 * getProgress. onRecycle stops the recorder and interrupts the pending context.
 */
package com.taltevo.android.browser.features;

import android.media.MediaPlayer;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.audio.VoAACRecorder2;
import com.taltevo.android.support.json.JSONObject;

import java.io.File;

public class AudioRecorder extends Feature {
    private PlayVoice mPlayVoice;

    /**
     * Only the latest recorder and the latest page context are tracked; starting again replaces
     * both.
     */
    private VoAACRecorder2 lastVoAACRecorder;
    private JsContext lastJsContext;

    public AudioRecorder(FeatureProxy proxy) {
        super(proxy);
        mPlayVoice = TaltevoApp.getPlayVoice();
    }

    @Override
    protected void onRecycle() {

        if(lastVoAACRecorder != null){
            lastVoAACRecorder.stopRecording();
            lastVoAACRecorder = null;
        }

        if(lastJsContext != null){
            lastJsContext.interrupt();
            lastJsContext = null;
        }
        super.onRecycle();
    }

    /**
     *
     * @param jsContext
     *
     * {
     *     "maxDuration" : 20   // 录制时长 (秒)
     * }
     *
     *
     * {
     *     "state" : "complete"
     *     "url" : "file://" // 文件链接
     * }
     */
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void startRecording(final JsContext jsContext){
        // Shared playback is stopped so it does not end up in the recording.
        mPlayVoice.stopPlay();

        // The earlier recorder is stopped and its caller interrupted before the new one takes
        // over.
        if(lastVoAACRecorder != null){
            lastVoAACRecorder.stopRecording();
        }
        if(lastJsContext != null){
            lastJsContext.interrupt();
        }

        lastJsContext = jsContext;

        JSONObject arg = jsContext.getArg();
        // Seconds, default 60; the recorder is given milliseconds, so 20 becomes 20000.
        int maxDuration = arg.getInt("maxDuration", 60);

        // Named by the current time in milliseconds inside the app's voice directory.
        final String path = new File(FileManager.getPath(FileManager.PATH_VOICE_FILE), System.currentTimeMillis() + ".m4a").getAbsolutePath();

        final VoAACRecorder2 voAACRecorder = new VoAACRecorder2();
        voAACRecorder.setMaxDuration(maxDuration * 1000);
        lastVoAACRecorder = voAACRecorder;

        voAACRecorder.setOnStateChangedListener(new VoAACRecorder2.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                JSONObject ret = new JSONObject();
                switch (state){
                    case 1: // 初始化
                        ret.put("state", "initialize");
                        jsContext.success(ret, false);
                        break;
                    case 2: // 录音中
                        ret.put("state", "recording");
                        jsContext.success(ret, false);
                        break;
                    case 3: // 录音完成
                        try {
                            ret.put("state", "complete");
                            ret.put("url", "file://" + path);
                            ret.put("size", new File(path).length());
                            // Duration is measured by preparing the file in a MediaPlayer; any
                            // failure while measuring is reported as error instead of "complete".
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            ret.put("duration", mediaPlayer.getDuration());
                            mediaPlayer.release();
                            jsContext.success(ret, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            jsContext.error(null, null, true);
                        }
                        break;
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Error code and text reach the page in the error payload, and the recorder is
                // stopped.
                JSONObject ret = new JSONObject();
                ret.put("errCode", error);
                ret.put("errDesc", msg);
                jsContext.error(null, ret, true);
                voAACRecorder.stopRecording();
            }
        });

        voAACRecorder.startRecording(path);

    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public void stopRecording(){
        // lastJsContext is left set; the page still gets its answer through the listener's
        // completion state.
        if(lastVoAACRecorder != null){
            lastVoAACRecorder.stopRecording();
            lastVoAACRecorder = null;
        }
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public int getProgress(){
        // Returns 0 when no recorder is active.
        return lastVoAACRecorder != null ? lastVoAACRecorder.getProgress() : 0;
    }



}
