/*
 * Turns a string into an Android QR-code Bitmap with ZXing and can stamp the ic_launcher icon into
 * the centre. The input is first passed through QRCodeUtils.stringToBase64 and encoded with
 * error-correction level H. The resulting BitMatrix is then copied cell by cell into an ARGB_8888
 * bitmap. The padded path crops the matrix to its set modules, adds the padding back and scales
 * the logo. createQRCodeBitmap2 keeps the writer's whole matrix and pastes the logo unscaled. The
 * bitmap-returning methods give null when ZXing throws WriterException.
 */
package com.taltevo.android.support.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.taltevo.android.sdk.widget.Res;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class Encoder {

    /**
     * Cap on logo side versus QR side: drawLogoToQRCodeBitmap scales a logo to at most a quarter
     * of the code.
     */
    public static final float PROPORTION = (float) 0.25;

    private static final int DEFAULT_PADDING     = 10;
    private static final int DEFAULT_SIZE        = 400;
    private static final int DEFAULT_FORECOLOR   = Color.BLACK;
    private static final int DEFAULT_BACKCOLOR   = Color.WHITE;

    /**
     * 产生二维码Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, Context context) {

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), Res.drawable(context, "ic_launcher"));

        // Passing the logo's own height as maxLogoSize makes the scale min(0.25, height / QR
        // side), so a small icon keeps about its natural size and a large one is shrunk to the
        // cap.
        Bitmap QRCodeBitmap = createQRCodeBitmap(content, DEFAULT_SIZE, DEFAULT_FORECOLOR, DEFAULT_BACKCOLOR, DEFAULT_PADDING,
                true, logo, logo.getHeight());

        // Drawing has already copied the logo's pixels into the QR bitmap, so the logo is released
        // here.
        if (logo != null && !logo.isRecycled()) {
            logo.recycle();
        }

        return QRCodeBitmap;

    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param encodeString 要生成的二维码的字符串
     * @param maxSize      要生成的二维码的大小(表示要正好彤彤的二维码图 maxSize * maxSize,那么实际生成的二维码的大小可能会跟这个数字有点差距)
     * @param color        要生成的二维码画笔颜色
     * @param padding      二维码空白留空距离
     * @param drawLogo     二维码中间是否要画logo
     * @param logo         Logo位图 当drawLogo为true有效
     * @param maxLogoSize  Logo大小 当drawLogo为true有效
     */
    public static Bitmap createQRCodeBitmap(String encodeString, int maxSize, int color, int bgColor, int padding, boolean drawLogo, Bitmap logo, int maxLogoSize) {

        Bitmap QRCodeBitmap = null;

        // Renders with the default colours; the logo is drawn only on a non-null result, since a
        // WriterException leaves the bitmap null.
        QRCodeBitmap = createQRCodeBitmap(encodeString, maxSize, DEFAULT_FORECOLOR, DEFAULT_BACKCOLOR, padding);

        if (QRCodeBitmap != null && drawLogo) {

            drawLogoToQRCodeBitmap(QRCodeBitmap, logo, maxLogoSize, padding);
        }

        return QRCodeBitmap;
    }

    /**
     * @param encodeString 要生成的二维码的字符串
     * @param maxSize      要生成的二维码的大小(表示要正好彤彤的二维码图 maxSize * maxSize,那么实际生成的二维码的大小可能会跟这个数字有点差距)
     * @param color        要生成的二维码画笔颜色
     */
    public static Bitmap createQRCodeBitmap(String encodeString, int maxSize, int color, int bgColor, int padding) {

        Hashtable<com.google.zxing.EncodeHintType, Object> hints = new Hashtable<com.google.zxing.EncodeHintType, Object>();

        hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "ISO-8859-1"); // 避免中文乱码

        BitMatrix bitMatrix;
        Bitmap bitmap = null;

        try {
            String encodeURI = QRCodeUtils.stringToBase64(encodeString);

            // Requesting (maxSize - padding) square lets the padding added back below bring the
            // result close to maxSize.
            bitMatrix = new MultiFormatWriter().encode(encodeURI, BarcodeFormat.QR_CODE, maxSize - padding, maxSize - padding, hints);

            // getEnclosingRectangle gives left, top, width and height of the set modules, which
            // crops the quiet zone ZXing adds. Example: maxSize 400 and padding 10 request 390; a
            // rectangle width of 377 gives resWidth 378 and a bitmap 388 wide.
            int[] rec = bitMatrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            int[] pixels = new int[resWidth * resHeight];

            for (int y = 0; y < resHeight; y++) {
                for (int x = 0; x < resWidth; x++) {

                    if (bitMatrix.get(rec[0] + x, rec[1] + y)) {
                        pixels[y * resWidth + x] = color;
                    } else {
                        pixels[y * resWidth + x] = bgColor;// 背景色
                    }
                }
            }

            bitmap = Bitmap.createBitmap(resWidth + padding, resHeight + padding, Bitmap.Config.ARGB_8888);
            // Erasing to bgColor first fills the border that setPixels never touches; the code
            // sits at padding / 2, so 5 pixels in for padding 10.
            bitmap.eraseColor(bgColor);
            bitmap.setPixels(pixels, 0, resWidth, padding / 2, padding / 2, resWidth, resHeight);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * 在二维码中央绘制logo
     */
    private static void drawLogoToQRCodeBitmap(Bitmap qrBitmap, Bitmap logo, int logoSize, int padding){

        int QRCodewidth = qrBitmap.getWidth() - padding;
        int QRCodeheight = qrBitmap.getHeight() - padding;

        int width = logo.getWidth();
        int height = logo.getHeight();

        Rect src = new Rect(0, 0, width, height);

        // Example: a 388 bitmap with padding 10 has a 378 code area; logoSize 96 gives 96 / 378,
        // about 0.254, so the 0.25 cap wins and the logo box is 94 by 94.
        float proportion = Math.min(Encoder.PROPORTION, (float)logoSize / Math.min(QRCodewidth, QRCodeheight));
        // 获取缩放比例
        int logoMaxWidth = (int) (QRCodewidth * proportion);
        int logoMaxHeight = (int) (QRCodeheight * proportion);

        // 根据图片的缩放比例计算图片的大小
        float widthRate = (float) logoMaxWidth / width;
        float heightRate = (float) logoMaxHeight / height;
        // The smaller rate keeps the logo's aspect ratio inside the box; a 188 by 188 logo gets
        // rate 0.5 and becomes 94 by 94.
        float rate = Math.min(widthRate, heightRate);

        int imgWidth = (int) (width * rate);
        int imgHeight = (int) (height * rate);


        // Adding padding back centres the logo on the whole bitmap: (378 + 10 - 94) / 2 = 147.
        int left = (QRCodewidth + padding - imgWidth) / 2;
        int top = (QRCodeheight + padding - imgHeight) / 2;

        int right = left + imgWidth;
        int bottom = top + imgHeight;

        Rect dst = new Rect(left, top, right, bottom);

        Canvas canvas = new Canvas(qrBitmap);

        canvas.drawBitmap(logo, src, dst, null);

    }
    /**
     * 生成二维码
     */
    public static Bitmap createQRCodeBitmap2(String content, Context context) {
        Hashtable<com.google.zxing.EncodeHintType, Object> hints = new Hashtable<com.google.zxing.EncodeHintType, Object>();

        hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"); // 避免中文乱码

        BitMatrix bitMatrix;
        int[] pixels = null;
        Bitmap bitmap = null;

        try {
            String encodeURI = QRCodeUtils.stringToBase64(content);

            // Unlike the padded path, the whole matrix is copied with its quiet zone, no padding
            // is added, and the charset hint is UTF-8.
            bitMatrix = new MultiFormatWriter().encode(encodeURI, BarcodeFormat.QR_CODE, 400, 400, hints);

            int resWidth = bitMatrix.getWidth();
            int resHeight = bitMatrix.getHeight();
            pixels = new int[resWidth * resHeight];

            // 下面这里按照二维码的算法，逐个生成二维码的图片
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < resHeight; y++) {
                for (int x = 0; x < resWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * resWidth + x] = DEFAULT_FORECOLOR;
                    } else {
                        pixels[y * resWidth + x] = DEFAULT_BACKCOLOR;// 背景色
                    }
                }
            }

            bitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, resWidth, 0, 0, resWidth, resHeight);

            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), Res.drawable(context, "ic_launcher"));
            createQRCodeBitmapWithPortrait(bitmap, logo);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Centres using the fixed 400, the size createQRCodeBitmap2 requests, rather than qrBitmap's
     * own size; src is the portrait's bounds and dst has the same size, so a 72 by 72 portrait is
     * drawn unscaled from 164,164 to 236,236.
     */
    public static void createQRCodeBitmapWithPortrait(Bitmap qrBitmap, Bitmap portrait) {
        // QRCODE_SIZE 二维码图片大小
        final int QRCODE_SIZE = 400;
        // portrait 为要嵌入的头像
        int width = portrait.getWidth();
        int height = portrait.getHeight();

        int left = (QRCODE_SIZE - width) / 2;
        int top = (QRCODE_SIZE - height) / 2;

        int right = left + width;
        int bottom = top + height;

        Rect dst = new Rect(left, top, right, bottom);

        Canvas canvas = new Canvas(qrBitmap);

        Rect src = new Rect(0, 0, width, height);

        canvas.drawBitmap(portrait, src, dst, null);
    }

}
