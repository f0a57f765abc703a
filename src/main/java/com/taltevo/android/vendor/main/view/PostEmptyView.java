/*
 * Inflates the empty-list header layout once per instance and keeps its hint view. Callers set the
 * hint text, show or hide it with visible(), and place getView() themselves.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;

public class PostEmptyView {
    private TextView tvHint;
    private Context context;
    private View view;

    public PostEmptyView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and is not attached, so it gets its layout params
        // only when a caller adds it to a container.
        view = LayoutInflater.from(context).inflate(Res.layout(context, "list_header_empty_view"), null, false);
        tvHint = (TextView) view.findViewById(Res.id(context, "tv_hint"));
    }

    public void setHint(int res){
        tvHint.setText(res);
    }

    public View getView() {
        return view;
    }

    public void visible(boolean show){
        if(show){
            view.setVisibility(View.VISIBLE);
        }else{
            // GONE, not INVISIBLE, so the hidden header takes no space in its container.
            view.setVisibility(View.GONE);
        }
    }
}
