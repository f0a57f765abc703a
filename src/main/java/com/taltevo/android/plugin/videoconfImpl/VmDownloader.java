/*
 * Looks up the download URL for the video conference plugin through a version-URL request and
 * reports it to one listener. checkDownload sends the request with this object as the callback.
 * onRestComplete passes on the URL when the response body is present, and onRestError passes null
 * for any failure. The listener must be set before the request finishes, because both callbacks
 * call it without a null check.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.version.GetVersionUrlsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.version.VersionRequestCommand;
import com.taltevo.rest.version.VersionUrlResponse;
import com.taltevo.version.GetVersionUrlsRestResponse;

/**
 * 安卓版本更新下载
 */
public class VmDownloader implements RestCallback {
	private Context context;
	public static final int REST_UPGRADE_INFO = 1;
	public static final int REST_VERSION_URLS = 2;
	private VmDownloadListener vmDownloadListener;

	public VmDownloader(Context context) {
    	this.context = context;
    }

	public void setVmDownloadListener(VmDownloadListener vmDownloadListener) {
		this.vmDownloadListener = vmDownloadListener;
	}

	public interface VmDownloadListener {
		void vmDownloadResult(String url);
	}
    
    public void checkDownload() {
        // version url
        VersionRequestCommand cmd = new VersionRequestCommand();
        cmd.setCurrentVersion(null);
        cmd.setLocale(TaltevoApp.getBuildConfigs().locale);
        cmd.setRealm(TaltevoApp.getBuildConfigs().pluginVideoConf);
        
        GetVersionUrlsRequest request = new GetVersionUrlsRequest(context, cmd);
        request.setId(REST_VERSION_URLS);
        request.setRestCallback(this);
        // The request carries the id REST_VERSION_URLS, which onRestComplete switches on, and this
        // object is used as the tag.
        RequestManager.addRequest(request.call(), this);
    }
    
	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		switch(request.getId()) {
		case REST_VERSION_URLS:
		    VersionUrlResponse res = ((GetVersionUrlsRestResponse)response).getResponse();
			// An empty response body calls no listener at all, so in that case the caller gets no
			// result.
			if (res != null) {
				String downloadUrl = res.getDownloadUrl();

				this.vmDownloadListener.vmDownloadResult(downloadUrl);
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
		switch(request.getId()) {
		default:
			this.vmDownloadListener.vmDownloadResult(null);

			return true;
		}
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
	}
    
	@Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
