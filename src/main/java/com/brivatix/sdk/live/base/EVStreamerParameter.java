/*
 * Holds the broadcast settings, built once through Builder and read by EVStreamer in setParameter
 * and createPreview. The constructor copies every Builder field, so changing the builder
 * afterwards does not alter an instance already built. The resolution and audio bitrate fields are
 * option codes that EVStreamer turns into sizes and rates.
 */
package com.brivatix.sdk.live.base;

public class EVStreamerParameter {
	private int maxVideoBitrate;
	private int initVideoBitrate;
	/**
	 * Option code 0 to 2, turned into an encode size by EVStreamer according to isPortrait.
	 */
	private int videoResolution;
	private boolean audioMute;
	private int displayRotation;
	private int audioCodec;
	/**
	 * An option code read by getAudioBitrate, not a direct rate.
	 */
	private int audioBitrate;
	private boolean useFrontCamera;
	private boolean isBeautyOn;
	private boolean isPortrait;
	
	public EVStreamerParameter(Builder builder) {
		maxVideoBitrate = builder.maxVideoBitrate;
		initVideoBitrate = builder.initVideoBitrate;
		videoResolution = builder.videoResolution;
		displayRotation = builder.displayRotation;
		audioMute = builder.audioMute;
		audioCodec = builder.audioCodec;
		audioBitrate = builder.audioBitrate;
		useFrontCamera = builder.useFrontCamera;
		isBeautyOn = builder.isBeautyOn;
		isPortrait = builder.isPortrait;
	}
	
	public int getMaxVideoBitrate() {
		return maxVideoBitrate;
	}
	
	public int getInitVideoBitrate() {
		return initVideoBitrate;
	}
	
	public int getVideoResolution() {
		return videoResolution;
	}
	
	public boolean isAudioMute() {
		return audioMute;
	}
	
	public int getDisplayRotation() {
		return displayRotation;
	}
	
	public int getAudioCodec() {
		return audioCodec;
	}
	
	public int getAudioBitrate() {
		return audioBitrate;
	}

	public boolean isUseFrontCamera() {
		return useFrontCamera;
	}

	public boolean isBeautyOn() {
		return isBeautyOn;
	}

	public boolean isPortrait() {
		return isPortrait;
	}

	/**
	 * The defaults give portrait, front camera, beauty on, rotation 90 and resolution option 0,
	 * which EVStreamer encodes at 360x640.
	 */
	public static class Builder {
		private int maxVideoBitrate = 800; //最大码率
		private int initVideoBitrate = 500; //起始码率
		private int videoResolution = 0; //分辨率
		private int displayRotation = 90; //编码旋转角度
		private boolean audioMute = false;
		private int audioCodec = 0;
		/**
		 * This default is outside option codes 0 to 4, so EVStreamer falls back to its rate of 32.
		 */
		private int audioBitrate = 32;
		private boolean useFrontCamera = true;
		private boolean isBeautyOn = true;
		private boolean isPortrait = true;
		
		public EVStreamerParameter build() {
			return new EVStreamerParameter(this);
		}
		
		public Builder setMaxVideoBitrate(int maxVideoBitrate) {
			this.maxVideoBitrate = maxVideoBitrate;
			return this;
		}
		
		public Builder setInitVideoBitrate(int initVideoBitrate) {
			this.initVideoBitrate = initVideoBitrate;
			return this;
		}
		
		public Builder setVideoResolution(int videoResolution) {
			this.videoResolution = videoResolution;
			return this;
		}
		
		public Builder setAudioMute(boolean audioMute) {
			this.audioMute = audioMute;
			return this;
		}
		
		public Builder setDisplayRotation(int displayRotation) {
			this.displayRotation = displayRotation;
			return this;
		}
		
		public Builder setAudioCodec(int audioCodec) {
			this.audioCodec = audioCodec;
			return this;
		}
		
		public Builder setAudioBitrate(int audioBitrate) {
			this.audioBitrate = audioBitrate;
			return this;
		}

		public Builder setUseFrontCamera(boolean useFrontCamera) {
			this.useFrontCamera = useFrontCamera;
			return this;
		}

		public Builder setIsBeautyOn(boolean isBeautyOn) {
			this.isBeautyOn = isBeautyOn;
			return this;
		}

		public Builder setPortrait(boolean isPortrait) {
			this.isPortrait = isPortrait;
			return this;
		}
	}
}
