/*
 * Builds the whole dialog in its constructor: the window features first, then the content and
 * title, an adapter over the given namespaces, and the click and cancel listeners. Each row shows
 * the namespace name, or its id when the name is empty. A row tap passes that id to the callback
 * and dismisses the dialog. A tap outside or back cancels and calls onCancel. Because dismiss is
 * not a cancel, a pick never also triggers onCancel.
 */
package com.taltevo.android.plugin.videoconfImpl.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconfImpl.rest.model.Namespace;

import java.util.List;

/**
 * Centered, untitled dialog listing the namespaces that hold a conference; picking one reports its
 * namespace id and closes, while cancelling calls onCancel.
 */
public class NameSpaceChoosenDialog extends Dialog {

    public interface NamespaceChangeCallback {
        void onNamespaceChange(String namespace);

        void onCancel();
    }

    public NameSpaceChoosenDialog(Context context, String title, final List<Namespace> namespaces,
                                  final NamespaceChangeCallback callback) {
        super(context);
        Window window = getWindow();
        // requestFeature must run before setContentView, or the window throws, so the window is
        // set up first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_namespace_choosen, null);
        // The content is at least three fifths of the screen width, for example 648 px on a screen
        // 1080 px wide, with integer division rounding down.
        content.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<Namespace>(context, R.layout.list_item_simple_string_in_center, R.id.tv_display, namespaces) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                String name = getItem(position).name;
                // A null or empty name falls back to showing namespaceId.
                view.setText(TextUtils.isEmpty(name) ? getItem(position).namespaceId : name);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback gets the namespace id, never the name shown in the row.
                callback.onNamespaceChange(namespaces.get(position).namespaceId);
                dismiss();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
