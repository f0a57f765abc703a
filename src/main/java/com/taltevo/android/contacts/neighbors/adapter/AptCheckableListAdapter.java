/*
 * Binds a list of apartments to checkable rows, each showing the apartment number, a display name,
 * an avatar and a checkbox. getView reuses recycled rows through a Holder stored in the view's
 * tag. It fills the texts, lazily gives each apartment a background color index, and then picks
 * the checkbox look. The attached apartment, or the one whose id equals the entity context id read
 * once in the constructor, gets the attach drawable and is always checked, while the rest follow
 * their own checked flag. The list passed in is held by reference, so it is exactly what getCount
 * and getItem read.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.MathUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AptCheckableListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Address.Apt> mAptList = new ArrayList<Address.Apt>();
    /**
     * Entity context id captured at construction; an apartment with this id is drawn as attached
     * even when its own attach flag is false.
     */
    private long mNEId;

    public AptCheckableListAdapter(Context context, ArrayList<Address.Apt> data) {
        // Replaces the empty default list; data must not be null because getCount and getItem call
        // it directly.
        mAptList = data;
        mInflater = LayoutInflater.from(context);
        mNEId = EntityHelper.getEntityContextId();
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
        // Positions double as ids, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(Res.layout(TaltevoApp.getContext(), "list_item_ne_checkable"), parent, false);
        }
        Holder holder = getHolder(convertView);

        Address.Apt entity = getItem(position);
        // Both texts are set in every branch, empty when missing, so a recycled row never keeps
        // the previous apartment's text.
        if (!TextUtils.isEmpty(entity.getAptNumber()))
            holder.tvName.setText(entity.getAptNumber());
        else
            holder.tvName.setText("");

        if (!Utils.isNullString(entity.displayName))
            holder.tvAddr.setText(entity.displayName);
        else
            holder.tvAddr.setText("");

        // Zero means no color yet; the id-seeded value is stored back on the apartment, so later
        // binds reuse it, and it is then used as an index into Constant.BACKGROUNDS for the
        // avatar.
        if (entity.getBgColorId() == 0) {
            entity.setBgColorId(MathUtils.getRandomBgColor(entity.getId()));
        }
        //当前所绑定地址
        if (entity.isAttach() || entity.getId() == mNEId) {
            holder.checkBox.setButtonDrawable(Res.drawable(TaltevoApp.getContext(), "checkbox_attach_item"));
            holder.checkBox.setChecked(true);
        } else {
            if (entity.isChecked()) {
                holder.checkBox.setButtonDrawable(Res.drawable(TaltevoApp.getContext(), "checkbox_common_item"));
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setButtonDrawable(Res.drawable(TaltevoApp.getContext(), "checkbox_common_item"));
                holder.checkBox.setChecked(false);
            }
        }
        RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[entity.getBgColorId()], Res.drawable(TaltevoApp.getContext(), "default_avatar_family"), entity.getAvatarPath());
        return convertView;
    }

    public Holder getHolder(View view) {
        // Creates the Holder only the first time a view is seen, so the findViewById lookups run
        // once per inflated row.
        Holder holder = (Holder) view.getTag();
        if (null == holder) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private NetworkImageView imgAvatar;
        private TextView tvName;
        private TextView tvAddr;
        private CheckBox checkBox;

        /**
         * Views are looked up by resource name through Res rather than by generated ids.
         */
        public Holder(View view) {
            imgAvatar = (NetworkImageView) view.findViewById(Res.id(TaltevoApp.getContext(), "img_avatar"));
            tvName = (TextView) view.findViewById(Res.id(TaltevoApp.getContext(), "tv_display_name"));
            tvAddr = (TextView) view.findViewById(Res.id(TaltevoApp.getContext(), "tv_address"));
            checkBox = (CheckBox) view.findViewById(Res.id(TaltevoApp.getContext(), "check_box"));
        }
    }

}
