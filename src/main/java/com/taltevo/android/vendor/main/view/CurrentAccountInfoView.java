/*
 * Action bar view that shows the current community name and forwards a tap anywhere on it to the
 * OnClick listener, if one was given. On the RESIDENT platform the name gets a trailing down
 * arrow. update re-reads the name from EntityHelper, and the constructor calls it once so the name
 * shows at once.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;

public class CurrentAccountInfoView {
	private TextView tvAddr;
	private View mView;
	private OnClick mListener;
	
	public CurrentAccountInfoView(Context context, OnClick listener) {
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(Res.layout(context, "action_bar_main"), null);
		tvAddr = (TextView) mView.findViewById(Res.id(context, "tv_addr"));
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onClick();
				}
			}
		});
		switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
		case RESIDENT:
			// The arrow sits in the end (right) slot of the text. Other platforms show the name
			// without a drawable.
			tvAddr.setCompoundDrawablesWithIntrinsicBounds(0, 0, Res.drawable(context, "ic_arrow_down"), 0);
			break;
		default:
			break;
		}
		update();
	}
	
	public View getView(){
		return mView;
	}

	public void update(){
		tvAddr.setText(EntityHelper.getCurrentCommunityName());
		// requestLayout is needed because the new name can change the view's width.
		mView.requestLayout();
	}
	
	public interface OnClick{
		public void onClick();
	}
}
