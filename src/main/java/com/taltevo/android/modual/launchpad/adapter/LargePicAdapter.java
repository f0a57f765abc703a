/*
 * Binds a list of promotion entities to list rows that each show a poster image and an optional
 * subject line. getView inflates the large-picture row layout only when no view is offered for
 * reuse. It then gets or creates the Holder cached in the row's tag, loads the poster and fills
 * the subject. When the instance config is present and gives a subject height, that height caps
 * the subject's line count.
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
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.ArrayList;
import java.util.List;

public class LargePicAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, kept by reference and not copied, so
     * every call reads what that list holds at that moment.
     */
    private List<ModulePromotionEntityDTO> mEntities = new ArrayList<>();

    // widget instance config
    private OPPushInstanceConfig mInstanceConfig;

    public LargePicAdapter(List<ModulePromotionEntityDTO> entities, OPPushInstanceConfig instanceConfig) {
        mEntities = entities;
        mInstanceConfig = instanceConfig;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow an entity when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.recycler_item_large_pic_feed, parent, false);
        }
        final Holder holder = getHolder(convertView);

        final ModulePromotionEntityDTO data = ((ModulePromotionEntityDTO) getItem(position));
        // The poster is loaded with a color resource passed alongside its URL, whereas the
        // small-picture adapter uses the two-argument form.
        RequestManager.applyPortrait(holder.mPicture, R.color.sdk_color_003, data.getPosterUrl());

        if (!TextUtils.isEmpty(data.getSubject())) {
            holder.mSubject.setText(data.getSubject());
            if (mInstanceConfig != null && mInstanceConfig.getSubjectHeight() != null) {
                holder.mSubject.setMaxLines(mInstanceConfig.getSubjectHeight());
            }
            // Visibility is set back explicitly because a reused row may have been hidden by an
            // earlier item that had no subject.
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {
            holder.mSubject.setVisibility(View.GONE);
        }
        return  convertView;
    }

    /**
     * The views are found once per inflated row and stored in its tag, so later binds of the same
     * row skip the lookups.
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

        public Holder(View convertView) {
            mPicture = (NetworkAspectRatioImageView)convertView.findViewById(R.id.picture);
            mSubject = (TextView)convertView.findViewById(R.id.subject);
        }
    }
}
