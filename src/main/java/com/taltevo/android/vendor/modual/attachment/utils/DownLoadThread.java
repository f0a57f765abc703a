/*
 * Downloads a URL into a local file on its own thread and reports start, progress, finish or error
 * to a listener by posting each event through the supplied Handler. run() posts start, calls
 * downLoadFile, then posts finish, or deletes the partial file and posts error. downLoadFile sends
 * a one-byte Range probe first. If the reply carries Content-Range, it fetches the file in up to
 * 100 ranged requests; otherwise it reads the probe's own response as a plain download.
 */
package com.taltevo.android.vendor.modual.attachment.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltevo.android.developer.ELog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadThread extends Thread{
    private static final String TAG = DownLoadThread.class.getSimpleName();
    private String mDownloadUrl;
    private String mLocalSavePath;
    /**
     * Every notification is posted here, so listener methods run on the Handler's thread, not on
     * this download thread; the notify methods dereference it, so it must be non-null.
     */
    private Handler mHandler;
    private FileDownloadListener mFileDownloadListener;

    /**
     * onDownloadSize receives cumulative bytes written and the total size; in the plain-download
     * path the total comes from getContentLength, which is -1 when the server sends no length.
     */
    public interface FileDownloadListener{
        void onDownloadSize(int downloadSize,int contentLength);
        void onDownloadStart();
        void onDownloadFinish();
        void onDownloadError();
    }

    public DownLoadThread(Handler handler,String downloadUrl, String localPath,FileDownloadListener downloadListener){
        this.mHandler=handler;
        this.mDownloadUrl = downloadUrl;
        this.mLocalSavePath = localPath;
        this.mFileDownloadListener = downloadListener;
    }

    @Override
    public void run() {
        notifyDownloadStart();
        boolean result = downLoadFile(mDownloadUrl, mLocalSavePath);

        if (result) {
            notifyDownloadFinish();
        } else {
            // A failure can leave an empty or truncated file, because downLoadFile creates the
            // file before any data arrives; deleting it keeps no partial result at the save path.
            File file = new File(mLocalSavePath);
            if(file.exists()){
                file.delete();
            }
            notifyDownloadError();
        }
    }


    private void notifyDownloadStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the posted task executes, so a missing listener just
                // drops the event.
                if(mFileDownloadListener == null){
                    return;
                }
                mFileDownloadListener.onDownloadStart();
            }
        });
    }

    private void notifyDownloadFinish() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mFileDownloadListener == null){
                    return;
                }
                mFileDownloadListener.onDownloadFinish();
            }
        });
    }

    private void notifyDownloadError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mFileDownloadListener == null){
                    return;
                }
                mFileDownloadListener.onDownloadError();
            }
        });
    }

    private void notifyDownloadLength(final int downLoadSize,final int contentSize) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mFileDownloadListener == null){
                    return;
                }
                mFileDownloadListener.onDownloadSize(downLoadSize,contentSize);
            }
        });
    }

    /**
     * Returns true only after one of the two download paths finishes writing; it returns false
     * without touching the network when external storage is not mounted.
     */
    public boolean downLoadFile(String downUrl, String savePath) {
        ELog.d(TAG, "downLoadFile " + downUrl);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        File fileLoad = null;
        HttpURLConnection conn = null;
        try {
            int size = 0;
            // 获取文件存储对象
            fileLoad = new File(savePath);
            // mkdirs returns false when the directories already exist, so success is judged by the
            // exists() check below instead.
            fileLoad.getParentFile().mkdirs();

            if (!fileLoad.getParentFile().exists()) {
                return false;
            }
            // createNewFile leaves an existing file alone; the FileOutputStream opened later
            // truncates it anyway.
            fileLoad.createNewFile();
            // 获取下载链接对象
            URL url = new URL(downUrl);
            // 获取http链接对象
            conn = (HttpURLConnection) url.openConnection();

            // Range bytes=0-0 asks for just the first byte; a range-capable server answers with a
            // Content-Range header such as "bytes 0-0/1050", whose text after the last slash is
            // the total size.
            conn.setRequestProperty("Range", "bytes=" + 0 + "-" + 0);
            // 连接
            conn.connect();
            String contentRange = conn.getHeaderField("Content-Range");

            if (!TextUtils.isEmpty(contentRange)) {
                int index = contentRange.lastIndexOf("/");
                int totalSize = Integer.parseInt(contentRange.substring(
                        index + 1, contentRange.length()));
                
                // Example: totalSize 1050 gives averageSize 10 and lastSize 50, so chunk k covers
                // bytes 10k to 10k+9 and chunk 99 runs from 990 to 1049. Below 100 bytes
                // averageSize is 0 and one request covers bytes 0 to lastSize-1.
                int averageSize = totalSize / 100;
                int lastSize = totalSize % 100;
                conn.disconnect();
                if (totalSize <= 0 || (averageSize <= 0 && lastSize <= 0)) {
                    return false;
                }
                FileOutputStream fos = new FileOutputStream(fileLoad);
                byte[] buf = new byte[8192];
                int len = 0;
                int times = 0;
                int tryTime = 0;
                // Chunks are appended to fos in order, so times advances only after a 206 reply. A
                // non-206 reply repeats the same chunk, and tryTime resets on each success, so a
                // fourth failure in a row returns false. When averageSize is 0 the body runs only
                // once.
                do {
                    int start, end;
                    if (averageSize == 0) {
                        start = 0;
                        end = lastSize - 1;
                    } else {
                        start = (times) * averageSize;
                        end = (times + 1) * averageSize - 1;
                        if (times == 99) {
                            end += lastSize;
                        }
                    }
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Range", "bytes=" + start + "-"
                            + (end));
                    conn.connect();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                        tryTime = 0;
                        InputStream is = conn.getInputStream();
                        while ((len = is.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                            size += len;
                        }
                        is.close();
                        ++times;
                        // The ranged path reports progress once per chunk, so at most 100
                        // callbacks.
                        notifyDownloadLength(size,totalSize);
                        conn.disconnect();
                    } else {
                        if (tryTime < 3) {
                            ++tryTime;
                            conn.disconnect();
                        } else {
                            return false;
                        }
                    }
                } while (times < 100 && averageSize != 0);
                fos.close();

                // 下载完成后短暂停顿
                SystemClock.sleep(500);
            } else {
                // Without Content-Range the code falls back to a single plain GET; a response
                // other than 200 returns false.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    int totalSize = conn.getContentLength();
                    FileOutputStream fos = new FileOutputStream(fileLoad);
                    byte[] buf = new byte[8192];
                    int len = 0;
                    // 获取数据流
                    InputStream is = conn.getInputStream();
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        size += len;
                        // In this path progress is posted after every buffer read, up to 8192
                        // bytes at a time.
                        notifyDownloadLength(size,totalSize);
                    }
                    is.close();
                    fos.close();
                    conn.disconnect();

                    // 下载完成后短暂停顿
                    SystemClock.sleep(500);
                } else {
                    conn.disconnect();
                    return false;
                }
            }
        } catch (IOException e) {
            // Any I/O failure in either path lands here; returning false makes run() delete the
            // file and post an error.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
