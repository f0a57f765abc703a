/*
 * Maps a file name's extension, compared in lower case, to an attachment kind. The image test is a
 * fixed list, and the icon lookup checks it first, then a second list, then falls back to a
 * generic icon.
 */
package com.taltevo.android.tools;

import com.taltevo.android.R;
import com.taltevo.android.manager.FileManager;

import java.util.Locale;

/**
 * Attachment kinds told by file name extension.
 */
public class AttachmentUtils {

    public static boolean isAttachmentImage(String fileName) {
        switch (extension(fileName)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }

    /** The icon of a file's kind. */
    public static int getAttachmentTypeImageResId(String fileName) {
        if (isAttachmentImage(fileName)) {
            return R.drawable.ic_attachment_image;
        }
        switch (extension(fileName)) {
            case "doc":
            case "docx":
            case "txt":
                return R.drawable.ic_attachment_doc;
            case "xls":
            case "xlsx":
                return R.drawable.ic_attachment_xls;
            case "ppt":
            case "pptx":
                return R.drawable.ic_attachment_ppt;
            case "pdf":
                return R.drawable.ic_attachment_pdf;
            default:
                return R.drawable.ic_attachment_other;
        }
    }

    private static String extension(String fileName) {
        // Locale.US keeps the match stable under locales like Turkish, where "GIF" would lower to
        // "gıf" and miss; "PHOTO.JPG" gives "jpg".
        return FileManager.getExtension(fileName).toLowerCase(Locale.US);
    }
}
