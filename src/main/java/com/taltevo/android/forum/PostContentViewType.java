/*
 * Maps each byte code for post content to the view class that draws it, with a separate class for
 * detail pages. fromCode turns a code into a constant and getClazz picks the list or detail class.
 */
package com.taltevo.android.forum;

import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.forum.display.content.Audio;
import com.taltevo.android.forum.display.content.Img;
import com.taltevo.android.forum.display.content.Imgs;
import com.taltevo.android.forum.display.content.Txt;
import com.taltevo.android.forum.display.content.TxtAudio;
import com.taltevo.android.forum.display.content.TxtImg;
import com.taltevo.android.forum.display.content.TxtImgInDetail;
import com.taltevo.android.forum.display.content.TxtImgs;
import com.taltevo.android.forum.display.unsupport.Unsupport;

/**
 * 内容展示方式
 */
public enum PostContentViewType {

    /**
     * 无（附件或正文）
     */
    NONE((byte) 0, null, null),

    /**
     * 文本
     */
    TXT((byte) 1, Txt.class, Txt.class),

    /**
     * 图片
     */
    IMG((byte) 2, Img.class, Img.class),

    /**
     * 批量图片
     */
    IMGS((byte) 3, Imgs.class, Imgs.class),

    /**
     * 语音
     */
    AUDIO((byte) 4, Audio.class, Audio.class),

    /**
     * 视频
     */
    VIDEO((byte) 5, Unsupport.class, Unsupport.class),

    /**
     * 文本+图片
     */
    TXT_IMG((byte) 6, TxtImg.class, TxtImgInDetail.class),

    /**
     * 文本＋批量图片
     */
    TXT_IMGS((byte) 7, TxtImgs.class, TxtImgs.class),

    /**
     * 文本+语音
     */
    TXT_AUDIO((byte) 8, TxtAudio.class, TxtAudio.class),

    /**
     * 文本+视频
     */
    TXT_VIDEO((byte) 9, Unsupport.class, Unsupport.class),

    /**
     * 不支持的类型
     */
    UNSUPPORT((byte) 10, Unsupport.class, Unsupport.class),
    ;

    private byte code;
    /**
     * Class used outside the detail page; NONE has null here and in clazzInDetail, so getClazz
     * returns null for it.
     */
    private Class<? extends PostView> clazz;
    private Class<? extends PostView> clazzInDetail;

    PostContentViewType(byte code, Class<? extends PostView> clazz, Class<? extends PostView> clazzInDetail) {
        this.code = code;
        this.clazz = clazz;
        this.clazzInDetail = clazzInDetail;
    }

    /**
     * A null code returns null, a known code its constant, and any other code UNSUPPORT; for
     * example 6 gives TXT_IMG and 42 gives UNSUPPORT.
     */
    public static PostContentViewType fromCode(Byte code) {
        if (code != null) {
            for (PostContentViewType value : values()) {
                // The Byte argument is unboxed for this comparison, which is safe because null was
                // ruled out above.
                if (value.getCode() == code) {
                    return value;
                }
            }
            return UNSUPPORT;
        }
        return null;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Only TXT_IMG differs between the two modes: true gives TxtImgInDetail and false gives
     * TxtImg.
     */
    public Class<? extends PostView> getClazz(boolean inDetail) {
        return inDetail ? clazzInDetail : clazz;
    }

    /**
     * Counts all constants, 11 here including NONE and UNSUPPORT, so adding a constant changes the
     * result.
     */
    public static int getSize() {
        PostContentViewType[] viewTypes = values();
        return viewTypes.length;
    }
}
