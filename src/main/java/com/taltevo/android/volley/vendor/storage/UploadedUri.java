/*
 * Plain holder that gson fills with the uri and url fields; either one stays null when it is
 * missing from the JSON.
 */
package com.taltevo.android.volley.vendor.storage;

/**
 * 上传后的文件：uri 是保存到服务器数据里的标识，url 是可以访问的地址。
 */
public class UploadedUri {

	private String uri;
	private String url;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
