/*
 * Binds a list of apartments to recycled row views: getView inflates a row only when no view is
 * given to reuse, takes its Holder from getHolder, then sets the name and loads the portrait over
 * a background picked by row position. The list passed in is kept by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * Read-only apartment list. Each row shows one name and a portrait.
 */
public class AptListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Address.Apt> mAptList = new ArrayList<Address.Apt>();

	public AptListAdapter(Context context, ArrayList<Address.Apt> data) {
		mAptList = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mAptList.size();
	}

	@Override
	public Address.Apt getItem(int position) {
		return mAptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, not an apartment id, so it moves with the row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// The layout is looked up by name through Res; it is inflated without attaching to
			// parent, since the list view attaches returned rows itself.
			convertView = mInflater.inflate(Res.layout(TaltevoApp.getContext(), "list_item_ne"), parent, false);
		}
		Holder holder = getHolder(convertView);

		Address.Apt entity = getItem(position);
		// displayName takes precedence over aptNumber.
		if (!TextUtils.isEmpty(entity.displayName)){
			holder.tvName.setText(entity.displayName);
		} else if (!TextUtils.isEmpty(entity.getAptNumber())){
			holder.tvName.setText(entity.getAptNumber());
		} else {
			holder.tvName.setText("");
		}
		// The background cycles by row position, not by apartment. With 5 backgrounds, position 7
		// uses index 2, so an apartment can change color when rows above it change.
		int index = position % Constant.BACKGROUNDS.length;		
		// The avatar path, background and default family drawable all go to RequestManager, which
		// decides what is shown.
		RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[index], Res.drawable(TaltevoApp.getContext(), "default_avatar_family"), entity.getAvatarPath());
		return convertView;
	}

	/**
	 * The Holder lives in the view's tag, so recycled rows skip the findViewById lookups.
	 */
	public Holder getHolder(View view) {
		Holder holder = (Holder) view.getTag();
		if (null == holder) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	class Holder {
		public NetworkImageView imgAvatar;
		public TextView tvName;

		public Holder(View view) {
			imgAvatar = (NetworkImageView) view.findViewById(Res.id(TaltevoApp.getContext(), "img_avatar"));
			// tvName is bound to the tv_address view.
			tvName = (TextView) view.findViewById(Res.id(TaltevoApp.getContext(), "tv_address"));
		}
	}

}
