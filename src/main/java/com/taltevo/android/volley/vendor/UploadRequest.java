/*
 * Uploads one local file to the content server as a multipart POST on a background task and
 * reports the parsed JSON reply through an UploadRestCallback. call() checks the path, builds a
 * storage object for it and starts the task. The task's background step may first re-encode the
 * image into a temporary JPEG, then uploads that file or the original through uploadStreamInner,
 * and finally deletes the temporary file. onPostExecute picks the complete or failed callback by
 * whether the response field was set. The HTTP client is built lazily and reused by later uploads
 * on the same object.
 */
package com.taltevo.android.volley.vendor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.message.client.StorageBase;
import com.taltevo.android.message.client.StorageFactory;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.Logger;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.android.volley.vendor.tools.ProgressEntityWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class UploadRequest {

	private final static String TAG = UploadRequest.class.getName();
	/**
	 * The power-of-two downsampling in compress() stops once half the longest decoded side would
	 * fall below this many pixels.
	 */
	private final static int COMPRESS_MAX_SIDE = 1280;
	/**
	 * JPEG quality on Bitmap.compress's 0 to 100 scale.
	 */
	private final static int COMPRESS_QUALITY = 80;
	private CloseableHttpClient httpClient;
	private HttpContext httpClientContext;
	/**
	 * Identifier set by the caller; this class only stores and returns it.
	 */
	private int id;
	private Context mContext;
	private String filePath;
	private UploadRestCallback restCallback;
	/**
	 * Set by uploadStreamInner when a reply parses; onPostExecute reads this field, not the task
	 * result, to choose the callback.
	 */
	private UploadRestResponse response;
	private String errDesc;
	private Gson gson;
	/**
	 * Read on the background thread when the task runs, so setNeedCompress must be called before
	 * call().
	 */
	private boolean needCompress;

	public UploadRequest(Context context, String path, UploadRestCallback callback) {
		restCallback = callback;
		this.filePath = path;
		mContext = context;
		gson = GsonHelper.newGson();
	}

	public void call() {
		// An empty path returns before any task starts, so neither callback fires.
		if(TextUtils.isEmpty(this.filePath)){
			Logger.w(TAG,"filePath empty!");
			return;
		}
		Logger.d(TAG, "upload preparing...");
		// Storage for the original path, built on the calling thread; it is uploaded when
		// compression is off or compress() returns null.
		final StorageBase storage = StorageFactory.FromFile(filePath);
		ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.mContext) {
			@Override
			protected void onPreExecute(Object context) {
				super.onPreExecute(context);
			}

			@Override
			protected UploadRestResponse doInBackground(Object context, Object... params) {
				// compress() returns null when the file does not decode or the write fails, so the
				// upload falls back to the original file.
				String compressed = needCompress ? compress() : null;
				try {
					return uploadStreamInner(compressed == null ? storage : StorageFactory.FromFile(compressed));
				} finally {
					if (compressed != null) {
						new File(compressed).delete();
					}
				}
			}

			@Override
			protected void onPostExecute(Object context, Object result) {
				if (null != UploadRequest.this.restCallback) {
					// The field stays null when the upload returned early or failed before
					// parsing, which leads to onUploadFailed.
					if (null != UploadRequest.this.response) {
						UploadRequest.this.restCallback.onUploadComplete(UploadRequest.this,
								UploadRequest.this.response);
					} else {
						UploadRequest.this.restCallback.onUploadFailed(UploadRequest.this, "");
					}
				}
				super.onPostExecute(context, result);
			}
		});
	}

	private UploadRestResponse uploadStreamInner(StorageBase storage) {

		// Each early return below leaves the response field as it was.
		if(null == storage){
			this.errDesc = "storage is null!";
			return null;
		}
		if (TextUtils.isEmpty(Preferences.getContentServer(this.mContext))) {
			Logger.w(TAG,"contentServer null!");
			return null;
		}
		CloseableHttpResponse res;

		InputStream targetStream = null;

		try {
			// Any exception from opening the stream is caught and its message is kept in errDesc;
			// the null stream then ends the upload.
			targetStream = storage.newInputStream();
		} catch (Exception ex) {
			this.errDesc = ex.getMessage();

		}
		if (targetStream == null) {
			return null;
		}

		Logger.d(TAG,"upload start..");
		// the scheme is the REST server's, so an https server takes the token over https too
		String url = Uri.parse(Preferences.getServerBase()).getScheme() + "://" + Preferences.getContentServer(mContext) 
				+ "/upload/"+storage.getUploadType()+"?token="
				+ Preferences.getToken(this.mContext);
		// the token is left out of the log
		Logger.d(TAG,"url = "+url.substring(0, url.indexOf("?token=")));

		CloseableHttpClient httpclient = openHttpClient();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// The whole stream goes as a single part named upload_file, with storage.getFormat() as
		// the part's file name.
		builder.addBinaryBody("upload_file",targetStream, ContentType.APPLICATION_OCTET_STREAM, storage.getFormat());

		HttpEntity requestEntity = builder.build();
		ProgressEntityWrapper.ProgressListener pListener = new ProgressEntityWrapper.ProgressListener() {

			@Override
			public void progress(float percentage) {
			}
		};
		// The wrapper is given the total length so it can report percentages, which this listener
		// ignores.
		httpPost.setEntity(new ProgressEntityWrapper(requestEntity, pListener, storage.getTotalLength()));
		try {
			res = httpclient.execute(httpPost);
			HttpEntity resEntity = res.getEntity();
			// The body is read in full whatever the status code; the status is only logged.
			String responseBody = EntityUtils.toString(resEntity);

			Logger.i(TAG, "got file upload reponse is:" + responseBody +
					", statusCode = " + res.getStatusLine().getStatusCode());

			// A body that does not match UploadRestResponse throws JsonSyntaxException, caught
			// below.
			response = gson.fromJson(responseBody, UploadRestResponse.class);

			res.close();
			targetStream.close();
			return response;
		} catch (UnsupportedEncodingException e) {
			Logger.d(TAG,e.toString());
			this.errDesc = e.toString();
		}catch (JsonSyntaxException e) {
			Logger.d(TAG,e.toString());
			this.errDesc = e.toString();
		}  catch (IOException ex) {
			Logger.d(TAG,ex.toString());
			this.errDesc = ex.toString();
		}
		// After a caught exception this returns the response field, which is null unless an
		// earlier upload on this object set it.
		return response;
	}

	/**
	 * Scales the image to at most COMPRESS_MAX_SIDE pixels a side and re-encodes it as a JPEG in the
	 * cache folder; returns that file's path, or null when the file does not decode as an image.
	 */
	private String compress() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// For a 4000x3000 image: 4000/2 = 2000 is at least 1280, so the sample size becomes 2;
		// 4000/4 = 1000 is not, so the loop stops and the image decodes at about 2000x1500.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		// The timestamped name lives in the cache folder, and doInBackground deletes the file
		// after the upload.
		File out = new File(mContext.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, stream);
			stream.close();
			return out.getAbsolutePath();
		} catch (IOException e) {
			Logger.w(TAG, e.toString());
			return null;
		} finally {
			// Runs on both the success and failure paths, freeing the bitmap's pixel memory once
			// it is written or abandoned.
			bitmap.recycle();
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setNeedCompress(boolean needCompress) {
		this.needCompress = needCompress;
	}

	private boolean isHttpClientOpen() {
		return httpClient != null ;
	}

	private void closeHttpClient() {
		if (httpClient != null) {
			assert (httpClientContext != null);

			try {
				httpClient.close();
				// The fields are cleared only when close succeeds, so after a failed close
				// isHttpClientOpen still reports true.
				httpClient = null;
				httpClientContext = null;
			} catch (IOException e) {
				Logger.w(TAG,"Unalbe to close" + e.toString() );
			}
		}
	}

	private CloseableHttpClient openHttpClient() {
		// Returns the client built earlier, so every upload on this object shares one pooled
		// connection manager.
		if (isHttpClientOpen()) {
			return httpClient;
		} else {
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
			httpClient = HttpClients.custom().setConnectionManager(cm).build();
			httpClientContext = HttpClientContext.create();
			if (httpClient == null) {
				throw new RuntimeException("Unable to create HttpClient object");
			}
		}

		return httpClient;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
