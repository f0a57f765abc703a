/*
 * Reads video entries from the device's external media store, builds thumbnails, asks the media
 * scanner to index a file, and opens a video in a viewer app. getVideoList queries the store
 * newest first by date taken and copies each row's columns into a VideoInfo. The path-based
 * thumbnail overloads all end in the ContentResolver version, which looks up the video's store ID
 * and asks the store for its cached mini thumbnail, decoding from the file itself when that fails.
 * The sized variant always decodes from the file and then scales.
 */
package com.taltevo.android.gallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.gallery.module.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoUtil {
    /**
     * Supplies the ContentResolver for the instance thumbnail overload and getVideoList, and sends
     * the scan broadcast in updateMedia.
     */
    private Context mContext;

    public VideoUtil(Context context){
        mContext = context;
    }

    /**
     * 获取系统视频资源列表信息
     */
    public List<VideoInfo> getVideoList() {

        List<VideoInfo> videoList = new ArrayList<>();
        String[] videoProjection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,//视频路径
                MediaStore.Video.Media.TITLE,//视频标题
                MediaStore.Video.Media.MIME_TYPE,//媒体类型
                MediaStore.Video.Media.DISPLAY_NAME,//视频文件名
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME


        };

        ContentResolver cr = mContext.getContentResolver();


        Cursor c = cr.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " desc ");

        // A failed query or an empty store yields null rather than an empty list, so callers must
        // handle null.
        if (c == null || c.getCount() == 0) {
            return null;
        } else {
            if (c.moveToFirst()) {
                do {
                    VideoInfo videoInfo=new VideoInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in
                    // videoProjection, so each column read here must also be listed there.
                    videoInfo.setFilePath(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    videoInfo.setTitle(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    videoInfo.setDisplayName(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    videoInfo.setMimeType(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    videoInfo.setBucketDisplayName(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                    videoList.add(videoInfo);
                } while (c.moveToNext());
            }
        }

        c.close();

        return videoList;
    }
    /**
     * 获取视频缩略图
     */
    public Bitmap getVideoThumbnail(String filePath) {
        ContentResolver cr = mContext.getContentResolver();
        // Delegates to the static ContentResolver overload, so both entry points share one lookup
        // and fallback path.
        return getVideoThumbnail(cr, filePath);
    }

    public static Bitmap getVideoThumbnail(Context context, String filePath) {
        ContentResolver cr = context.getContentResolver();
        return getVideoThumbnail(cr, filePath);
    }


    public static Bitmap getVideoThumbnail(ContentResolver cr, String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 512 x 384 mini thumbnail takes
        // 393,216 bytes rather than 786,432.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        String selection = MediaStore.Video.Media.DATA + " = ?";
        // Matches DATA exactly against the given path, so the path must be written the same way
        // the media store recorded it.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID }, selection, new String[] { filePath }, null);
        if (cursor == null || cursor.getCount() == 0) {
            ELog.d("VideoUtil", "cursor == null || cursor.getCount() == 0, return ThumbnailUtils.createVideoThumbnail");
            // With no store row for this path, the thumbnail is decoded straight from the video
            // file.
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        // If several rows share the path, only the first one's ID is used.
        cursor.moveToFirst();
        String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        if (videoId == null) {
            ELog.d("VideoUtil", "videoId == null, return ThumbnailUtils.createVideoThumbnail");
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        }

        cursor.close();
        // Long.parseLong throws NumberFormatException if the stored ID is not numeric.
        long videoIdLong = Long.parseLong(videoId);
        ELog.d("VideoUtil", "videoId = " + videoIdLong + "; MediaStore.Video.Thumbnails.getThumbnail");
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoIdLong, MediaStore.Video.Thumbnails.MINI_KIND, options);
        // 媒体库中没有缩略图时，直接从视频文件生成
        if (bitmap == null) {
            // The store may have no cached thumbnail even for a known ID, so the file is decoded
            // as a last resort.
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return bitmap;

    }

    /**
     * 获取视频缩略图
     * @param videoPath 视频的路径
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度度
     * @param kind 参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     *            其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     * @return 指定大小的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // 获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Scales and center-crops to exactly width x height; OPTIONS_RECYCLE_INPUT frees the
        // intermediate bitmap, which must not be used afterwards.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 设置视频缩略图
     * @param imageView 视频显示的位置
     * @param filePath 视频的路径
     */
    public void setVideoThumbnail(ImageView imageView, String filePath){
        // Decodes synchronously on the calling thread; the 96 x 96 micro frame is scaled down to
        // 60 x 60.
        imageView.setImageBitmap(getVideoThumbnail(filePath, 60, 60, MediaStore.Video.Thumbnails.MICRO_KIND));
    }

    /**
     * 使用广播更新视频
     */
    public void updateMedia(Context context, File file) {
        // Asks the media scanner to index the file so it can appear in later getVideoList results.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(FileProviderUtil.fromFile(context, file));
        mContext.sendBroadcast(intent);

    }

    public static void playVideo(Context c, String path){
        Uri data = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is fixed as video/mp4 whatever the file's real format; startActivity
        // throws ActivityNotFoundException if no installed app handles the intent.
        intent.setDataAndType(data, "video/mp4");
        c.startActivity(intent);
    }
}
