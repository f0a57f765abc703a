/*
 * Feeds camera preview frames to a video encoder, and the camera manager given to setCameraManager
 * picks one of two paths. With a CameraManagerRecorder, previewCallback timestamps each frame and
 * drops frames to meet an encode rate chosen from queue depth and frame duration. It copies the
 * frames it keeps into recycled DataPackets on previewFramesQueue, and FramesConsumerWorker passes
 * them to the encoder. With a TextureCameraManager, textureCallback rotates frames into a ring of
 * five buffers, and a HandlerThread applies the optional soft filter under lockVideoFilter, then
 * renders and encodes. Both paths pass frames through handleInteractiveLive, and frames are queued
 * only after setAudioIsRunning(true), following setCameraManager, start and, for the recorder
 * path, startConsumeThread.
 */
package com.brivatix.sdk.live.base.source;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.OnPreviewFrameListener;
import com.brivatix.sdk.live.base.camera.CameraManagerRecorder;
import com.brivatix.sdk.live.base.camera.ICameraManager;
import com.brivatix.sdk.live.base.camera.TextureCameraManager;
import com.brivatix.sdk.live.base.encoder.VideoEncoder;
import com.brivatix.sdk.live.base.encoder.VideoHardEncoder;
import com.brivatix.sdk.live.base.filter.softvideofilter.BaseSoftVideoFilter;
import com.brivatix.sdk.live.base.interactive.InteractiveLiveManager;
import com.brivatix.sdk.live.base.render.GLESRender;
import com.brivatix.sdk.live.base.render.IRender;
import com.brivatix.sdk.live.base.streamer.FfmpegNdk;
import com.brivatix.sdk.live.base.streamer.StreamerCallback;
import com.brivatix.sdk.live.base.util.EVFrameRateMeter;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.pushrtmpvideosource.VideoPreProcessing;
import io.agora.pushrtmpvideosource.YuvDataOrientation;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SoftCameraSource implements ICameraSource {

	private final static String TAG = SoftCameraSource.class.getSimpleName();
	private Context context;
	private CameraManagerRecorder mCameraManager;
	/**
	 * When true, previewCallback hands buffers straight back, queueVideo drops frames, and start
	 * and stop skip all camera work.
	 */
	private boolean isAudioOnlyMode = false;

	/**
	 * Flag that signal audio track is running and presentation timestamp is
	 * valid
	 */
	private volatile boolean mAudioIsRunning = false;

	private VideoEncoder mVideoEncoder;

	/**
	 * Wall-clock milliseconds taken in start; frame timestamps are offsets from it.
	 */
	private long startRecordPTS = 0;
	private long lastPreviewPTS = 0;
	/**
	 * Milliseconds since start for the latest frame; also the divisor in updateAvgFrameRate.
	 */
	private long framePTS;

	// Frames counter
	private long pushedFrames = 0;

	/**
	 * Counts every frame past the audio-only check, including rejected ones; its remainders drive
	 * the drop patterns in isFrameReject.
	 */
	private long cameraFrameCount = 0;
	/** Indicate a request for taking a picture. */
	private AtomicBoolean isTakePicture = new AtomicBoolean(false);

	private int avgFrameRate = 15;
	/**
	 * Measured capture rate, recomputed once the timestamp window spans 2 seconds; starts at 30.
	 */
	private int cameraAvgFps = 30;

	private boolean firstFrame = false;
	private long firstFramePTS;
	/**
	 * Arrival times of recent frames, used to measure cameraAvgFps.
	 */
	private List<Long> timeCounter = new ArrayList<>();

	/**
	 * Loop condition of FramesConsumerWorker; stop clears it and then wakes the worker.
	 */
	private volatile boolean runFramesConsumer = false;
	private int videoFrameDuration = 0;
	/**
	 * Holds the previous distinct value of videoFrameDuration, so getEncodeFps can keep a lower
	 * rate while the duration falls.
	 */
	private int lastDuration;

	// 交互直播
//	本地摄像头捕捉视频数据的分辨率
	private int previewWidth;
	/**
	 * In texture mode these hold the camera image width and height before rotation, so callers
	 * that work on rotated frames pass them swapped as (previewHeight, previewWidth).
	 */
	private int previewHeight;

	private IRender mPreviewRender;
	/**
	 * syncPreview guards mPreviewRender across the preview methods, resetParameters and the filter
	 * thread; syncOp serializes queueVideo with getDrawFrameRate.
	 */
	private final Object syncPreview = new Object();
	private final Object syncOp = new Object();
	private InteractiveLiveManager interactiveLiveManager;
	private AgoraVideoSource agoraVideoSource;
	private VideoPreProcessing videoPreProcessing;
	/**
	 * Format code stored in each DataPacket: 5 or 3 after interactive processing, otherwise the
	 * camera's own value.
	 */
	private int pixFmt;
	/**
	 * Direct buffer reused across frames and replaced only when a frame needs more room.
	 */
	private ByteBuffer localBuffer;



	/**
	 * Both queues are bounded, at 20 and 21 entries, and the filter lock is a non-fair
	 * ReentrantLock.
	 */
	public SoftCameraSource(Context context) {
		this.context = context;
		previewFramesQueue = new LinkedBlockingDeque<>(20);
		freeFrameQueue = new LinkedBlockingQueue<>(21);

		lockVideoFilter = new ReentrantLock(false);
		videoFilter = null;
	}

	/**
	 * A queue of preview frames. Those frames should be encoded and push to the
	 * stream.
	 */
	private final BlockingQueue<DataPacket> previewFramesQueue;
	/**
	 * Packets come back here from the worker after encoding, or from the callback when
	 * previewFramesQueue is full, so their arrays can be reused.
	 */
	private BlockingQueue<DataPacket> freeFrameQueue;

	private Thread framesConsumeThread;



	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (data == null)
				return;
			// The buffer must go back to the camera, otherwise capture runs out of callback
			// buffers.
			if (isAudioOnlyMode) {
				if (mCameraManager != null)
					mCameraManager.addCallbackBuffer(data);
				return;
			}

			long pts = System.currentTimeMillis();
			if (!firstFrame) {
				firstFramePTS = pts;
				firstFrame = true;
			}
			cameraFrameCount++;
			timeCounter.add(pts);
//			每2秒统计一次camera采集的fps
			if(pts - timeCounter.get(0) >= 2000) {
				cameraAvgFps = (int) ((timeCounter.size() * 1000) / (pts - timeCounter.get(0)));
				List<Long> subTime = timeCounter.subList(cameraAvgFps,timeCounter.size() - 1);
				timeCounter = new ArrayList<>(subTime);
				subTime.clear();
			}

			// Computed before the rejection check so that updateAvgFrameRate and the packet share
			// one value.
			framePTS = pts - startRecordPTS;

			// check if frame rate is to high
			if (isFrameReject(pts, cameraFrameCount)) {
				if (mCameraManager != null)
					mCameraManager.addCallbackBuffer(data);
				return;
			}
			// keep the stored resolution in line with the real frame size
			validateSizeResolution(data.length, mCameraManager);


			// Front camera frames are marked for 270 degrees of rotation and the others for 90.
			int _imageWidth, _imageHeight, _orientation;
			if (mCameraManager.isUseFrontCamera()) {
				_imageWidth = mCameraManager.getFrontImageWidth();
				_imageHeight = mCameraManager.getFrontImageHeight();
				_orientation = 270;
			} else {
				_imageWidth = mCameraManager.getRareImageWidth();
				_imageHeight = mCameraManager.getRareImageHeight();
				_orientation = 90;
			}

			if (previewFrameListener != null) {
				previewFrameListener.onPreviewFrame(data, _imageWidth,
						_imageHeight, mAudioIsRunning);
			}

			// deal with photo, if need
			if (isTakePicture.get()) {
				streamerCallback.pictureTaken(convertYUV2JPEG(data));
				isTakePicture.set(false);
			}

			// The camera path passes isBeauty and isYUV420 as false, so handleInteractiveLive
			// stores pixFmt 3 when it processes the frame.
			byte[] newData = handleInteractiveLive(data, _imageWidth, _imageHeight, _orientation, mCameraManager.getPixFmt(),false,false);

			// Frames are queued only while audio runs, so their timestamps line up with the audio
			// track.
			if (mAudioIsRunning) {
				lastPreviewPTS = framePTS;

				DataPacket p;
				// Reuses a free packet. If its array is shorter than this frame, a new exact-size
				// packet replaces it and the old one is discarded.
				if (freeFrameQueue.size() > 0) {
					p = freeFrameQueue.poll();
					if (p.frameData.length < newData.length)
						p = new DataPacket(newData.length, framePTS, mCameraManager.isUseFrontCamera());
					System.arraycopy(newData, 0, p.frameData, 0, newData.length);
					p.pts = framePTS;
					p.useFrontCamera = mCameraManager.isUseFrontCamera();
				} else {
					// A new packet is sized to the rear data length, raised first to at least this
					// frame's length, so later frames of that size fit.
					Logger.d(TAG, "Allocating new datapacket");
					if (mCameraManager.getRareDataLength() < newData.length)
						mCameraManager.setRareDataLength(newData.length);
					p = new DataPacket(mCameraManager.getRareDataLength(), framePTS,
							mCameraManager.isUseFrontCamera());
					System.arraycopy(newData, 0, p.frameData, 0, newData.length);
				}
				p.pixFmt = pixFmt;

				// The offer happens under the queue monitor so that a waiting worker is woken.
				// When the queue already holds 20 packets the frame is dropped and its packet
				// recycled.
				synchronized (previewFramesQueue) {
					if (previewFramesQueue.offer(p)) {
						previewFramesQueue.notify();
						pushedFrames++;
						updateAvgFrameRate();
					} else {
						freeFrameQueue.offer(p);
					}
				}
			}

			// Returned only after the data has been copied out, since the camera overwrites this
			// buffer.
			if (mCameraManager != null) {
				mCameraManager.addCallbackBuffer(data);
			}
		}
	};

	private VideoFilterHandler videoFilterHandler;
	private HandlerThread videoFilterHandlerThread;
	private int lastVideoQueueBuffIndex;

	/**
	 * Runs on videoFilterHandlerThread; each WHAT_INCOMING_BUFF message carries in arg1 the ring
	 * slot that queueVideo filled.
	 */
	private class VideoFilterHandler extends Handler {

		public static final int WHAT_INCOMING_BUFF = 1;
		/**
		 * If another holder keeps lockVideoFilter longer than this, the frame is rendered and
		 * encoded without the filter.
		 */
		public static final int FILTER_LOCK_TOLERATION = 3; // 3ms
		private int sequenceNum = 0;

		private EVFrameRateMeter drawFrameRateMeter;

		public float getDrawFrameRate() {
			return drawFrameRateMeter.getFps();
		}

		VideoFilterHandler(Looper looper) {
			super(looper);
			drawFrameRateMeter = new EVFrameRateMeter();
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != WHAT_INCOMING_BUFF) {
				return;
			}
			sequenceNum++;
			// Stamped when the frame is processed rather than when it was captured; the encoder
			// receives it times 1000, in microseconds.
			long nowTimeMs = System.currentTimeMillis() - startRecordPTS;
			int targetIndex = msg.arg1;

			boolean isFilterLocked = lockVideoFilter();
			if (isFilterLocked) {
				// The slot is copied into the scratch buffer and released at once, so queueVideo
				// can refill it while the filter runs.
				if (orignVideoBuffs[targetIndex].colorFormat == ImageFormat.NV21) {
					System.arraycopy(orignVideoBuffs[targetIndex].buff, 0, orignNV21VideoBuff.buff, 0, orignNV21VideoBuff.buff.length);
				} else if (orignVideoBuffs[targetIndex].colorFormat == ImageFormat.YV12) {
				}
				orignVideoBuffs[targetIndex].isReadyToFill = true;

				// The return value tells whether the filter wrote output, which picks the buffer
				// for both rendering and encoding.
				boolean modified = videoFilter.onFrame(orignNV21VideoBuff.buff, filteredNV21VideoBuff.buff, nowTimeMs, sequenceNum);
				unlockVideoFilter();

				rendering(modified ? filteredNV21VideoBuff.buff : orignNV21VideoBuff.buff, orignVideoBuffs[targetIndex].isFacing);

				// Width and height are swapped because acceptVideo rotated the frame by 90 or 270
				// degrees; orientation is passed as 0 here.
				byte[] outputBuff = handleInteractiveLive(modified ? filteredNV21VideoBuff.buff : orignNV21VideoBuff.buff, previewHeight, previewWidth, 0, 0, true, true);

				if (mVideoEncoder != null && textureCameraManager != null) {
					try {
						mVideoEncoder.addVideoFrame(outputBuff, nowTimeMs * 1000, textureCameraManager.isUseFrontCamera(), false, true);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				rendering(orignVideoBuffs[targetIndex].buff, orignVideoBuffs[targetIndex].isFacing);

				byte[] outputBuff = handleInteractiveLive(orignVideoBuffs[targetIndex].buff, previewHeight, previewWidth, 0, 0, true, true);
				if (mVideoEncoder != null && textureCameraManager != null) {
					try {
						mVideoEncoder.addVideoFrame(outputBuff, nowTimeMs * 1000, textureCameraManager.isUseFrontCamera(), false, true);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				orignVideoBuffs[targetIndex].isReadyToFill = true;
			}
			// Counts every handled frame for getDrawFrameRate.
			drawFrameRateMeter.count();
		}

		private void rendering(byte[] pixel, boolean facing) {
			synchronized (syncPreview) {
				if (mPreviewRender != null) {
					mPreviewRender.rendering(pixel, facing);
				}
			}
		}

		/**
		 * Returns true only while holding the lock with a non-null filter. It releases the lock
		 * itself when the filter is null, so callers unlock only on true, and an interrupt yields
		 * false.
		 */
		private boolean lockVideoFilter() {
			boolean locked = false;
			try {
				if (lockVideoFilter.tryLock(FILTER_LOCK_TOLERATION, TimeUnit.MILLISECONDS)) {
					if (videoFilter != null) { // 再次确认videoFilter有效
						locked = true;
					} else {
						lockVideoFilter.unlock();
					}
				}
			} catch (InterruptedException e) {
			}
			return locked;
		}

		private void unlockVideoFilter() {
			lockVideoFilter.unlock();
		}
	}


//	 copy YUV data to input buffer managed by SoftCameraSource.
	public void queueVideo(byte[] rawVideoFrame) {
		synchronized (syncOp) {

			// Frames are accepted only in video mode while audio runs.
			boolean isVideoWithoutAudio = isAudioOnlyMode == false && mAudioIsRunning;
			if (!isVideoWithoutAudio) {
				return;
			}

			// Takes the slot after the last one filled, so after slot 4 comes (4+1)%5 = 0. If that
			// slot is still busy the frame is dropped rather than skipping ahead, which keeps
			// frames in order.
			int targetIndex = ((lastVideoQueueBuffIndex + 1) % orignVideoBuffs.length);
			if (orignVideoBuffs[targetIndex].isReadyToFill) {
				acceptVideo(rawVideoFrame, orignVideoBuffs[targetIndex].buff);

				// The slot is marked busy before the message is posted; the handler marks it free
				// again.
				orignVideoBuffs[targetIndex].isReadyToFill = false;
				orignVideoBuffs[targetIndex].isFacing = textureCameraManager.isUseFrontCamera();

				lastVideoQueueBuffIndex = targetIndex;
				videoFilterHandler.sendMessage(videoFilterHandler.obtainMessage(VideoFilterHandler.WHAT_INCOMING_BUFF, targetIndex, 0));
			} else {
				Logger.d(TAG, "queueVideo,abandon,targetIndex" + targetIndex);
			}
		}
	}

	private Camera.PreviewCallback textureCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			queueVideo(data);

			// Given back after queueVideo has copied the data out.
			camera.addCallbackBuffer(data);
		}
	};

	private TextureCameraManager textureCameraManager;
	private SurfaceTexture surfaceText;
	private int visualWidth;
	private int visualHeight;

	/**
	 * Rotates into dstNV21Buff using the current camera size. The destination was sized
	 * width*height*3/2 in setCameraManager or resetParameters, so the camera size must still
	 * match.
	 */
	private void acceptVideo(byte[] src, byte[] dstNV21Buff) {
		int orientation;
		if (textureCameraManager.isUseFrontCamera()) {
			orientation = 270;
		} else {
			orientation = 90;
		}
		int _imageWidth, _imageHeight;
		if (textureCameraManager.isUseFrontCamera()) {
			_imageWidth = textureCameraManager.getFrontImageWidth();
		} else {
			_imageWidth = textureCameraManager.getRareImageWidth();
		}
		if (textureCameraManager.isUseFrontCamera()) {
			_imageHeight = textureCameraManager.getFrontImageHeight();
		} else {
			_imageHeight = textureCameraManager.getRareImageHeight();
		}
		if (interactiveLiveManager == null) {
			interactiveLiveManager = InteractiveLiveManager.getInstance();
		}
		FfmpegNdk.NV21ToI420Rotate(src, dstNV21Buff, _imageWidth, _imageHeight, orientation);
	}

	/**
	 * Does nothing without a TextureCameraManager. It stores the surface and visual size so
	 * resetParameters can rebuild the renderer, and passes swapped pixel dimensions to match the
	 * rotated frames, with NV21 when getPixFmt is 0 and YV12 otherwise.
	 */
	@Override
	public void createPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight) {
		synchronized (syncPreview) {
			if (textureCameraManager != null) {
				this.surfaceText = surfaceTexture;
				this.visualWidth = visualWidth;
				this.visualHeight = visualHeight;
				mPreviewRender = new GLESRender();
				int pixelWidth, pixelHeight, format;
				if (textureCameraManager.isUseFrontCamera()) {
					pixelHeight = textureCameraManager.getFrontImageWidth();
				} else {
					pixelHeight = textureCameraManager.getRareImageWidth();
				}
				if (textureCameraManager.isUseFrontCamera()) {
					pixelWidth = textureCameraManager.getFrontImageHeight();
				} else {
					pixelWidth = textureCameraManager.getRareImageHeight();
				}
				if (textureCameraManager.getPixFmt() == 0) {
					format = ImageFormat.NV21;
				} else {
					format = ImageFormat.YV12;
				}
				Logger.w(TAG, "filterdebug, create render: pixel width: " + pixelWidth + ", pixel height:" + pixelHeight + ", visual width: " + visualWidth + ", visual height: " + visualHeight);
				mPreviewRender.create(surfaceTexture, format, pixelWidth, pixelHeight, visualWidth, visualHeight);
			}
		}
	}

	/**
	 * Throws if createPreview has not made a renderer.
	 */
	@Override
	public void updatePreview(int visualWidth, int visualHeight) {
		synchronized (syncPreview) {
			this.visualWidth = visualWidth;
			this.visualHeight = visualHeight;
			if (mPreviewRender != null) {
				mPreviewRender.update(visualWidth, visualHeight);
			} else {
				throw new RuntimeException("updatePreview without createPreview");
			}
		}
	}

	/**
	 * Throws when no renderer exists, so each createPreview allows exactly one destroyPreview.
	 */
	@Override
	public void destroyPreview() {
		synchronized (syncPreview) {
			if (mPreviewRender != null) {
				mPreviewRender.destroy();
				mPreviewRender = null;
			} else {
				throw new RuntimeException("destroyPreview without createPreview");
			}
		}
	}

	/**
	 * When remote YUV data exists, the frame goes to the interactive video source, is copied into
	 * localBuffer and replaced by the getYuvData result, with pixFmt set from isBeauty. Otherwise
	 * the input array comes back unchanged and pixFmt takes the caller's value.
	 */
	private byte[] handleInteractiveLive(byte[] data, int imageWidth, int imageHeight, int orientation, int pixFmt, boolean isBeauty, boolean isYUV420) {
		byte[] newData = data;
		if (interactiveLiveManager == null) {
			interactiveLiveManager = InteractiveLiveManager.getInstance();
		}
		if (interactiveLiveManager.hasRemoteYuvData()){
			if (agoraVideoSource == null) {
				agoraVideoSource = interactiveLiveManager.getMediaManager().getVideoSource();
			}
			agoraVideoSource.DeliverFrame(data, imageWidth, imageHeight, 0, 0, 0, 0, orientation, System.currentTimeMillis(), isBeauty == true ? 1 : 3);
			if (videoPreProcessing == null) {
				videoPreProcessing = interactiveLiveManager.getVideoPreProcessing();
			}
			if (localBuffer == null || localBuffer.capacity() < imageWidth * imageHeight * 3 / 2) {
				// Allocated when missing or too small, sized for 12-bit YUV from the frame's
				// dimensions. For example, 640x480 gives 460800 bytes.
				localBuffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 3 / 2);
			}
			localBuffer.clear();
			// Throws BufferOverflowException if the data is longer than the capacity sized from
			// the dimensions.
			localBuffer.put(data);
			if (isBeauty) {
				this.pixFmt = 5;
			} else {
				this.pixFmt = 3;
			}
			newData = videoPreProcessing.getYuvData(localBuffer, imageWidth, imageHeight, orientation, isYUV420, false, 0.125f, 0);
		} else {
			this.pixFmt = pixFmt;
		}

		return newData;
	}

	/**
	 * Five input slots filled by queueVideo, a scratch copy that is fed to the filter, and the
	 * filter's output buffer.
	 */
	private EVVideoBuff[] orignVideoBuffs;
	private EVVideoBuff orignNV21VideoBuff;
	private EVVideoBuff filteredNV21VideoBuff;
	/**
	 * Guards videoFilter against swaps while the filter thread calls onFrame.
	 */
	private Lock lockVideoFilter = null;
	private BaseSoftVideoFilter videoFilter = null;

	/**
	 * Destroys the old filter and installs the new one under the lock; passing null removes
	 * filtering. onInit gets the rotated size and runs only in texture mode.
	 */
	public void setVideoFilter(BaseSoftVideoFilter resetVideoFilter) {
		lockVideoFilter.lock();
		if (videoFilter != null) {
			videoFilter.onDestroy();
		}
		videoFilter = resetVideoFilter;
		if (videoFilter != null && textureCameraManager != null) {
			videoFilter.onInit(previewHeight, previewWidth);
		}
		lockVideoFilter.unlock();
	}

	/**
	 * Returns while still holding the lock, and the same thread must call releaseVideoFilter.
	 * Meanwhile the filter thread times out after 3 ms and sends frames unfiltered.
	 */
	public BaseSoftVideoFilter acquireVideoFilter() {
		lockVideoFilter.lock();
		return videoFilter;
	}

	public void releaseVideoFilter() {
		lockVideoFilter.unlock();
	}

	/**
	 * Rebuilds the buffers and, when a surface was stored, the renderer for the current camera
	 * size. Example: 1280x720 gives slots of 1280*720*3/2 = 1382400 bytes.
	 */
	private void resetParameters() {
		if (textureCameraManager != null) {
			int pixelWidth, pixelHeight;
			if (textureCameraManager.isUseFrontCamera()) {
				pixelHeight = textureCameraManager.getFrontImageWidth();
			} else {
				pixelHeight = textureCameraManager.getRareImageWidth();
			}
			if (textureCameraManager.isUseFrontCamera()) {
				pixelWidth = textureCameraManager.getFrontImageHeight();
			} else {
				pixelWidth = textureCameraManager.getRareImageHeight();
			}
			previewWidth = pixelHeight;
			previewHeight = pixelWidth;
			int length = (previewWidth * previewHeight * 3) >> 1;

			orignVideoBuffs = null;
			orignNV21VideoBuff = null;
			filteredNV21VideoBuff = null;

			int pixFmt;
			if (textureCameraManager.getPixFmt() == 0) {
				pixFmt = ImageFormat.NV21;
			} else {
				pixFmt = ImageFormat.YV12;
			}

			orignVideoBuffs = new EVVideoBuff[5];
			for (int i = 0; i < orignVideoBuffs.length; i++) {
				orignVideoBuffs[i] = new EVVideoBuff(pixFmt, length);
			}
			orignNV21VideoBuff = new EVVideoBuff(pixFmt, length);
			filteredNV21VideoBuff = new EVVideoBuff(pixFmt, length);

			if (surfaceText != null) {
				synchronized (syncPreview) {
					if (mPreviewRender != null) {
						mPreviewRender.destroy();
						mPreviewRender = null;
					}
					mPreviewRender = new GLESRender();
					mPreviewRender.create(surfaceText, pixFmt, previewHeight, previewWidth, visualWidth, visualHeight);
				}
			}
		}
	}

	/**
	 * Returns false when the camera is released or setting parameters or the callback fails. The
	 * recorder path creates the consumer thread but leaves it unstarted, and the texture path
	 * starts the filter thread. The timestamp base and encoder are set in every mode, audio-only
	 * included.
	 */
	@Override
	public boolean start(VideoEncoder encoder) {
		if (isAudioOnlyMode == false) {
			if (mCameraManager != null) {
				if (mCameraManager.getCamera() == null) {
					Logger.e(TAG, "camera was released, just return");
					return false;
				}
				// cameraIsDirty is set by setCameraManager, so parameters are applied once per new
				// manager and the flag clears only on success.
				if (cameraIsDirty) {
					Logger.d(TAG, "creez parametri camerei");
					try {
						mCameraManager.setCameraParameters();
						cameraIsDirty = false;
					} catch (Exception e) {
						return false;
					}
				}
				try {
					mCameraManager.setPreviewCallbackWithBuffer(previewCallback);
				} catch (Exception e) {
					return false;
				}
				runFramesConsumer = true;
				framesConsumeThread = new Thread(new FramesConsumerWorker(previewFramesQueue));
			} else if (textureCameraManager != null) {
				if (textureCameraManager.getCamera() == null) {
					Logger.e(TAG, "camera was released, just return");
					return false;
				}
				if (cameraIsDirty) {
					Logger.d(TAG, "creez parametri camerei");
					try {
						textureCameraManager.setCameraParameters();
						cameraIsDirty = false;
					} catch (Exception e) {
						return false;
					}
				}

				videoFilterHandlerThread = new HandlerThread("videoFilterHandlerThread");
				videoFilterHandlerThread.start();

				videoFilterHandler = new VideoFilterHandler(videoFilterHandlerThread.getLooper());
			}
		}

		startRecordPTS = System.currentTimeMillis();

		mVideoEncoder = encoder;
		if (encoder instanceof VideoHardEncoder) {
			((VideoHardEncoder) encoder).configureEncoder();
		}

		return true;
	}

	/**
	 * No-op when start did not create a consumer thread.
	 */
	public void startConsumeThread() {
		if (framesConsumeThread != null) {
			framesConsumeThread.start();
		}
	}

	/**
	 * Returns 0 when no filter handler exists, as before start or after stop.
	 */
	@Override
	public float getDrawFrameRate() {
		synchronized (syncOp) { // 取fps查询videoFilterHandler，防止中途被置空
			return videoFilterHandler == null ? 0.0f : videoFilterHandler.getDrawFrameRate();
		}
	}

	/**
	 * Detaches the camera callback first so no new frames arrive. In texture mode it releases
	 * every slot, drops pending messages and joins the filter thread, then destroys the filter
	 * under the lock so onFrame is not interrupted midway. Finally it wakes and joins the worker
	 * and discards queued packets.
	 */
	@Override
	public void stop() {
		if (isAudioOnlyMode == false) {
			try {
				if (mCameraManager != null) {
					mCameraManager.setPreviewCallbackWithBuffer(null);
				} else if (textureCameraManager != null) {
					textureCameraManager.setPreviewCallbackWithBuffer(null);

					for (int i = 0; i < orignVideoBuffs.length; i++) {
						orignVideoBuffs[i].isReadyToFill = true;
					}

					videoFilterHandler.removeCallbacksAndMessages(null);
					videoFilterHandlerThread.quit(); // 自然消亡
					try {
						videoFilterHandlerThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					videoFilterHandlerThread = null;
					videoFilterHandler = null;
				}
			} catch (Exception e) {
				Logger.e(TAG, "failed to setPreviewCallbackWithBuffer to null");
			}
			// 锁住后释放
			lockVideoFilter.lock();
			if (videoFilter != null) {
				videoFilter.onDestroy();
				videoFilter = null;
			}
			lockVideoFilter.unlock();
		}

		runFramesConsumer = false;
		synchronized (previewFramesQueue) {
			previewFramesQueue.notify();
		}
		if (framesConsumeThread != null && framesConsumeThread.isAlive()) {
			Logger.d(TAG, "stopRecording: joining framesConsumeThread");
			try {
				framesConsumeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			framesConsumeThread = null;
		}
		previewFramesQueue.clear();
		freeFrameQueue.clear();
	}

	public int getVideoFrameDuration() {
		return videoFrameDuration;
	}

	/**
	 * lastDuration changes only when the value changes. Example: 4500 then 2500 leaves
	 * lastDuration at 4500, and getEncodeFps then picks 10 instead of 12.
	 */
	public void setVideoFrameDuration(int videoFrameDuration) {
		if (this.videoFrameDuration != videoFrameDuration) {
			lastDuration = this.videoFrameDuration;
		}
		this.videoFrameDuration = videoFrameDuration;
	}

	@Override
	public void setStreamerCallback(StreamerCallback callback) {
		this.streamerCallback = callback;
	}

	/**
	 * The recorder path registers the callback and sizes images. The texture path stores the
	 * unrotated size and allocates five slots plus two work buffers of width*height*3/2 bytes, so
	 * 1280x720 gives 1382400 each. Any manager marks the parameters dirty.
	 */
	@Override
	public void setCameraManager(ICameraManager manager) {
		if (manager instanceof CameraManagerRecorder) {
			this.mCameraManager = (CameraManagerRecorder) manager;
			this.mCameraManager.setPreviewCallback(previewCallback);
			// 注意下面的嵌套调用
			this.mCameraManager.initImageSize(context);
		} else if (manager instanceof TextureCameraManager) {
			this.textureCameraManager = (TextureCameraManager) manager;
			textureCameraManager.setPreviewCallback(textureCallback);
			int pixelWidth, pixelHeight;
			if (textureCameraManager.isUseFrontCamera()) {
				pixelHeight = textureCameraManager.getFrontImageWidth();
			} else {
				pixelHeight = textureCameraManager.getRareImageWidth();
			}
			if (textureCameraManager.isUseFrontCamera()) {
				pixelWidth = textureCameraManager.getFrontImageHeight();
			} else {
				pixelWidth = textureCameraManager.getRareImageHeight();
			}
			this.previewWidth = pixelHeight;
			this.previewHeight = pixelWidth;

			// Allocate memory for buffers.
			int length = (previewWidth * previewHeight * 3) >> 1;
			Logger.w(TAG, "filterdebug, init buffers, pixel width: " + previewWidth + ", pixel height:" + previewHeight);

			orignVideoBuffs = new EVVideoBuff[5];
			for (int i = 0; i < orignVideoBuffs.length; i++) {
				orignVideoBuffs[i] = new EVVideoBuff(textureCameraManager.getPixFmt() == 0 ? ImageFormat.NV21 : ImageFormat.YV12, length);
			}
			orignNV21VideoBuff = new EVVideoBuff(textureCameraManager.getPixFmt() == 0 ? ImageFormat.NV21 : ImageFormat.YV12, length);
			filteredNV21VideoBuff = new EVVideoBuff(textureCameraManager.getPixFmt() == 0 ? ImageFormat.NV21 : ImageFormat.YV12, length);
		}
		cameraIsDirty = true;
	}

	@Override
	public void setCurrentCamera(int camerId) {
	}

	private OnPreviewFrameListener previewFrameListener;
	private boolean cameraIsDirty;

	@Override
	public void setPreviewFrameListener(OnPreviewFrameListener listener) {
		previewFrameListener = listener;
	}

	@Override
	public void setIsAudioOnlyMode(boolean isAudioOnlyMode) {
		this.isAudioOnlyMode = isAudioOnlyMode;
	}

	private StreamerCallback streamerCallback;

	@Override
	public void doTakePicture() {
		isTakePicture.set(true);
	}

	public BlockingQueue<DataPacket> getFreeFrameQueue() {
		return freeFrameQueue;
	}

	public BlockingQueue<DataPacket> getPreviewFramesQueue() {
		return previewFramesQueue;
	}

	public long getPushedFrames() {
		return pushedFrames;
	}

	@Override
	public void setAudioIsRunning(boolean running) {
		this.mAudioIsRunning = running;
	}

	/**
	 * Checks the gap in diff first against a limit set by queue depth, then against one set by the
	 * native buffer length. Example: queue 3 and diff 45 pass the first test, but a buffer length
	 * of 2500 sets the limit to 80, so the frame is rejected.
	 */
	private boolean isRejectedFrame(int diff) {

		boolean isReject = false;

		int queueSize = previewFramesQueue.size();
		/** Check video buffer length of current android device */
		int videoBufferLength = FfmpegNdk.getVideoBufferLength();
		if (queueSize < 5) {
			isReject = diff < 30;
		} else if (queueSize >= 5 && queueSize < 15) {
			isReject = diff < 40;
		} else {
			isReject = diff < 50;
		}

		if (isReject == false) {
			if (videoBufferLength >= 4000) {
				isReject = diff < 100;
			} else if (videoBufferLength >= 2000) {
				isReject = diff < 80;
			} else if (videoBufferLength >= 200) {
				isReject = diff < 60;
			} else {
				isReject = diff < 30;
			}
		}

		return isReject;
	}

	/**
	 * If the frame length is not width*height*3/2 of the stored size, the first listed size with
	 * that length becomes the new size for the manager and encoder. The front camera also searches
	 * the rear list but updates front fields. Example: 640x480 stored while 1382400-byte frames
	 * arrive selects 1280x720.
	 */
	private boolean validateSizeResolution(int dataLength, ICameraManager cam) {
		boolean hasChange = false;
		int frontWidth = cam.getFrontImageWidth();
		int frontHeight = cam.getFrontImageHeight();
		int rearWidth = cam.getRareImageWidth();
		int rearHeight = cam.getRareImageHeight();
		List<Size> possibleFrontSize = cam.getPossibleFrontSize();
		List<Size> possibleRearSize = cam.getPossibleRareSize();
		if (cam.isUseFrontCamera()) {
			if (dataLength == (frontWidth * frontHeight * 3 / 2) || (possibleFrontSize == null))
				return false;
			for (Size s : possibleFrontSize) {
				int expectedLen = (s.width * s.height * 3 / 2);
				if (dataLength == expectedLen) {
					hasChange = true;
					cam.setFrontImageWidth(s.width);
					cam.setFrontImageHeight(s.height);

					if (mVideoEncoder != null) {
						mVideoEncoder.setFrontCameraResolution(s.width, s.height);
					}

					break;
				}
			}
			if (!hasChange && possibleRearSize != null) {
				for (Size s : possibleRearSize) {
					int expectedLen = (s.width * s.height * 3 / 2);
					if (dataLength == expectedLen) {
						hasChange = true;
						cam.setFrontImageWidth(s.width);
						cam.setFrontImageHeight(s.height);

						if (mVideoEncoder != null) {
							mVideoEncoder.setFrontCameraResolution(s.width, s.height);
						}

						break;
					}
				}
			}
		} else {
			if (dataLength == (rearWidth * rearHeight * 3 / 2) || (possibleRearSize == null))
				return false;
			for (Size s : possibleRearSize) {
				int expectedLen = s.width * s.height * 3 / 2;
				if (dataLength == expectedLen) {
					hasChange = true;
					cam.setRareImageWidth(s.width);
					cam.setRareImageHeight(s.height);

					if (mVideoEncoder != null) {
						mVideoEncoder.setRareCameraResolution(s.width, s.height);
					}

					break;
				}
			}
		}
		return hasChange;
	}

	/**
	 * Compresses at quality 80, reading the frame as NV21 at the recorder's resolution; returns
	 * null without a recorder manager.
	 */
	private byte[] convertYUV2JPEG(byte[] data) {
		byte[] buffer = null;
		if (mCameraManager != null) {
			Camera.Size size = mCameraManager.getResolution();
			int width = size.width;
			int height = size.height;
			YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width,
					height, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
			buffer = baos.toByteArray();
		}
		return buffer;
	}

	/**
	 * Example: 150 pushed frames at framePTS 10000 give 15 fps; any result up to 10 is raised to
	 * 10.
	 */
	private void updateAvgFrameRate() {
		avgFrameRate = (int) (pushedFrames / ((float) framePTS / 1000));
		if (avgFrameRate <= 10)
			avgFrameRate = 10;
	}

	/**
	 * Takes the lower of a rate chosen by queue depth and one chosen by frame duration, where
	 * lastDuration keeps the lower rate while the duration falls. Example: queue 7 gives 15, and
	 * duration 2500 after 4500 gives 10, so the result is 10.
	 */
	private int getEncodeFps() {

		int queueSize = previewFramesQueue.size();

		int selectByQueueSize;

		if (queueSize >= 15) {
			selectByQueueSize = 10;
		} else if (queueSize >= 10) {
			selectByQueueSize = 12;
		} else if (queueSize >= 5) {
			selectByQueueSize = 15;
		} else {
			selectByQueueSize = 20;
		}

		int selectByDuration;

		if (videoFrameDuration >= 4000) {
			selectByDuration = 10;
		} else if (videoFrameDuration >= 2000) {
			if (lastDuration >= 4000 && videoFrameDuration >= 2000) {
				selectByDuration = 10;
			} else {
				selectByDuration = 12;
			}
		} else if (videoFrameDuration >= 200) {
			if (lastDuration >= 2000 && videoFrameDuration >= 1000) {
				selectByDuration = 12;
			} else {
				selectByDuration = 15;
			}
		} else {
			if (lastDuration < 200 || videoFrameDuration < 50) {
				selectByDuration = 20;
			} else {
				selectByDuration = 15;
			}
		}

		return selectByQueueSize < selectByDuration ? selectByQueueSize : selectByDuration;
	}

	/**
	 * Drops nothing for 2 seconds after the first frame or when capture is no faster than the
	 * encode rate. Otherwise it keeps a share of frames by counter remainder: at 30 fps, encode 15
	 * drops even counts, encode 12 keeps remainders 1 and 3 of 5, and encode 10 keeps every third
	 * frame.
	 */
	private boolean isFrameReject(long presentationTime, long curFrameCount) {

		if (presentationTime - firstFramePTS < 2000) {
			return false;
		}

		int encodeFps = getEncodeFps();

		// 目标编码速度大于采集速度，直接直接推送出去
		if (cameraAvgFps <= encodeFps) {
			return false;
		}

		if(cameraAvgFps > 26) {
			switch (encodeFps) {
			case 20:
				return curFrameCount % 3 == 0;
			case 15:
				return curFrameCount % 2 == 0;
			case 12:
				return (curFrameCount % 5 != 1 && curFrameCount % 5 != 3);
			case 10:
				return curFrameCount % 3 != 0;
			}
		}else if(cameraAvgFps > 21) {
			switch (encodeFps) {
			case 20:
				return curFrameCount % 5 == 0;
			case 15:
				return curFrameCount % 3 == 0;
			case 12:
				return curFrameCount % 2 == 0;
			case 10:
				return (curFrameCount % 5 != 1 && curFrameCount % 5 != 3);
			}
		}else if (cameraAvgFps > 16) {
			switch (encodeFps) {
			case 20:
				return false;
			case 15:
				return curFrameCount % 4 == 0;
			case 12:
				return (curFrameCount % 5 == 1 || curFrameCount % 5 == 3);
			case 10:
				return curFrameCount % 2 == 0;
			}
		}else if(cameraAvgFps > 11) {
			switch (encodeFps) {
			case 20:
				return false;
			case 15:
				return false;
			case 12:
				return curFrameCount % 5 == 0;
			case 10:
				return curFrameCount % 3 == 0;
			}
		}

		return false;
	}

	/**
	 * The encode call runs while holding the queue monitor, so the preview callback's offer waits
	 * until it finishes.
	 */
	private class FramesConsumerWorker implements Runnable {

		final BlockingQueue<DataPacket> queue;

		public FramesConsumerWorker(BlockingQueue<DataPacket> queue) {
			this.queue = queue;
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			while (runFramesConsumer) {
				synchronized (queue) {
					if (queue.size() > 0) {
						DataPacket p = queue.poll();
						if (p == null)
							continue;
						try {
							mVideoEncoder.setPixFmt(p.pixFmt);
							mVideoEncoder.addVideoFrame(p.frameData, p.pts,
									p.useFrontCamera, true, false);
							// A packet is recycled only after a successful add; after an interrupt
							// it is not returned.
							freeFrameQueue.offer(p);
						} catch (InterruptedException e) {
							Logger.e(TAG, "Error in encoding frame! ", e);
						}
					} else {
						try {
							// The flag is rechecked under the monitor, so a stop that already
							// notified does not leave the worker waiting forever.
							if (runFramesConsumer)
								queue.wait();
						} catch (InterruptedException e) {
							Logger.e(TAG, "Error when encoding frame waiting! ", e);
						}
					}
					queue.notify();
				}
			}
		}
	}

	/**
	 * Texture frames arrive rotated, so they are marked portrait; recorder frames are marked
	 * landscape.
	 */
	@Override
	public void initInteractiveLive() {
		if (interactiveLiveManager == null) {
			interactiveLiveManager = InteractiveLiveManager.getInstance();
		}
		if (textureCameraManager != null) {
			interactiveLiveManager.setYuvdataOrientation(YuvDataOrientation.PORTRAIT);
		} else if (mCameraManager != null){
			interactiveLiveManager.setYuvdataOrientation(YuvDataOrientation.LANDSCAPE);
		}
	}
	/**
	 * Joins sizes as "640x480,1280x720"; an empty list gives an empty string.
	 */
	private String sizeListToString(List<Size> sizeList) {
		String retStr = "";
		int count = 0;
		for (Size s : sizeList) {
			if (count == 0)
				retStr = s.width + "x" + s.height;
			else
				retStr += "," + s.width + "x" + s.height;
			++count;
		}
		return retStr;
	}

	/**
	 * Reverses sizeListToString. It returns an empty list for empty or x-less input, or when there
	 * is no recorder manager, and throws NumberFormatException on non-numeric parts.
	 */
	private List<Size> stringToSizeList(String str) {
		List<Size> retList = new ArrayList<Size>();
		if (str.isEmpty() || !str.contains("x"))
			return retList;
		String[] strArray = str.split(",");
		if (mCameraManager != null) {
			for (String strWH : strArray) {
				String[] sub = strWH.split("x");
				retList.add(mCameraManager.getCamera().new Size(Integer
						.parseInt(sub[0]), Integer.parseInt(sub[1])));
			}
		}
		return retList;
	}

	public int getCameraAvgFps() {
		return cameraAvgFps;
	}

}
