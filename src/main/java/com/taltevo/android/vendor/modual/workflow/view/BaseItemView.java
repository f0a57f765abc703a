/*
 * A detail row that builds its view in getView and fills it through bindData, with the KeyValue
 * carrying the key, the value and the kind of row.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.view.View;

/**
 * One row of a case or form detail: it builds its view once (getView) and then shows a KeyValue
 * (bindData). The KeyValueType tells which kind of row shows the value.
 */
public abstract class BaseItemView {

    protected Context mContext;
    /**
     * Holds the view once built; subclasses such as PictureView return it on later getView calls
     * instead of building again.
     */
    protected View mView;

    public BaseItemView(Context context) {
        mContext = context;
    }

    public abstract View getView();

    public abstract void bindData(KeyValue keyValue);

    public enum KeyValueType {
        TEXT, MULTI_LINE, KEY_VALUE, IMAGE, FILE, UNSUPPORT
    }

    public static class KeyValue {
        private String key;
        private String value;
        private KeyValueType type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(KeyValueType type) {
            this.type = type;
        }
    }
}
