package com.brivatix.sdk.live.base.streamer;

import com.brivatix.sdk.core.bean.StreamerStatistics;

/**
 * sdk回调录播流程的事件
 *
 */

public interface StreamerCallback {

  /**
   * 录播事件
   *
   * @param event
   */
  void event(int event);

  /**
   * 返回拍照的数据
   *
   * @param data
   */
  void pictureTaken(byte[] data);

  /**
   * Delivers a statistics snapshot of the running stream.
   */
  void reportStreamerStatistics(StreamerStatistics sta);
}
