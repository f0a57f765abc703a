/*
 * Synchronous key-value store of response entries: get returns an Entry or null, put stores one,
 * and invalidate, remove and clear age or drop entries. Each Entry holds the body bytes, the ETag,
 * the headers and two millisecond deadlines compared against the wall clock: ttl marks hard expiry
 * and softTtl marks when a refresh is due.
 */
package com.taltevo.android.volley.framwork;

import java.util.Collections;
import java.util.Map;

/**
 * 用于返回和存储缓存请求的接口。这里面的所有操作都是同步的操作。
 * 尽管异步的机制对于交互的性能是最理想的。
 * 但是更通用的方法没有缓存接口，或者基于阻塞IO没有类型的缓存。
 * 
 *缓存数据的实现是跟缓存存储机制与策略相关。例如：客户端的磁盘 IO 速率对缓存操作比较缓慢，
 *但是假如涉及到缓存查询、缓存修剪或者缓存大小，实现可能也需要一些锁
 * 
 */
public interface Cache {
	/**
	 * 根据缓存的key返回这个entry，没找到返回空。
	 */
	public Entry get(String key);
	
	/**
	 * 将数据存到缓存里的key。
	 */
	public void put(String key, Entry entry);
	
	public void initialize();
	
	/**
	 * 将缓存的key失效。
	 */
	public void invalidate(String key, boolean fullExpire);

	public void remove(String key);
	
	public void clear();
	
	/**
	 * 缓存的data和缓存记录以及过期时间。
	 */
	public static class Entry {
		/**
		 * 返回数据的实际字节。
		 */
		public byte[] data;
		
		/**
		 * 存在服务器的ETag值。
		 */
		public String etag;
		
		/**
		 * 服务器的时间戳。
		 */
		public long serverDate;
		
		/**
		 * 本地缓存的最后一次修改时间。
		 */
		public long lastModified;
		
		/**
		 * 实体真正到期时间，通常几天以后的日期。
		 */
		public long ttl;

		/**
		 * 实体预期过期时间，在通常的情况下，当它到期时，这个缓存实体被认为是过时，但够刷新的在后台加载数据。
		 */
		public long softTtl;

		/**
		 * HTTP头随着响应一起接收。
		 */
		public Map<String, String> responseHeaders = Collections.emptyMap();

		/**
		 * 是否真正过期。
		 */
		public boolean isExpired() {
			// The deadline is absolute wall-clock milliseconds, so an Entry left with the default
			// ttl of 0 always reports expired.
			return this.ttl < System.currentTimeMillis();
		}

		/**
		 * 是否需要刷新。
		 *
		 * @return True if refresh is needed
		 */
		public boolean refreshNeeded() {
			// Checked independently of ttl, so an entry can report a refresh as needed while
			// isExpired is still false.
			return this.softTtl < System.currentTimeMillis();
		}
	}
}
