/*
 * Binds promotion entities to small-picture list rows that show a poster, an optional subject and
 * up to three text info lines. getView reuses the offered row or inflates a new one, looks up the
 * Holder cached in the row's tag, then fills the poster, the subject and the info slots in that
 * order. Each info entry goes through setTextInfo, which writes text only for the TEXT info type.
 * Subject and info visibilities are set on every bind because rows are recycled across items.
 */
package com.taltevo.android.modual.launchpad.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.vendor.widget.aspectratioview.NetworkAspectRatioImageView;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.promotion.ModulePromotionInfoDTO;
import com.taltevo.rest.promotion.ModulePromotionInfoType;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SmallPicAdapter extends BaseAdapter {

    // view data with promotion entities
    private List<ModulePromotionEntityDTO> mEntities = new ArrayList<>();

    // widget instance config
    private OPPushInstanceConfig mInstanceConfig;

    public SmallPicAdapter(List<ModulePromotionEntityDTO> entities, OPPushInstanceConfig instanceConfig) {
        mEntities = entities;
        mInstanceConfig = instanceConfig;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor, which is held by reference and not copied.
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not tied to a particular entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.recycler_item_small_pic_feed, parent, false);
        }
        final Holder holder = getHolder(convertView);

        final ModulePromotionEntityDTO data = ((ModulePromotionEntityDTO) getItem(position));
        RequestManager.applyPortrait(holder.mPicture, data.getPosterUrl());

        if (!TextUtils.isEmpty(data.getSubject())) {
            holder.mSubject.setText(data.getSubject());
            // Without a configured subject height, the line limit from the row layout applies.
            if (mInstanceConfig != null && mInstanceConfig.getSubjectHeight() != null) {
                holder.mSubject.setMaxLines(mInstanceConfig.getSubjectHeight());
            }
            // Ellipsizing at the end marks a subject that was cut off by the line limit.
            holder.mSubject.setEllipsize(TextUtils.TruncateAt.END);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {
            holder.mSubject.setVisibility(View.GONE);
        }

        if (CollectionUtils.isNotEmpty(data.getInfoList())) {
            // hide slots of a recycled view that this item does not fill
            holder.mInfo1.setVisibility(View.GONE);
            holder.mInfo2.setVisibility(View.GONE);
            holder.mInfo3.setVisibility(View.GONE);
            ModulePromotionInfoDTO infoDTO = null;
            // Entries past the third are read but shown nowhere. With two entries, for example,
            // slots 1 and 2 are filled and shown, and slot 3 keeps the GONE set above.
            for (int i = 0; i < data.getInfoList().size(); i++) {
                infoDTO = data.getInfoList().get(i);
                if (i == 0) {
                    setTextInfo(holder.mInfo1, infoDTO.getInfoType(), infoDTO.getIconUrl(),
                            infoDTO.getContent());
                    // The slot is made visible even when setTextInfo returned early, so it can
                    // show an empty line.
                    holder.mInfo1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    setTextInfo(holder.mInfo2, infoDTO.getInfoType(), infoDTO.getIconUrl(),
                            infoDTO.getContent());
                    holder.mInfo2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    setTextInfo(holder.mInfo3, infoDTO.getInfoType(), infoDTO.getIconUrl(),
                            infoDTO.getContent());
                    holder.mInfo3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null or empty info list hides all three slots.
            holder.mInfo1.setVisibility(View.GONE);
            holder.mInfo2.setVisibility(View.GONE);
            holder.mInfo3.setVisibility(View.GONE);
        }
        return  convertView;
    }

    /**
     * Only TEXT info types set the view's text; the icon argument is not used, and a null or
     * unknown type leaves the view empty.
     */
    private void setTextInfo(TextView view, Byte infoType, String icon, String content) {
        // Cleared first so that a recycled slot never keeps an earlier item's text when this call
        // returns early.
        view.setText(null);
        if (infoType == null) {
            return;
        }
        ModulePromotionInfoType type = ModulePromotionInfoType.fromCode(infoType);
        if (type == null) {
            return;
        }
        switch (type) {
            case TEXT:
                view.setText(content);
                break;
            default:
                break;
        }
    }

    /**
     * The Holder is built once per row, so the six findViewById lookups run only for a freshly
     * inflated row.
     */
    private Holder getHolder(View convertView) {
        Holder holder = ((Holder) convertView.getTag());
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    public static class Holder {
        NetworkAspectRatioImageView mPicture;
        TextView mSubject;
        TextView mDesc;
        TextView mInfo1;
        TextView mInfo2;
        TextView mInfo3;

        /**
         * Each field is looked up by id in the small-picture row, and getView then binds the
         * picture, subject and info views through these fields.
         */
        public Holder(View convertView) {
            mPicture = (NetworkAspectRatioImageView) convertView.findViewById(R.id.picture);
            mSubject = (TextView) convertView.findViewById(R.id.subject);
            mDesc = (TextView) convertView.findViewById(R.id.desc);
            mInfo1 = (TextView) convertView.findViewById(R.id.info1);
            mInfo2 = (TextView) convertView.findViewById(R.id.info2);
            mInfo3 = (TextView) convertView.findViewById(R.id.info3);
        }
    }

}
