/*
 * Holds a list of address entries and a concat flag; the setters store and the getters return the
 * given references with no copying or checks.
 */
package com.brivatix.sdk.core.bean;

import java.util.List;

public class LocateInfoEntity {
	
	private boolean concat;
	
	private List<AddrEntity> addrs;

	public boolean isConcat() {
		return concat;
	}

	public void setConcat(boolean concat) {
		this.concat = concat;
	}

	public List<AddrEntity> getAddrs() {
		return addrs;
	}

	public void setAddrs(List<AddrEntity> addrs) {
		this.addrs = addrs;
	}

}
