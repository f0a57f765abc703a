/*
 * Persists cache entries as one file per key under a root directory, and keeps an in-memory,
 * access-ordered map of key to file size plus the running total. initialize rebuilds that map by
 * reading only the marker and key of every file. get and put read and write the full record in the
 * same field order, and any read failure deletes the entry. Before each write, the least recently
 * accessed entries are evicted until the new body fits under the byte limit. Every public method
 * is synchronized on the instance, so the map, the total and the files change together.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.Cache;
import com.taltevo.android.volley.framwork.VolleyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 把缓存记录按 key 存成目录下的文件，总大小超过上限时删掉最久没用的记录。
 */
public class DiskBasedCache implements Cache {

	/**
	 * Written first in every file and checked on every read, so files not in this format are
	 * rejected.
	 */
	private static final int CACHE_MAGIC = 0x20150306;

	/** key -> 文件大小，按访问顺序排列。 */
	private final Map<String, Long> mEntries = new LinkedHashMap<String, Long>(16, .75f, true);
	/**
	 * Sum of the sizes in mEntries; putEntry, remove, clear and pruneIfNeeded keep it in step with
	 * the map.
	 */
	private long mTotalSize = 0;
	private final File mRootDirectory;
	private final int mMaxCacheSizeInBytes;

	public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
		mRootDirectory = rootDirectory;
		mMaxCacheSizeInBytes = maxCacheSizeInBytes;
	}

	@Override
	public synchronized Entry get(String key) {
		// Only keys registered by initialize or put are looked up on disk.
		if (!mEntries.containsKey(key)) {
			return null;
		}
		File file = getFileForKey(key);
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			// The stored key is compared as well, because different keys can map to the same file
			// name.
			if (in.readInt() != CACHE_MAGIC || !key.equals(in.readUTF())) {
				throw new IOException("bad cache file " + file);
			}
			Entry entry = new Entry();
			entry.etag = in.readUTF();
			// put writes a null etag as an empty string, so an empty value is turned back into
			// null here.
			if (entry.etag.isEmpty()) {
				entry.etag = null;
			}
			entry.serverDate = in.readLong();
			entry.lastModified = in.readLong();
			entry.ttl = in.readLong();
			entry.softTtl = in.readLong();
			int headerCount = in.readInt();
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < headerCount; i++) {
				headers.put(in.readUTF(), in.readUTF());
			}
			entry.responseHeaders = headers;
			// The body length was written just before the bytes. readFully fails on a short file,
			// which sends it to the catch block and removes the entry.
			entry.data = new byte[in.readInt()];
			in.readFully(entry.data);
			return entry;
		} catch (IOException e) {
			VolleyLog.d("%s: %s", file.getAbsolutePath(), e.toString());
			// A corrupt or unreadable file is deleted and dropped from the index, so the next
			// lookup is a plain miss.
			remove(key);
			return null;
		} finally {
			close(in);
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		// Space is freed for the body length alone before writing; the size recorded afterwards is
		// the whole file length, headers included.
		pruneIfNeeded(entry.data.length);
		File file = getFileForKey(key);
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			out.writeInt(CACHE_MAGIC);
			out.writeUTF(key);
			out.writeUTF(entry.etag == null ? "" : entry.etag);
			out.writeLong(entry.serverDate);
			out.writeLong(entry.lastModified);
			out.writeLong(entry.ttl);
			out.writeLong(entry.softTtl);
			out.writeInt(entry.responseHeaders.size());
			for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(entry.data.length);
			out.write(entry.data);
			// Closed explicitly and set to null so the file length read below is final and the
			// finally block does not close the stream again.
			out.close();
			out = null;
			// Uses the file's actual length, so mTotalSize tracks bytes on disk.
			putEntry(key, file.length());
		} catch (IOException e) {
			VolleyLog.d("Could not write %s: %s", file.getAbsolutePath(), e.toString());
			// A partly written file is removed, and the index is left as it was.
			file.delete();
		} finally {
			close(out);
		}
	}

	/** 扫描目录，恢复记录的 key 和大小。 */
	@Override
	public synchronized void initialize() {
		if (!mRootDirectory.exists()) {
			// A newly created directory is empty, so there is nothing to scan.
			mRootDirectory.mkdirs();
			return;
		}
		File[] files = mRootDirectory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			DataInputStream in = null;
			try {
				in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
				if (in.readInt() != CACHE_MAGIC) {
					throw new IOException("bad cache file");
				}
				// Only the marker and the key are read here; the rest of the record is parsed
				// later by get.
				putEntry(in.readUTF(), file.length());
			} catch (IOException e) {
				// Files that cannot be read or do not start with the marker are deleted.
				file.delete();
			} finally {
				close(in);
			}
		}
	}

	@Override
	public synchronized void invalidate(String key, boolean fullExpire) {
		Entry entry = get(key);
		if (entry != null) {
			// Rewrites the entry through get and put with softTtl set to 0, and ttl too when
			// fullExpire is set; the put also makes the key the most recently used.
			entry.softTtl = 0;
			if (fullExpire) {
				entry.ttl = 0;
			}
			put(key, entry);
		}
	}

	@Override
	public synchronized void remove(String key) {
		getFileForKey(key).delete();
		Long size = mEntries.remove(key);
		if (size != null) {
			mTotalSize -= size;
		}
	}

	@Override
	public synchronized void clear() {
		File[] files = mRootDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		mEntries.clear();
		mTotalSize = 0;
	}

	private File getFileForKey(String key) {
		// The file name is the concatenated hashCodes of the key's two halves; for example, a
		// 5-character key splits at 2 into a 2-character part and a 3-character part.
		int firstHalfLength = key.length() / 2;
		String name = String.valueOf(key.substring(0, firstHalfLength).hashCode())
				+ String.valueOf(key.substring(firstHalfLength).hashCode());
		return new File(mRootDirectory, name);
	}

	private void putEntry(String key, long size) {
		Long old = mEntries.put(key, size);
		// When a key is replaced, only the size difference is added, so overwriting does not count
		// the old size twice.
		mTotalSize += size - (old == null ? 0 : old);
	}

	private void pruneIfNeeded(int neededSpace) {
		Iterator<Map.Entry<String, Long>> iterator = mEntries.entrySet().iterator();
		// Iterates from the least recently accessed entry and stops once the new data fits or the
		// map is empty. For example, with a limit of 100, a total of 90 and 30 needed, entries are
		// removed until the total is 70 or less.
		while (mTotalSize + neededSpace > mMaxCacheSizeInBytes && iterator.hasNext()) {
			Map.Entry<String, Long> e = iterator.next();
			getFileForKey(e.getKey()).delete();
			mTotalSize -= e.getValue();
			iterator.remove();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
