/*
 * Holds a QR payload of a numeric type, an id and an optional arg string, and converts it to and
 * from text such as t=1,id=7,arg=k1=v1.
 */
package com.taltevo.android.support.qrcode;

import java.io.Serializable;

public class QRCodeMsg implements Serializable {

    private static final long serialVersionUID = -5984461356987528006L;
    private static final String TAG = QRCodeMsg.class.getSimpleName();
    private static final String KEY_SPLIT = ",";
    private static final String KEY_TYPE = "t=";
    private static final String KEY_ID = "id=";
    private static final String KEY_ARG = "arg=";
    public int type;
    public long id;
    public String arg;

    /**
     * 格式：
     * [type][id][extra args]
     * t=1,id=1,arg=k1=v1;k2=v2;k3=v3
     */
    public String toQRCodeValue() {

        StringBuffer sb = new StringBuffer();
        sb.append(KEY_TYPE);
        sb.append(type);

        sb.append(KEY_SPLIT);
        sb.append(KEY_ID);
        sb.append(id);

        // A null arg is left out entirely, so build reads it back as null.
        if (arg != null) {
            sb.append(KEY_SPLIT);
            sb.append(KEY_ARG);
            sb.append(arg);
        }

        return sb.toString();
    }

    /**
     * Parses by searching for the keys: type lies between t= and ,id=, id runs to ,arg= or the
     * end, and arg is everything after arg=. Example: t=2,id=15,arg=k=v gives 2, 15 and k=v.
     * Without ,id= the end index is -1 and substring throws; non-numeric values throw
     * NumberFormatException.
     */
    public static QRCodeMsg build(String msg) {
        QRCodeMsg qrCodeMsg = new QRCodeMsg();

        int start = msg.indexOf(KEY_TYPE);
        int end = msg.indexOf(KEY_SPLIT + KEY_ID, start);

        String stringType = msg.substring(start + KEY_TYPE.length(), end);

        qrCodeMsg.type = Integer.valueOf(stringType);

        start = msg.indexOf(KEY_ID);
        end = msg.indexOf(KEY_SPLIT + KEY_ARG, start);

        if (end < 0)
            end = msg.length();

        String stringID = msg.substring(start + KEY_ID.length(), end);
        qrCodeMsg.id = Long.valueOf(stringID);

        start = msg.indexOf(KEY_ARG);

        if (start > 0)
            qrCodeMsg.arg = msg.substring(start + KEY_ARG.length(), msg.length());

        return qrCodeMsg;

    }

    @Override
    public String toString() {
        return "QRCodeMsg [type=" + type + ", id=" + id + ", arg=" + arg + "]";
    }
}
