/*
 * Holds the traceid field that sdkManager_init parses its reply into.
 */
package com.brivatix.sdk.core.bean;

public class SdkInitEntity {

	private String traceid;

	public String getTraceid() {
		return traceid;
	}

	public void setTraceid(String traceid) {
		this.traceid = traceid;
	}

}
