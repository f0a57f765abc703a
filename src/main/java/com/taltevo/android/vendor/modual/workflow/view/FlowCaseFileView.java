/*
 * Renders one key/value row whose value is JSON describing a case's attached files. getView
 * inflates a two-text layout once and caches it. bindData parses the JSON, writes the key label
 * and joins the file names into the content label. bindData writes to text views that are only
 * found in getView, so getView must run first.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.workflow.module.FlowCaseFile;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.flow.FlowCaseFileDTO;

import java.util.ArrayList;

public class FlowCaseFileView extends BaseItemView {
    private final static String TAG = FlowCaseFileView.class.getSimpleName();


    private TextView mTvContent;
    private TextView mTvKey;

    public FlowCaseFileView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Later calls return the cached view, so the inflation and lookups below happen only once
        // per instance.
        if(mView != null){
            return mView;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.post_item_multi_line, null);
        mTvContent = (TextView) mView.findViewById(R.id.content);
        mTvKey = (TextView) mView.findViewById(R.id.key);

        return mView;
    }

    @Override
    public void bindData(KeyValue data) {
        if(data == null){
            return;
        }
        String key = data.getKey();
        String value = data.getValue();
        FlowCaseFile file = GsonHelper.fromJson(value,FlowCaseFile.class);
        ArrayList<FlowCaseFileDTO> files = file.getFiles();
        StringBuffer sb = new StringBuffer();
        // A separator is appended only between entries. For names a.pdf and b.doc the content is
        // a.pdf, the separator, then b.doc, with nothing trailing.
        for(int i = 0, size = files.size(); i < size; i++){
            FlowCaseFileDTO dto = files.get(i);
            sb.append(dto.getFileName());
            if(i < size - 1) {
                sb.append("\u3001");
            }
        }
        mTvKey.setText(key + "\uff1a ");
        String content = sb.toString();
        // An empty file list leaves the buffer empty, so a fixed fallback text is shown instead of
        // a blank label.
        mTvContent.setText(TextUtils.isEmpty(content) ? "\u65e0" : content);
    }
}
