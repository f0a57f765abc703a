/*
 * Keeps every RtmpStreamer it creates in a map keyed by an integer index, which is stored on the
 * streamer at creation. Callers later use that index to look a streamer up, or to hand it back to
 * the factory, which removes it from the map. The factory is a lazily created singleton; flush
 * stops and removes every entry at once.
 */
package com.brivatix.sdk.live.base.streamer;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 工厂类 缓存实例
 *
 */

public class RtmpStreamerFactory {

    private static RtmpStreamerFactory instance = null;

    /**
     * Holds every streamer created and not yet returned or flushed.
     */
    private Map<Integer, RtmpStreamer> mStreamerMap = new HashMap<>();

    /**
     * Counts up from 0 with each created streamer, so the first gets 0, the second 1, and so on;
     * removing entries never lowers it.
     */
    private int index = 0;

    private RtmpStreamerFactory() {
    }

    public static RtmpStreamerFactory getInstance() {
        if (instance == null) {
            instance = new RtmpStreamerFactory();
        }
        return instance;
    }

    /**
     * Only drops the reference: streamers in the old map are not stopped, and the next getInstance
     * starts with an empty map and index 0.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 根据索引返回实例对象
     *
     * @param keyInx
     * @return
     */
    public RecorderStreamer getStreamer(int keyInx) {
        RtmpStreamer streamer = null;
        // Returns null for an index that was never created or has already been removed.
        if (mStreamerMap.containsKey(keyInx)) {
            streamer = mStreamerMap.get(keyInx);
        }
        return streamer;
    }

    /**
     * 异步停止所有实例并移除
     */
    public void flush() {
        // Removing through the iterator lets the map shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Integer> ite = mStreamerMap.keySet().iterator();
        while (ite.hasNext()) {
            int keyInx = ite.next();
            RtmpStreamer streamer = mStreamerMap.get(keyInx);
            streamer.stopAsync();
            ite.remove();
        }
    }

    private int generateIndex() {
        return (int) (Math.random() * (10000) + 1);
    }

    /**
     * 该方法被调用并不等于开播
     *
     * @return
     */
    public RtmpStreamer getStreamerInstance(Context context) {
        RtmpStreamer streamer = new RtmpStreamer(context);
        streamer.setStreamerIndex(index);
        mStreamerMap.put(index, streamer);
        index += 1;
        return streamer;
    }

    /**
     * 如果已经停播，则返回该实例
     *
     * @param index 流索引
     * @return 能否被返回到工厂
     */
    public boolean returnStreamerByIndex(int index) {
        // Returns false both for an unknown index and for a streamer that has not stopped; only a
        // stopped streamer is removed.
        boolean streamerCanReturn = false;
        if (mStreamerMap.containsKey(index)) {
            RtmpStreamer streamer = mStreamerMap.get(index);
            if (!streamer.hasStopped()) {
                streamerCanReturn = false;
            } else {
                mStreamerMap.remove(index);
                streamerCanReturn = true;
            }
        }
        return streamerCanReturn;
    }

    /**
     * 没有开播信息,返回该实例
     *
     * @param index 流索引
     * @return
     */
    public boolean returnStreamIfNotStart(int index) {
        // Removes the entry whatever the streamer's state and does not stop it.
        boolean streamerCanReturn = false;
        if (mStreamerMap.containsKey(index)) {
            mStreamerMap.remove(index);
            streamerCanReturn = true;
        }
        return streamerCanReturn;
    }

}
