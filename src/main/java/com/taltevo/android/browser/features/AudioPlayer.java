/*
 * Plays a single audio URL for the page at a time and streams state updates back to it. play
 * interrupts any earlier context, then startPlay hands the URL to the shared PlayVoice and
 * registers callbacks. onPrepare starts MHandler's polling loop, which sends "playing" updates
 * every 500 ms while audio is playing, and onStop sends the final "stop" result. Every update is
 * written into the one ret object.
 */
package com.taltevo.android.browser.features;

import android.os.Handler;
import android.os.Message;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.json.JSONObject;

import java.lang.ref.WeakReference;

public class AudioPlayer extends Feature {

    private JsContext activeJsContext;
    private PlayVoice playVoice;
    /**
     * One object is reused for every update, so keys set earlier stay in later messages; for
     * example, position is still present in the "stop" result.
     */
    private JSONObject ret = new JSONObject();
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs this feature.
     */
    private MHandler mainHandler = new MHandler(this);

    public AudioPlayer(FeatureProxy proxy) {
        super(proxy);

    }

    @Override
    protected void onPause() {
        // Playback stops on pause unless the page passed background: true.
        if(activeJsContext != null && !activeJsContext.getArg().getBoolean("background", false)){
            stop();
        }
    }
    @JsInterface(RunOnType.NON_UI_THREAD)
    public void play(JsContext jsContext){
        if(playVoice == null){
            playVoice = TaltevoApp.getPlayVoice();
        }
        if(activeJsContext != null){
            // The active context is cleared before stopping so the old playback's onStop, which
            // compares against its captured context, does not report "stop"; the previous caller
            // gets interrupt instead.
            JsContext previous = activeJsContext;
            activeJsContext = null;
            playVoice.stopPlay();
            previous.interrupt();
        }
        activeJsContext = jsContext;
        startPlay();
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public void stop(){
        if(playVoice != null && activeJsContext != null){
            // Pending progress ticks are dropped first so no "playing" update follows the stop.
            mainHandler.removeMessages(0);
            playVoice.stopPlay();
        }
    }

    private void startPlay() {
        final JsContext context = activeJsContext;
        String url = activeJsContext.getArg().getString("url", null);
        boolean isPlay = playVoice.play(url, String.valueOf(System.currentTimeMillis()), new PlayVoice.OnVoiceStatusChanged() {
            @Override
            public void onStop() {
                // Acts only if this callback belongs to the context still active, so a stale
                // playback cannot finish a newer request.
                if(activeJsContext != null && activeJsContext == context){
                    ret.put("state", "stop");
                    activeJsContext.success(ret, true);
                    activeJsContext = null;
                    mainHandler.removeMessages(0);
                }
            }

            @Override
            public void onPrepare(int duration) {
                if(activeJsContext != null){
                    ret.put("state", "prepare");
                    ret.put("duration", duration);
                    activeJsContext.success(ret, false);
                    mainHandler.removeMessages(0);
                    // Starts the polling loop; removing first keeps only one tick queued.
                    Message.obtain(mainHandler, 0).sendToTarget();
                }
            }
        });

        // If PlayVoice refuses to start, the page is answered with error and nothing stays active.
        if(!isPlay && activeJsContext != null){
            activeJsContext.error(null, null, true);
            activeJsContext = null;
        }
    }

    private static class MHandler extends Handler {

        /**
         * A weak reference, so queued delayed messages do not keep the feature alive.
         */
        WeakReference<AudioPlayer> reference;

        public MHandler(AudioPlayer outClass){
            reference = new WeakReference<>(outClass);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer outClass = reference.get();

            if(outClass == null
                    || outClass.playVoice == null || !outClass.playVoice.isPlaying()){
                return;
            }

            if(outClass.activeJsContext != null){
                outClass.ret.put("state", "playing");
                outClass.ret.put("position", outClass.playVoice.getCurrentPosition());
                outClass.ret.put("duration", outClass.playVoice.getAudioDuration());
                outClass.activeJsContext.success(outClass.ret, false);
            }

            // Reschedules itself every 500 ms; the loop ends once nothing is playing or the
            // feature has been collected.
            removeMessages(0);
            sendMessageDelayed(Message.obtain(this, 0), 500);

        }
    }

}
