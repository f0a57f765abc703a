/*
 * Placeholder launchpad block for content the app cannot show: it inflates a fixed layout and
 * shows a short toast when tapped.
 */
package com.taltevo.android.modual.launchpad.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;

public class UnSupport extends LaunchPadBaseView implements View.OnClickListener {

    private View view;

    public UnSupport(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
    }

    @Override
    public View newView() {
        view = LayoutInflater.from(mContext).inflate(Res.layout(mContext, "launchpad_layout_unsupport"), null);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Nothing to bind, since the layout has no data.
     */
    @Override
    public void bindView() {
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    /**
     * A tap anywhere on the block shows the toast.
     */
    @Override
    public void onClick(View v) {
        ToastManager.showToastShort(mContext, "UnSupport");
    }
}
