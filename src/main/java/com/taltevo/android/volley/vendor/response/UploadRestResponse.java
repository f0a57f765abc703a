/*
 * Response from the upload server whose payload, under the response field, is an UploadedUri
 * holding the stored uri and access url.
 */
package com.taltevo.android.volley.vendor.response;

import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.rest.RestResponseBase;

/**
 * 上传服务器的响应，结果为上传后文件的 uri 和 url。
 */
public class UploadRestResponse extends RestResponseBase {

	private UploadedUri response;

	public UploadedUri getResponse() {
		return response;
	}

	public void setResponse(UploadedUri response) {
		this.response = response;
	}
}
