/*
 * Runs a background writer thread, started in the constructor, that drains a shared in-memory list
 * of log strings into a text file named with the current month and day. When the list is empty,
 * the thread waits on its own monitor. Otherwise it appends every queued string, each followed by
 * a newline, and then closes the file. The file lives under FileManager's temp location and its
 * directory is created on demand.
 */
package com.taltevo.android.pushserver;

import android.content.Context;

import com.taltevo.android.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Developer {
    private static final String TAG = Developer.class.getSimpleName();

    private Context context;
    /**
     * Kept for timestamp text; the writer itself uses only fileNameFormat.
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat fileNameFormat;
    /**
     * Shared between callers and the writer thread, which removes entries from index 0 so strings
     * are written in insertion order.
     */
    private ArrayList<String> logs;
    private WriteThread writeThread;

    public Developer(Context context){
        this.context = context;
        this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The file name is recomputed on every drain, so logs written on different days land in
        // files such as pushServer_03_14.txt.
        this.fileNameFormat = new SimpleDateFormat("MM_dd");
        this.logs = new ArrayList<String>();
        this.writeThread = new WriteThread();
        this.writeThread.start();
    }

    public void writeLog(String log){
    }

    private class WriteThread extends Thread {
        @Override
        public void run() {
            while(true){
                if(logs.size() == 0){
                    // Locks and waits on the WriteThread object itself, so only a notify on that
                    // same object wakes it.
                    synchronized (this){
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    //a、获取文件
                    File outFile = FileManager.getTempFile(context, "pushServer_" + fileNameFormat.format(new Date()) + ".txt");
                    if(!outFile.getParentFile().exists())   //a.1、文件所在目录不存在 创建目录
                        outFile.getParentFile().mkdirs();

                    //b、加载日志缓存 写入文件
                    try {
                        if(!outFile.exists()) //b.1、文件不存在 创建文件
                            outFile.createNewFile();
                        // Opened in append mode so each drain adds to the day's file instead of
                        // truncating it.
                        FileOutputStream os = new FileOutputStream(outFile, true);

                        //b.2、写入文件
                        while(logs.size() > 0){
                            // Null entries are taken off the list but not written.
                            String msg = logs.remove(0);
                            if(msg != null){
                                os.write(msg.getBytes());
                                os.write("\n".getBytes());
                            }
                        }

                        os.close();
                    } catch (IOException e) {
                        // An IOException abandons the rest of this pass; the loop then retries
                        // with whatever strings remain in the list.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
