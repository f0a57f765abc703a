/*
 * Watches the SMS inbox and reacts to each change by reading the newest unread message. When that
 * message's body contains the app's display name, the first run of digits is written into the
 * given EditText and the listener is told. The observer only fires once a caller registers it with
 * a content resolver. The Handler passed to the constructor decides the thread onChange runs on.
 */
package com.taltevo.android.tools;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentHelper extends ContentObserver {
    private Activity mActivity;

    private static final String SMS_URI_INDEX = "content://sms//inbox";

    private EditText mEt;

    /**
     * Keeps the last digits extracted. A later matching message with no digits writes this earlier
     * value into the field again.
     */
    private String smsContent = "";

    private OnSmsReceived mSmsReceivedListener;

    public SmsContentHelper(Activity activity, Handler handler, EditText et, OnSmsReceived listener) {
        super(handler);
        this.mActivity = activity;
        this.mEt = et;
        this.mSmsReceivedListener = listener;
    }

    @Override
    @SuppressWarnings("all")
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Cursor cursor = null;
        try {
            // Only unread rows are returned, newest first, so moveToFirst lands on the most recent
            // unread message.
            cursor = mActivity.getContentResolver().query(Uri.parse(SMS_URI_INDEX), new String[]{"_id", "address", "body", "read", "date"},
                    "read=?", new String[]{"0"}, "date desc");

            if (cursor != null && cursor.moveToFirst()) {
                String smsbody = cursor.getString(cursor.getColumnIndex("body"));
                if (smsbody.contains(TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "app_name")))) {
                    // Takes the first maximal digit run. For example, "Code 483920, valid 5 min"
                    // yields "483920".
                    String regEx = "\\d+";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(smsbody);
                    if (m.find()) {
                        smsContent = m.group();
                    }

                    mEt.setText(smsContent);

                    if (mSmsReceivedListener != null) {
                        mSmsReceivedListener.onSmsReceived();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing SMS read permission, ends the call silently. The
            // finally block still passes the cursor to Utils.close.
            return;
        } finally {
            Utils.close(cursor);
        }
    }

    /**
     * Called after the EditText has been filled with the extracted digits.
     */
    public interface OnSmsReceived {
        public void onSmsReceived();
    }
}
