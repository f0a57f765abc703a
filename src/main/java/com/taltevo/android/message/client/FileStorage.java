/*
 * Wraps a local file path as a StorageBase upload source. It opens the file as a stream, reports
 * its size, and classifies it by lowercased extension through a fixed table. It also carries
 * caller-supplied metadata as string pairs.
 */
package com.taltevo.android.message.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class FileStorage implements StorageBase {
    
    /**
     * Maps a lowercase extension to an upload type, read only after class init; image entries hold
     * only the major type, while audio entries already include a subtype.
     */
    private static final Map<String, String> extMap;
    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("jpeg", "image");
        aMap.put("jpg", "image");
        aMap.put("gif", "image");
        aMap.put("webp", "image");
        aMap.put("png", "image");
        aMap.put("bmp", "image");
        aMap.put("m4a", "audio/m4a");
        aMap.put("mp3", "audio/mp3");
        extMap = Collections.unmodifiableMap(aMap);
    }

    String filePath;
    
    /**
     * getMeta returns this same map, so entries added through setMeta or by a caller on the
     * returned map are shared.
     */
    Map<String, String> metaInfo = new HashMap<String, String>(); 
    
    public FileStorage(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public InputStream newInputStream() throws Exception {
        // An empty path is rejected before FileInputStream is tried, so it yields a generic
        // Exception that includes the path text.
        if(filePath.isEmpty()) {
            throw new Exception("filePath error: " + this.filePath);
        }
        return new FileInputStream(this.filePath);
    }

    @Override
    public String getFormat() {
        // FilenameUtils returns an empty string when there is no extension, for example "notes"
        // gives "", which becomes "unknown"; "PHOTO.JPG" gives "jpg".
        String ext = FilenameUtils.getExtension(this.filePath);
        ext = ext.toLowerCase();
        if(ext.isEmpty()) {
            ext = "unknown";
        }
        return ext;
    }
    
    @Override
    public String getUploadType() {        
        String ext = FilenameUtils.getExtension(this.filePath).toLowerCase();
        // Extensions not in the table give the literal "unknow", which differs from the "unknown"
        // that getFormat returns.
        return extMap.containsKey(ext) ? extMap.get(ext) : "unknow";
    }
    
    public String getJsFormat() {
        // Builds a MIME-like string, for example "png" gives "image/png", and "mp3" gives
        // "audio/mp3" because the audio values already carry a subtype.
        String ext = FilenameUtils.getExtension(this.filePath).toLowerCase();
        return  extMap.containsKey(ext) ? (extMap.get(ext).contains("/") ? extMap.get(ext) : extMap.get(ext) + "/" + ext) : "unknow";
    }

    @Override
    public Map<String, String> getMeta() {
        return this.metaInfo;
    }

    public void setMeta(String key, String value) {
        this.metaInfo.put(key, value);
    }

    @Override
    public long getTotalLength() {
        // Returns 0 both for a missing path and for one that names a directory, so 0 does not
        // prove that the file exists but is empty.
        File f = new File(this.filePath);
        if(f != null && f.isFile()) {
            return f.length();
        } else {
            return 0;
        }
    }

    
}
