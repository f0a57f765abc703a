/*
 * Carries a snapshot of stream figures that is set once through the constructor; all fields are
 * public and mutable. reportLiveStatistics copies every field except videoFrameDuration into its
 * heartbeat log.
 */
package com.brivatix.sdk.core.bean;

public class StreamerStatistics {
	public int bitrate;
	public int fps;
	public int encodeQueueSize;
	public int audioBufferUse;
	public int videoBufferUse;
	public long totalVideoPackets;
	public long totalAudioPackets;
	public float speed;
	public long videoBufferLength;
	public long videoFrameDuration;
	public long videopts;
	public long audiopts;
	public int audioBufferMax;
	public int videoBufferMax;
	public int traffic;
	
	/**
	 * Arguments map by position, so swapping neighbours of the same type compiles but mislabels
	 * the reports; for example, _encq fills encodeQueueSize, and _aBufferMax comes before
	 * _vBufferMax.
	 */
	public StreamerStatistics(int _bitrate, int _fps, int _encq, int _aBufferUse, int _vBufferUse, long _totalVPackets, long _totalAPackets,
	                          float _speed, long _vBufferLength, long _vFrameDuration, long _videopts, long _audiopts, int _aBufferMax, int _vBufferMax, 
							  int _traffic){
		bitrate = _bitrate;
		fps = _fps;
		encodeQueueSize = _encq;
		audioBufferUse = _aBufferUse;
		videoBufferUse = _vBufferUse;
		totalVideoPackets = _totalVPackets;
		totalAudioPackets = _totalAPackets;
		speed = _speed;
		videoBufferLength = _vBufferLength;
		videoFrameDuration = _vFrameDuration;
		videopts = _videopts;
		audiopts = _audiopts;
		audioBufferMax = _aBufferMax;
		videoBufferMax = _vBufferMax;
		traffic = _traffic;
	}
}
