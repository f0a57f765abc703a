/*
 * Buffers background-music PCM as a queue of frames and hands it back in chunks of any requested
 * length, splitting frames across reads when needed. put discards the oldest frames while the
 * buffered sample count is over the limit set in the constructor, then appends the new frame. get
 * copies from the head frames, advances each frame's offset and length, and drops a frame once it
 * is used up. flush empties the buffer.
 */
package com.brivatix.sdk.live.base.audio;

import com.brivatix.sdk.core.util.Logger;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class BgmMixerSync {
    public static final String TAG = BgmMixerSync.class.getSimpleName();
    private LinkedBlockingQueue queue = new LinkedBlockingQueue();
    private int mMaxBufSamples;

    // buffer at most 300 ms of samples at the given sample rate
    public BgmMixerSync(int sampleRate){
        // At 44100 Hz this is 44100 * 300 / 1000 = 13230 samples.
        mMaxBufSamples = sampleRate * 300 / 1000;
    }

    /**
     * offset and length describe the unread tail of data. get moves offset forward and shrinks
     * length by the same amount.
     */
    private class AFrame{
        public short[] data;
        public int offset;
        public int length;

        public AFrame(short[] data){
            this.data = data;
            offset = 0;
            length = data.length;
        }
    }

    public void put(short[] data){
        if (data == null){
            return;
        }
        AFrame f = new AFrame(data);

        // keep queue size not too large
        int bufsamples = getSamplesCurrent();
        // Trimming runs before the new frame is added, so after put the buffer can exceed the
        // limit by up to the size of that frame.
        while (bufsamples > mMaxBufSamples){
            queue.poll();
            bufsamples = getSamplesCurrent();
        }

        while(!queue.offer(f)){
            queue.poll();
        }
    }

    /**
     * Example: len 1024 with two 600-sample frames copies all 600 of the first frame and drops it,
     * then copies 424 of the second, leaving it at offset 424 and length 176. If the queue runs
     * out first, the rest of out stays zero. null is returned only when the queue is empty at the
     * start.
     */
    public short[] get(int len) {
        AFrame f = (AFrame) queue.peek();
        if (f == null){
            Logger.w(TAG, "get a frame failed");
            return null;
        }

        short[] out = new short[len];
        int doff = 0;
        int dlen = len;
        while (dlen > 0 && f != null) {
            int cplen = Math.min(dlen, f.length);
            System.arraycopy(f.data, f.offset, out, doff, cplen);
            doff += cplen;
            dlen -= cplen;
            f.offset += cplen;
            f.length -= cplen;
            if(f.length == 0){
                queue.poll();
                if(dlen > 0) {
                    f = (AFrame) queue.peek();
                    // A zero-length frame reached as the next frame is dropped, and the frame
                    // after it is used instead.
                    if (f != null && f.data.length == 0){
                        queue.poll();
                        f = (AFrame) queue.peek();
                    }
                }
            }
        }
        return out;
    }

    public void flush(){
        queue.clear();
    }

    private int getSamplesCurrent() {
        Iterator it = queue.iterator();
        int total = 0;

        while(it.hasNext()) {
            AFrame f = (AFrame)it.next();
            if (f.data != null) {
                // Counts the remaining unread samples of each frame, not whole frames.
                total += f.length * 2 / 2;
            }
        }

        return total;
    }
}
