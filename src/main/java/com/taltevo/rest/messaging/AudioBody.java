/*
 * Audio message body that holds a URL and a URI, the duration, format, file size and file name.
 * Only url and duration can be read back.
 */
package com.taltevo.rest.messaging;

public class AudioBody {

    private String url;
    /**
     * Duration is kept as a String rather than a number, so any arithmetic on it needs parsing
     * first.
     */
    private String duration;
    private String format;
    /**
     * Boxed Long, null when the size was never set.
     */
    private Long fileSize;
    private String filename;
    private String uri;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
