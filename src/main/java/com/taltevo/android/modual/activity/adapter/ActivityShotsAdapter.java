/*
 * List adapter that renders activity summaries as cards: poster, title, start time, location with
 * optional guest, tag, an expired notice and an enrollment count. Row views are recycled through a
 * Holder kept in the view tag, so each view is inflated and looked up once. bindView sets every
 * field on each bind, either showing a value or hiding the view, so a recycled row never keeps
 * data from the row it showed before.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.activity.ActivityConstants;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.activity.ActivityDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityShotsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<ActivityDTO> activityDTOs = new ArrayList<ActivityDTO>();

    public ActivityShotsAdapter(Context context,
            List<ActivityDTO> activityDTOs) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list is accepted; getCount then reports zero, so getView is never asked for a
        // row.
        this.activityDTOs = activityDTOs;
    }

    @Override
    public int getCount() {
        // Null-safe so the adapter can be attached before data has loaded.
        return activityDTOs == null ? 0 : activityDTOs.size();
    }

    @Override
    public ActivityDTO getItem(int position) {
        return activityDTOs == null ? null : activityDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(
                    Res.layout(context, "list_item_activity"), parent, false);
        }

        ActivityDTO activityDTO = getItem(position);
        Holder holder = getHolder(convertView);
        holder.bindView(activityDTO);

        return convertView;
    }

    /**
     * The first bind of a new view creates and stores its Holder; later binds of the same recycled
     * view reuse it.
     */
    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }

        return holder;
    }

    private class Holder {

        NetworkImageView imgPoster;
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvTag;
        TextView tvEnrollCount;
        TextView tvDesc;

        public Holder(View view) {
            imgPoster = (NetworkImageView) view.findViewById(Res.id(context,
                    "img_poster"));
            tvTitle = (TextView) view
                    .findViewById(Res.id(context, "tv_title"));
            tvTime = (TextView) view.findViewById(Res.id(context, "tv_time"));
            tvAddress = (TextView) view.findViewById(Res.id(context,
                    "tv_address"));
            tvTag = (TextView) view.findViewById(Res.id(context, "tv_tag"));
            tvDesc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
            tvEnrollCount = (TextView) view.findViewById(Res.id(context,
                    "tv_enroll_count"));
        }

        public void bindView(ActivityDTO activityDTO) {

            // Only a null URL hides the poster; an empty URL still goes to the image loader.
            if (activityDTO.getPosterUrl() != null) {
                RequestManager.applyPortrait(imgPoster, activityDTO.getPosterUrl());
                imgPoster.setVisibility(View.VISIBLE);
            } else {
                imgPoster.setVisibility(View.GONE);
            }
            // Null or empty subjects fall back to a default title resource.
            if (TextUtils.isEmpty(activityDTO.getSubject())) {
                tvTitle.setText(Res.string(context, "activity_subject_default"));
            } else {
                tvTitle.setText(activityDTO.getSubject());
            }

            tvTime.setText(TimeUtils.format4Activity(activityDTO.getStartTime()));

            // With a guest present, the address line reads location, then the localized guest
            // label, then the guest; otherwise just the location.
            if (!Utils.isNullString(activityDTO.getGuest())) {
                tvAddress.setText(activityDTO.getLocation()+ context.getString(Res.string(context, "activity_honored_guest")) + activityDTO.getGuest());
            } else {
                tvAddress.setText(activityDTO.getLocation());
            }

            // The tag view is hidden when empty and shown again otherwise, because recycled rows
            // may have hidden it.
            if (TextUtils.isEmpty(activityDTO.getTag())) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setText(activityDTO.getTag());
                tvTag.setVisibility(View.VISIBLE);
            }

            // Only activities whose process status is PROCESS_ENDED (3) are marked expired; a null
            // status counts as not ended.
            if (activityDTO.getProcessStatus()!= null && activityDTO.getProcessStatus().intValue() == ActivityConstants.PROCESS_ENDED){
                tvDesc.setText(Res.string(context, "activity_expired"));
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            // The label and count are joined without a separator, e.g. the label followed by 12.
            tvEnrollCount.setText(context.getString(Res.string(context, "activity_enroll_user_count")) + activityDTO.getEnrollUserCount());
        }
    }
}
