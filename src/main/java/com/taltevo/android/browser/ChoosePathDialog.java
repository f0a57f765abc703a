package com.taltevo.android.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Lets the user pick one of several routes that serve one namespace.
 */
public class ChoosePathDialog {
    private final Context context;
    private final ArrayList<PathConfig> configs;
    private OnChoosedListener listener;

    public interface OnChoosedListener {
        void onChoosed(PathConfig config);

        void onCancel();
    }

    public ChoosePathDialog(Context context, ArrayList<PathConfig> configs) {
        this.context = context;
        this.configs = configs == null ? new ArrayList<PathConfig>() : configs;
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[configs.size()];
        for (int i = 0; i < items.length; i++) {
            PathConfig config = configs.get(i);
            items[i] = !TextUtils.isEmpty(config.name) ? config.name
                    : !TextUtils.isEmpty(config.remark) ? config.remark : config.path;
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChoosed(configs.get(which));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
