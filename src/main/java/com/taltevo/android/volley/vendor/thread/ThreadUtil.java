package com.taltevo.android.volley.vendor.thread;

/**
 * 与 com.taltevo.android.support.utils.thread.ThreadUtil 相同：executeAsyncTask 在线程池上执行任务。
 */
public class ThreadUtil extends com.taltevo.android.support.utils.thread.ThreadUtil {
}
