/*
 * Renders an HTML string into the text view with tappable links and can load <img> pictures over
 * the network. Html.fromHtml calls the getter's getDrawable for each image while it builds the
 * text. Each call returns an empty placeholder at once and starts a background download. When the
 * download finishes on the main thread, the bitmap goes into the placeholder and the text is set
 * again so the spans take the new size.
 */
package com.taltevo.android.vendor.widget.htmltextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * A text view that shows HTML; with a RemoteImageGetter the <img> pictures are fetched from their
 * URLs in the background and drawn in place once they arrive.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlFromString(String html, Html.ImageGetter imageGetter) {
        // The view reference must be set before fromHtml, because the downloads that fromHtml
        // starts read it later. One getter serves one view: handing it to another view sends
        // downloads still pending there.
        if (imageGetter instanceof RemoteImageGetter) {
            ((RemoteImageGetter) imageGetter).view = new WeakReference<TextView>(this);
        }
        setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
        // LinkMovementMethod makes the link spans respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class RemoteImageGetter implements Html.ImageGetter {
        WeakReference<TextView> view;

        @Override
        public Drawable getDrawable(final String source) {
            // Zero bounds keep the image from taking any space until its bitmap arrives.
            final LevelListDrawable holder = new LevelListDrawable();
            holder.setBounds(0, 0, 0, 0);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // Any failure (a bad URL, a network error or undecodable data) yields null.
                    // onPostExecute ignores null, so the placeholder stays empty.
                    try (InputStream in = new URL(source).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // Either the view has been collected or the getter was never given one; in
                    // both cases the bitmap is dropped.
                    TextView textView = view == null ? null : view.get();
                    if (bitmap == null || textView == null) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                    holder.addLevel(1, 1, drawable);
                    // The placeholder takes the bitmap's pixel size; for example, a 120x80 bitmap
                    // occupies 120x80 pixels in the text.
                    holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    holder.setLevel(1);
                    // Setting the same text again lays the spans out with the new bounds.
                    textView.setText(textView.getText());
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return holder;
        }
    }
}
