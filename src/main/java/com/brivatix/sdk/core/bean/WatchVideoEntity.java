/*
 * Parsed reply of watchLive and watchVod: two string lists, stream_addr and lid, plus one vid
 * string. The accessors store and return the list references as given.
 */
package com.brivatix.sdk.core.bean;

import java.util.List;

public class WatchVideoEntity {

	private List<String> stream_addr;

	private List<String> lid;

	private String vid;

	public List<String> getStream_addr() {
		return stream_addr;
	}

	public void setStream_addr(List<String> stream_addr) {
		this.stream_addr = stream_addr;
	}

	public List<String> getLid() {
		return lid;
	}

	public void setLid(List<String> lid) {
		this.lid = lid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
